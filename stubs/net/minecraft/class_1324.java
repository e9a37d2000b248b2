// Stand-in for the game's attribute instance (class_1324): a base value that keeps what is set.
package net.minecraft;

public final class class_1324 {
	private double baseValue;

	public class_1324(class_1320 attribute) {
		// Setting the base value later notifies no listener here, unlike the game.
		this.baseValue = attribute.defaultValue;
	}

	public double method_6201() {
		return this.baseValue;
	}

	public void method_6192(double baseValue) {
		this.baseValue = baseValue;
	}
}
