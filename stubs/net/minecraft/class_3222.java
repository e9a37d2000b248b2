// Stand-in for the game's server player (class_3222): a player in one world of the server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	public class_3218 world;

	public class_3222(MinecraftServer server, String name, class_3218 world) {
		super(server, name);
		this.world = world;
	}
}
