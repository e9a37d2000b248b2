// Stand-in for the game's attribute list (class_5134): the max-health attribute alone.
package net.minecraft;

public final class class_5134 {
	public static final class_1320 field_23716 = new class_1320(20.0D);

	private class_5134() {
	}
}
