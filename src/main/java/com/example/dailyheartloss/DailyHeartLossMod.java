/*
 * Loads the configuration from disk, registers the /dhl commands, and then connects server events
 * to DailyHeartLossManager: server start, the end of each server tick, player join, player world
 * change and player copy. This class keeps no state of its own; all the logic sits in the manager
 * and the config manager. The order in onInitialize puts the config load before any command or
 * event callback is registered.
 */
package com.example.dailyheartloss;

import com.example.dailyheartloss.command.DailyHeartLossCommands;
import com.example.dailyheartloss.config.DailyHeartLossConfigManager;
import com.example.dailyheartloss.health.DailyHeartLossManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DailyHeartLossMod implements ModInitializer {
	public static final String MOD_ID = "daily-heart-loss";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Runs first so that a configuration is already loaded when the command and event
		// callbacks registered below are attached.
		DailyHeartLossConfigManager.loadFromDisk();
		DailyHeartLossCommands.register();
		registerEvents();
		LOGGER.info("Daily Heart Loss loaded.");
	}

	private static void registerEvents() {
		ServerLifecycleEvents.SERVER_STARTED.register(DailyHeartLossManager::onServerStarted);
		ServerTickEvents.END_SERVER_TICK.register(DailyHeartLossManager::onServerTick);
		// The join callback passes field_14140 taken from the handler, together with the server,
		// rather than passing the handler itself.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> DailyHeartLossManager.onPlayerJoin(handler.field_14140, server));
		// Only the player is forwarded; the origin and destination worlds are dropped.
		ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> DailyHeartLossManager.onPlayerChangedWorld(player));
		ServerPlayerEvents.COPY_FROM.register(DailyHeartLossManager::onPlayerCopyFrom);
	}
}
