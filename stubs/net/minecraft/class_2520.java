// Stand-in for the game's NBT element (class_2520): its type id.
package net.minecraft;

public interface class_2520 {
	byte method_10711();
}
