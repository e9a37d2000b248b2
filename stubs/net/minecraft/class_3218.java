// Stand-in for the game's server world (class_3218): its time of day in ticks.
package net.minecraft;

public class class_3218 {
	private long timeOfDay;

	public long method_8532() {
		return this.timeOfDay;
	}

	public void addTime(long ticks) {
		this.timeOfDay += ticks;
	}
}
