package com.example.dailyheartloss;

import com.example.dailyheartloss.data.DailyHeartLossPlayerData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test gets a new stand-in server, started as the start command starts it, with the mod's
 * default settings.
 */
abstract class StandInServerTest {
	protected final List<String> printed = new ArrayList<>();
	protected MinecraftServer server;

	@BeforeEach
	void startServer() {
		this.server = new MinecraftServer(this.printed::add);
		this.server.start();
		// The settings are held statically and outlive a test, so each starts from the defaults in
		// memory and on disk; clearing hides the reset's message.
		run("dhl reset");
		this.printed.clear();
	}

	/**
	 * Runs console lines as the start command does: each one, then a tick.
	 */
	protected void run(String... lines) {
		for (String line : lines) {
			this.server.handle(line);
			// One tick after each line, so tick-driven handling sees every step on its own.
			this.server.tick();
		}
	}

	protected String output() {
		return String.join("\n", this.printed);
	}

	protected class_3222 player(String name) {
		return this.server.method_3760().findPlayer(name).orElseThrow();
	}

	protected DailyHeartLossPlayerData data(String name) {
		return (DailyHeartLossPlayerData) player(name);
	}

	protected double maximumHealth(String name) {
		return player(name).method_5996(class_5134.field_23716).method_6201();
	}
}
