// Stand-in for the game's command source (class_2168): its server, permission level and where
// feedback goes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
	private final MinecraftServer server;
	private final int permissionLevel;
	private final Consumer<class_2561> output;

	public class_2168(MinecraftServer server, int permissionLevel, Consumer<class_2561> output) {
		this.server = server;
		this.permissionLevel = permissionLevel;
		this.output = output;
	}

	public boolean method_9259(int level) {
		return this.permissionLevel >= level;
	}

	/**
	 * broadcastToOps is ignored here; in the game it also notifies other operators.
	 */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		this.output.accept(feedback.get());
	}

	public MinecraftServer method_9211() {
		return this.server;
	}
}
