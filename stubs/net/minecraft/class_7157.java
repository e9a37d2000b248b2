// Stand-in for the game's command registry access (class_7157); the mod calls nothing on it.
package net.minecraft;

public interface class_7157 {
}
