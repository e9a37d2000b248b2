/*
 * Checks how the mod lowers a player's maximum health day by day and keeps it across sessions.
 * Each test reads both the value returned by maximumHealth and the counters the mod stores on the
 * player, which data reaches by casting the player to DailyHeartLossPlayerData. Days are crossed
 * with time add in steps of 24000 ticks, and the tick after each command lets the mod process the
 * new day. Further tests cover leaving, respawning, changing world, and the public
 * DailyHeartLossManager calls.
 */
package com.example.dailyheartloss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailyheartloss.data.DailyHeartLossPlayerData;
import com.example.dailyheartloss.health.DailyHeartLossManager;

import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

class PlayerHealthTest extends StandInServerTest {
	@Test
	void newPlayerStartsAtStartingHealthCountingFromTheCurrentDay() {
		// Time moves to day 2 before the join, so Alex starts at the configured 16 with last
		// processed day 2 and no reductions. Days before the join are not charged.
		run("dhl set startingHealth 16", "time add 48000", "join Alex");

		assertEquals(16.0D, maximumHealth("Alex"));
		assertEquals(2L, data("Alex").dailyHeartLoss$getLastProcessedDay());
		assertEquals(0L, data("Alex").dailyHeartLoss$getTotalReductions());
	}

	@Test
	void eachDayLowersMaximumHealthCapsHealthAndSendsMessages() {
		// Broadcasting is turned on so that Bob sees the public line, while private messages stay
		// on by default. After one day the maximum, the stored maximum and Alex's current health
		// are all 18.
		run("join Alex", "join Bob", "dhl set broadcastMessages true", "time add 24000");

		assertEquals(18.0D, maximumHealth("Alex"));
		assertEquals(18.0D, data("Alex").dailyHeartLoss$getCurrentMaximumHealth());
		assertEquals(18.0F, player("Alex").method_6032());
		assertTrue(output().contains("[Alex] You lost a heart.\nMaximum Health: 9 Hearts"));
		assertTrue(output().contains("[Bob] Alex lost a heart."));

		// The output is cleared so the check below sees only the second day, with both message
		// kinds turned off.
		this.printed.clear();
		run("dhl set sendPrivateMessages false", "dhl set broadcastMessages false", "time add 24000");
		assertEquals(16.0D, maximumHealth("Alex"));
		assertFalse(output().contains("lost a heart"));
	}

	@Test
	void lossesFollowDaysPerLossStopAtTheFloorAndPauseWhenDisabled() {
		// With daysPerLoss 2, day 1 loses nothing and day 2 loses 4 (20 to 16). After the floor is
		// set to 10, ten more days go 16 to 12, then to 10 (clamped from 8), and stop there, for 3
		// reductions in all.
		run("join Alex", "dhl set daysPerLoss 2", "dhl set healthLostPerDay 4", "time add 24000");
		assertEquals(20.0D, maximumHealth("Alex"));

		run("time add 24000");
		assertEquals(16.0D, maximumHealth("Alex"));

		run("dhl set minimumHealth 10", "time add 240000");
		assertEquals(10.0D, maximumHealth("Alex"));
		assertEquals(3L, data("Alex").dailyHeartLoss$getTotalReductions());

		// The floor drops to 1 but the mod is disabled, so ten more days leave Alex at 10.
		run("dhl set minimumHealth 1", "dhl set enabled false", "time add 240000");
		assertEquals(10.0D, maximumHealth("Alex"));
	}

	@Test
	void daysSurvivedCountsEachDayOnce() {
		// The status commands add extra ticks within the same day; days survived must not grow per
		// tick, only once per day.
		run("dhl set daysPerLoss 2", "join Alex", "time add 24000", "dhl status", "dhl status", "dhl status");
		assertTrue(data("Alex").dailyHeartLoss$getDaysProcessed() <= 1L);

		run("time add 24000", "dhl status", "dhl status");
		assertEquals(2L, data("Alex").dailyHeartLoss$getDaysProcessed());
		assertEquals(18.0D, maximumHealth("Alex"));
	}

	@Test
	void leavingAndJoiningAgainKeepsTheLoweredMaximumAndCounters() {
		// Rejoining 1000 ticks later is still day 1, so no day is processed again and the stored
		// values come back unchanged.
		run("join Alex", "time add 24000", "leave Alex", "time add 1000", "join Alex");

		assertEquals(18.0D, maximumHealth("Alex"));
		assertEquals(1L, data("Alex").dailyHeartLoss$getDaysProcessed());
		assertEquals(1L, data("Alex").dailyHeartLoss$getLastProcessedDay());
		assertEquals(1L, data("Alex").dailyHeartLoss$getTotalReductions());
	}

	@Test
	void respawnCarriesTheStateOntoTheNewPlayer() {
		// Respawning replaces the player object, so the values seen afterwards must have been
		// copied onto the new one.
		run("join Alex", "time add 24000");
		class_3222 oldPlayer = player("Alex");
		run("respawn Alex");

		assertNotSame(oldPlayer, player("Alex"));
		assertEquals(18.0D, maximumHealth("Alex"));
		assertEquals(1L, data("Alex").dailyHeartLoss$getTotalReductions());
		assertEquals(1L, data("Alex").dailyHeartLoss$getLastProcessedDay());
	}

	@Test
	void changingWorldAppliesTheStoredMaximumAgain() {
		run("join Alex", "time add 24000");
		// The maximum and health are both set back to 20 by hand. The handle call below runs
		// without a tick, so the restore to 18 has to come from the world change itself.
		player("Alex").method_5996(class_5134.field_23716).method_6192(20.0D);
		player("Alex").method_6033(20.0F);

		this.server.handle("world Alex the_nether");

		assertEquals(18.0D, maximumHealth("Alex"));
		assertEquals(18.0F, player("Alex").method_6032());
	}

	@Test
	void callsOtherModsMakeChangeAJoinedPlayer() {
		// Three days take Alex from 20 to 14 with a floor of 4. Setting 12 caps his health as
		// well, an adjustment of -100 clamps to the floor of 4, reset restores 20 and marks the
		// current day 3, and a negative stored day is kept as 0.
		run("dhl set minimumHealth 4", "join Alex", "time add 72000");
		class_3222 alex = player("Alex");
		DailyHeartLossPlayerData data = data("Alex");

		DailyHeartLossManager.setPlayerMaximumHealth(alex, 12.0D);
		assertEquals(12.0D, maximumHealth("Alex"));
		assertEquals(12.0F, alex.method_6032());

		DailyHeartLossManager.adjustPlayerMaximumHealth(alex, -100.0D);
		assertEquals(4.0D, data.dailyHeartLoss$getCurrentMaximumHealth());
		assertEquals(4.0D, maximumHealth("Alex"));

		DailyHeartLossManager.resetPlayerToStartingHealth(alex, this.server);
		assertEquals(20.0D, maximumHealth("Alex"));
		assertEquals(0L, data.dailyHeartLoss$getTotalReductions());
		assertEquals(3L, data.dailyHeartLoss$getLastProcessedDay());

		DailyHeartLossManager.setPlayerStoredDay(alex, -5L);
		assertEquals(0L, data.dailyHeartLoss$getLastProcessedDay());
	}
}
