// Stand-in for the game's entity attribute (class_1320): its default base value.
package net.minecraft;

public final class class_1320 {
	public final double defaultValue;

	public class_1320(double defaultValue) {
		this.defaultValue = defaultValue;
	}
}
