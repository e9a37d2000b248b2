/*
 * Builds the /dhl command tree and sends each leaf to a handler that reads or changes the shared
 * configuration through DailyHeartLossConfigManager. The setters first validate their input, then
 * call mutate, and then, for enabled and for every health or day value, call
 * DailyHeartLossManager.refreshAllPlayers with the server from method_9211 and true. The two
 * message toggles skip that refresh. Status and player info only read and reply. Every handler
 * returns 1 and replies through method_9226: true is passed for actions that change something and
 * false for read-only output.
 */
package com.example.dailyheartloss.command;

import com.example.dailyheartloss.config.DailyHeartLossConfig;
import com.example.dailyheartloss.config.DailyHeartLossConfigManager;
import com.example.dailyheartloss.data.DailyHeartLossPlayerData;
import com.example.dailyheartloss.health.DailyHeartLossManager;
import com.example.dailyheartloss.util.DailyHeartLossValidation;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public final class DailyHeartLossCommands {
	private DailyHeartLossCommands() {
	}

	/**
	 * Only subscribes to the registration event; the tree itself is built in registerCommands
	 * whenever that event fires.
	 */
	public static void register() {
		CommandRegistrationCallback.EVENT.register(DailyHeartLossCommands::registerCommands);
	}

	/**
	 * Bare dhl and dhl status both run showStatus with no requires check. reload, reset, set and
	 * debug are each gated by method_9259(2) on the source. The player branch has no gate.
	 */
	private static void registerCommands(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
		dispatcher.register(class_2170.method_9247("dhl")
			.executes(context -> showStatus(context.getSource()))
			.then(class_2170.method_9247("status")
				.executes(context -> showStatus(context.getSource())))
			.then(class_2170.method_9247("reload")
				.requires(source -> source.method_9259(2))
				.executes(context -> reloadConfig(context.getSource())))
			.then(class_2170.method_9247("reset")
				.requires(source -> source.method_9259(2))
				.executes(context -> resetConfig(context.getSource())))
			.then(buildSetBranch())
			.then(buildPlayerBranch())
			.then(buildDebugBranch()));
	}

	/**
	 * The single requires on the set literal gates all seven subcommands. The argument types
	 * accept any double, int or bool, so range checks happen in the handlers, which throw
	 * CommandSyntaxException for Brigadier to report.
	 */
	private static LiteralArgumentBuilder<class_2168> buildSetBranch() {
		return class_2170.method_9247("set")
			.requires(source -> source.method_9259(2))
			.then(class_2170.method_9247("enabled")
				.then(class_2170.method_9244("value", BoolArgumentType.bool())
					.executes(context -> setEnabled(context.getSource(), BoolArgumentType.getBool(context, "value")))))
			.then(class_2170.method_9247("healthLostPerDay")
				.then(class_2170.method_9244("value", DoubleArgumentType.doubleArg())
					.executes(context -> setHealthLostPerDay(context.getSource(), DoubleArgumentType.getDouble(context, "value")))))
			.then(class_2170.method_9247("daysPerLoss")
				.then(class_2170.method_9244("value", IntegerArgumentType.integer())
					.executes(context -> setDaysPerLoss(context.getSource(), IntegerArgumentType.getInteger(context, "value")))))
			.then(class_2170.method_9247("startingHealth")
				.then(class_2170.method_9244("value", DoubleArgumentType.doubleArg())
					.executes(context -> setStartingHealth(context.getSource(), DoubleArgumentType.getDouble(context, "value")))))
			.then(class_2170.method_9247("minimumHealth")
				.then(class_2170.method_9244("value", DoubleArgumentType.doubleArg())
					.executes(context -> setMinimumHealth(context.getSource(), DoubleArgumentType.getDouble(context, "value")))))
			.then(class_2170.method_9247("broadcastMessages")
				.then(class_2170.method_9244("value", BoolArgumentType.bool())
					.executes(context -> setBroadcastMessages(context.getSource(), BoolArgumentType.getBool(context, "value")))))
			.then(class_2170.method_9247("sendPrivateMessages")
				.then(class_2170.method_9244("value", BoolArgumentType.bool())
					.executes(context -> setSendPrivateMessages(context.getSource(), BoolArgumentType.getBool(context, "value")))));
	}

	/**
	 * Because this branch has no requires call, any source that can run dhl can read another
	 * player's counters through info.
	 */
	private static LiteralArgumentBuilder<class_2168> buildPlayerBranch() {
		return class_2170.method_9247("player")
			.then(class_2170.method_9244("player", class_2186.method_9305())
				.then(class_2170.method_9247("info")
					.executes(context -> showPlayerInfo(context.getSource(), class_2186.method_9315(context, "player")))));
	}

	private static LiteralArgumentBuilder<class_2168> buildDebugBranch() {
		return class_2170.method_9247("debug")
			.requires(source -> source.method_9259(2))
			.then(class_2170.method_9247("forceloss")
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.executes(context -> forceLoss(context.getSource(), class_2186.method_9315(context, "player")))));
	}

	private static int showStatus(class_2168 source) {
		// Display reads come from snapshot(), while the setters below read from getConfig() and
		// write through mutate().
		DailyHeartLossConfig config = DailyHeartLossConfigManager.snapshot();
		// Health values pass through formatHealthSummary. daysPerLoss and the three flags are
		// concatenated as a raw int and raw booleans.
		class_2561 message = class_2561.method_43470(
			"Daily Heart Loss status:\n"
				+ "enabled: " + config.enabled + "\n"
				+ "healthLostPerDay: " + DailyHeartLossManager.formatHealthSummary(config.healthLostPerDay) + "\n"
				+ "daysPerLoss: " + config.daysPerLoss + "\n"
				+ "startingHealth: " + DailyHeartLossManager.formatHealthSummary(config.startingHealth) + "\n"
				+ "minimumHealth: " + DailyHeartLossManager.formatHealthSummary(config.minimumHealth) + "\n"
				+ "broadcastMessages: " + config.broadcastMessages + "\n"
				+ "sendPrivateMessages: " + config.sendPrivateMessages
		);
		source.method_9226(() -> message, false);
		return 1;
	}

	private static int reloadConfig(class_2168 source) {
		DailyHeartLossConfigManager.loadFromDisk();
		// refreshAllPlayers runs after loadFromDisk, and resetConfig follows the same order, so
		// the refresh comes after the configuration has been replaced.
		DailyHeartLossManager.refreshAllPlayers(source.method_9211(), true);
		source.method_9226(() -> class_2561.method_43470("Daily Heart Loss configuration reloaded from disk."), true);
		return 1;
	}

	private static int resetConfig(class_2168 source) {
		DailyHeartLossConfigManager.resetToDefaults();
		DailyHeartLossManager.refreshAllPlayers(source.method_9211(), true);
		source.method_9226(() -> class_2561.method_43470("Daily Heart Loss configuration reset to defaults."), true);
		return 1;
	}

	private static int setEnabled(class_2168 source, boolean value) {
		// enabled takes no validation, but it still triggers a refresh of all players, unlike the
		// two message toggles.
		DailyHeartLossConfigManager.mutate(config -> config.enabled = value);
		DailyHeartLossManager.refreshAllPlayers(source.method_9211(), true);
		source.method_9226(() -> class_2561.method_43470("enabled set to " + value + "."), true);
		return 1;
	}

	private static int setHealthLostPerDay(class_2168 source, double value) throws CommandSyntaxException {
		// Validation runs before mutate, so a value that makes requireNonNegative throw leaves the
		// config unchanged and skips the refresh and the feedback.
		DailyHeartLossValidation.requireNonNegative(value, "healthLostPerDay");
		DailyHeartLossConfigManager.mutate(config -> config.healthLostPerDay = value);
		DailyHeartLossManager.refreshAllPlayers(source.method_9211(), true);
		source.method_9226(() -> class_2561.method_43470("healthLostPerDay set to " + DailyHeartLossManager.formatHealthSummary(value) + "."), true);
		return 1;
	}

	private static int setDaysPerLoss(class_2168 source, int value) throws CommandSyntaxException {
		// Only a lower bound of 1 is passed to requireAtLeast. This handler checks no upper bound.
		DailyHeartLossValidation.requireAtLeast(value, 1, "daysPerLoss");
		DailyHeartLossConfigManager.mutate(config -> config.daysPerLoss = value);
		DailyHeartLossManager.refreshAllPlayers(source.method_9211(), true);
		source.method_9226(() -> class_2561.method_43470("daysPerLoss set to " + value + "."), true);
		return 1;
	}

	private static int setStartingHealth(class_2168 source, double value) throws CommandSyntaxException {
		DailyHeartLossValidation.requireFinite(value, "startingHealth");
		// The checks run in order: finite, then at least 1.0, then not below the current
		// minimumHealth. For example, with minimumHealth at 6.0, a value of 4.0 passes the first
		// two checks and fails the third.
		DailyHeartLossValidation.requireRelationship(value >= 1.0D, "startingHealth must be at least 1.0.");
		// Reads the live config through getConfig(). The comparison here and the later mutate are
		// separate calls.
		double minimumHealth = DailyHeartLossConfigManager.getConfig().minimumHealth;
		DailyHeartLossValidation.requireRelationship(value >= minimumHealth, "startingHealth must be greater than or equal to minimumHealth.");
		DailyHeartLossConfigManager.mutate(config -> config.startingHealth = value);
		DailyHeartLossManager.refreshAllPlayers(source.method_9211(), true);
		source.method_9226(() -> class_2561.method_43470("startingHealth set to " + DailyHeartLossManager.formatHealthSummary(value) + "."), true);
		return 1;
	}

	private static int setMinimumHealth(class_2168 source, double value) throws CommandSyntaxException {
		DailyHeartLossValidation.requireFinite(value, "minimumHealth");
		DailyHeartLossValidation.requireRelationship(value >= 1.0D, "minimumHealth must be at least 1.0.");
		// This mirrors the check in setStartingHealth. With startingHealth at 20.0, a value of
		// 24.0 is rejected, and 20.0 itself is accepted because the comparison is >=.
		double startingHealth = DailyHeartLossConfigManager.getConfig().startingHealth;
		DailyHeartLossValidation.requireRelationship(startingHealth >= value, "minimumHealth cannot be higher than startingHealth.");
		DailyHeartLossConfigManager.mutate(config -> config.minimumHealth = value);
		DailyHeartLossManager.refreshAllPlayers(source.method_9211(), true);
		source.method_9226(() -> class_2561.method_43470("minimumHealth set to " + DailyHeartLossManager.formatHealthSummary(value) + "."), true);
		return 1;
	}

	private static int setBroadcastMessages(class_2168 source, boolean value) {
		// This only flips the flag; no refreshAllPlayers call follows, and the same holds for
		// setSendPrivateMessages.
		DailyHeartLossConfigManager.mutate(config -> config.broadcastMessages = value);
		source.method_9226(() -> class_2561.method_43470("broadcastMessages set to " + value + "."), true);
		return 1;
	}

	private static int setSendPrivateMessages(class_2168 source, boolean value) {
		DailyHeartLossConfigManager.mutate(config -> config.sendPrivateMessages = value);
		source.method_9226(() -> class_2561.method_43470("sendPrivateMessages set to " + value + "."), true);
		return 1;
	}

	private static int showPlayerInfo(class_2168 source, class_3222 player) {
		// The cast requires the runtime player object to implement DailyHeartLossPlayerData, and
		// it throws ClassCastException otherwise. The dailyHeartLoss$ accessors supply every value
		// after the name line.
		DailyHeartLossPlayerData data = (DailyHeartLossPlayerData) player;
		class_2561 message = class_2561.method_43470(
			"Player: " + player.method_5477().getString() + "\n"
				+ "Current max health: " + DailyHeartLossManager.formatHealthSummary(data.dailyHeartLoss$getCurrentMaximumHealth()) + "\n"
				+ "Last processed day: " + data.dailyHeartLoss$getLastProcessedDay() + "\n"
				+ "Days survived: " + data.dailyHeartLoss$getDaysProcessed() + "\n"
				+ "Total reductions: " + data.dailyHeartLoss$getTotalReductions()
		);
		source.method_9226(() -> message, false);
		return 1;
	}

	private static int forceLoss(class_2168 source, class_3222 player) {
		// The manager receives the player and the server from method_9211. Feedback is sent only
		// after forceLoss returns normally.
		DailyHeartLossManager.forceLoss(player, source.method_9211());
		source.method_9226(() -> class_2561.method_43470("Forced one Daily Heart Loss event for " + player.method_5477().getString() + "."), true);
		return 1;
	}
}
