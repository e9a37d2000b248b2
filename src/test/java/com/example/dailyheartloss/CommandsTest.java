/*
 * Drives the dhl console and player commands through a fresh server and checks up to three things
 * after each test: the printed lines, the JSON config file on disk, and the live state (the config
 * object held by DailyHeartLossConfigManager or a player's maximum health). Every test begins from
 * the defaults that the base class restores with dhl reset. run handles each line and then ticks
 * once, so time jumps and commands take effect before the assertions. Lines prefixed with "as
 * Alex" run as that player, and their output comes back tagged [Alex].
 */
package com.example.dailyheartloss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailyheartloss.config.DailyHeartLossConfigManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class CommandsTest extends StandInServerTest {
	/**
	 * Reads the saved file back from the same path the manager uses and returns parsed JSON
	 * objects. Comparing those objects ignores whitespace and key order, so the checks do not
	 * depend on how the file is formatted.
	 */
	private static JsonObject configFile() throws IOException {
		return JsonParser.parseString(Files.readString(DailyHeartLossConfigManager.getConfigPath())).getAsJsonObject();
	}

	@Test
	void statusReportsTheSettingsToConsoleAndPlayers() {
		run("join Alex", "dhl", "as Alex dhl status");

		// With the defaults, healthLostPerDay 2.0 prints as 2 HP and as 1 Hearts, which is half
		// the HP value.
		assertTrue(output().startsWith("Daily Heart Loss status:\nenabled: true\nhealthLostPerDay: 2 HP (1 Hearts)\n"));
		assertTrue(output().contains("[Alex] Daily Heart Loss status:"));
	}

	@Test
	void reloadAppliesTheEditedFileToOnlinePlayers() throws IOException {
		// 48000 ticks is two days, so Alex has dropped from 20 to 16 before the file is edited.
		// Raising the floor to 18 must then lift him back up to 18.
		run("join Alex", "time add 48000");
		JsonObject edited = configFile();
		// The file is edited directly instead of with dhl set, so only the reload can bring the
		// new value into memory and onto the online player.
		edited.addProperty("minimumHealth", 18.0D);
		Files.writeString(DailyHeartLossConfigManager.getConfigPath(), edited.toString());

		run("dhl reload");

		assertEquals(18.0D, maximumHealth("Alex"));
		assertTrue(output().contains("Daily Heart Loss configuration reloaded from disk."));
	}

	@Test
	void resetRestoresTheDefaultsInMemoryAndOnDisk() throws IOException {
		JsonObject defaults = configFile();
		// Both changes are saved to disk before the reset, so file equality shows that reset
		// rewrote the file and did not only reset memory.
		run("dhl set healthLostPerDay 5", "dhl set enabled false", "dhl reset");

		assertEquals(defaults, configFile());
		assertEquals(2.0D, DailyHeartLossConfigManager.getConfig().healthLostPerDay);
		assertTrue(DailyHeartLossConfigManager.getConfig().enabled);
	}

	@Test
	void setSavesAndAppliesEachKey() throws IOException {
		// After two days Alex is at 16. The settings are applied in order: minimumHealth 18 lifts
		// him to 18, and enabled false comes last, so the final value comes from the floor.
		run("join Alex", "time add 48000");
		String[][] settings = {
			{"healthLostPerDay", "3.0"}, {"daysPerLoss", "2"}, {"startingHealth", "30.0"}, {"minimumHealth", "18.0"},
			{"broadcastMessages", "true"}, {"sendPrivateMessages", "false"}, {"enabled", "false"}
		};

		for (String[] setting : settings) {
			run("dhl set " + setting[0] + " " + setting[1]);
			// Compared as strings, so each value must be saved in the form typed: daysPerLoss as
			// the integer 2 and the health values with a decimal point.
			assertEquals(setting[1], configFile().get(setting[0]).getAsString());
			assertTrue(output().contains(setting[0] + " set to "), setting[0]);
		}

		assertEquals(18.0D, maximumHealth("Alex"));
	}

	@Test
	void setRefusesWhatTheModsChecksReject() throws IOException {
		// The floor is set to 10 first. Then startingHealth 5 falls below that floor, and
		// minimumHealth 25 rises above the default startingHealth of 20, so each of them breaks
		// the rule that startingHealth is at least minimumHealth.
		run("dhl set minimumHealth 10");
		JsonObject before = configFile();

		// The double argument accepts NaN, so that value reaches the mod's own check. Every line
		// here is refused and none of them changes the file.
		run("dhl set healthLostPerDay -1", "dhl set healthLostPerDay NaN", "dhl set daysPerLoss 0", "dhl set startingHealth 0.5",
			"dhl set minimumHealth 0", "dhl set startingHealth 5", "dhl set minimumHealth 25");

		assertEquals(before, configFile());
		// Exact match of the whole output: each refused set prints its one line and nothing else.
		assertEquals(String.join("\n",
			"minimumHealth set to 10 HP (5 Hearts).",
			"Invalid value for healthLostPerDay must be non-negative.",
			"Invalid value for healthLostPerDay",
			"Invalid value for daysPerLoss must be at least 1",
			"startingHealth must be at least 1.0.",
			"minimumHealth must be at least 1.0.",
			"startingHealth must be greater than or equal to minimumHealth.",
			"minimumHealth cannot be higher than startingHealth."), output());
	}

	@Test
	void playerInfoShowsTheCountersOfAnOnlinePlayerOnly() {
		// Bob never joined, so looking him up finds no online player.
		run("join Alex", "time add 24000", "dhl player Alex info", "dhl player Bob info");

		// One day of 24000 ticks makes day 1. 20 minus 2 gives 18 HP, which is 9 Hearts, from one
		// reduction.
		assertTrue(output().contains("Player: Alex\nCurrent max health: 18 HP (9 Hearts)\nLast processed day: 1\nDays survived: 1\nTotal reductions: 1"));
		assertTrue(output().endsWith("No player named Bob is online."));
	}

	@Test
	void forcelossAppliesOneLossAtOnce() {
		// No time passes, so the single forced loss alone takes Alex from 20 to 18.
		run("join Alex", "dhl debug forceloss Alex");

		assertEquals(18.0D, maximumHealth("Alex"));
		assertTrue(output().contains("[Alex] You lost a heart."));
		assertTrue(output().contains("Forced one Daily Heart Loss event for Alex."));
	}

	@Test
	void operatorCommandsAreRefusedToOtherPlayers() throws IOException {
		run("join Alex");
		// If the player's reload got through, healthLostPerDay would become 6. It stays at 2.0,
		// and the maximum health stays at 20, which shows the forced loss was refused too.
		Files.writeString(DailyHeartLossConfigManager.getConfigPath(), "{\"healthLostPerDay\": 6}");

		run("as Alex dhl reload", "as Alex dhl reset", "as Alex dhl set enabled false", "as Alex dhl debug forceloss Alex");

		assertEquals(2.0D, DailyHeartLossConfigManager.getConfig().healthLostPerDay);
		assertEquals(20.0D, maximumHealth("Alex"));
		// The dispatcher hides branches whose requirement Alex fails, so each of the four lines
		// gets only the generic unknown-command message.
		assertEquals(String.join("\n", Collections.nCopies(4, "[Alex] Unknown or incomplete command.")), output());
	}
}
