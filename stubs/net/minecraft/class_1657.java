// Stand-in for the game's player (class_1657), the mod's mixin target: only what the mod and the
// stand-in server call. Health is not capped here; the caller caps it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1657 {
	private final MinecraftServer server;
	private final class_2561 name;
	private final class_1324 maximumHealth = new class_1324(class_5134.field_23716);
	private float health = 20.0F;

	public class_1657(MinecraftServer server, String name) {
		this.server = server;
		this.name = class_2561.method_43470(name);
	}

	/**
	 * Writes the player's custom data; the stand-in keeps no data of its own, the mixin adds the
	 * mod's.
	 */
	public void method_5652(class_2487 nbt) {
	}

	/**
	 * Reads the player's custom data; see method_5652.
	 */
	public void method_5749(class_2487 nbt) {
	}

	public MinecraftServer method_5682() {
		return this.server;
	}

	public class_2561 method_5477() {
		return this.name;
	}

	public class_1324 method_5996(class_1320 attribute) {
		// Any other attribute gives null here, while a real player also has instances for its
		// other attributes.
		return attribute == class_5134.field_23716 ? this.maximumHealth : null;
	}

	public float method_6032() {
		return this.health;
	}

	public void method_6033(float health) {
		this.health = health;
	}

	/**
	 * A message to this player, printed on the server's console as "[name] text".
	 */
	public void method_7353(class_2561 message, boolean overlay) {
		this.server.print("[" + this.name.getString() + "] " + message.getString());
	}
}
