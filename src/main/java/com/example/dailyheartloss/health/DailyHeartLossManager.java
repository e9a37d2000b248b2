/*
 * Charges gradual maximum-health loss to players as in-game days pass, keeping progress in each
 * player's DailyHeartLossPlayerData and writing the stored maximum to the player's attribute.
 * Server start, every tick, joins, world changes and player copies all lead into the private
 * refreshPlayer. It takes a fresh config snapshot, catches up on missed loss periods and sends
 * notifications. The public set, adjust, reset and forceLoss methods change stored values directly
 * and push each result out at once. A negative last processed day marks a player as uninitialised
 * and resets them to the starting health.
 */
package com.example.dailyheartloss.health;

import com.example.dailyheartloss.config.DailyHeartLossConfig;
import com.example.dailyheartloss.config.DailyHeartLossConfigManager;
import com.example.dailyheartloss.data.DailyHeartLossPlayerData;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class DailyHeartLossManager {
    private static final double ABSOLUTE_MINIMUM_HEALTH = 1.0D;
    private static final double ATTRIBUTE_EPSILON = 0.0001D;

    private DailyHeartLossManager() {
    }

    /**
     * Forced, so each online player's attribute is rewritten once at startup even if it already
     * matches.
     */
    public static void onServerStarted(MinecraftServer server) {
        refreshAllPlayers(server, true);
    }

    /**
     * Runs unforced, so a tick writes the attribute only when it has drifted past the epsilon,
     * while day catch-up still runs on every tick.
     */
    public static void onServerTick(MinecraftServer server) {
        refreshAllPlayers(server, false);
    }

    public static void onPlayerJoin(class_3222 player, MinecraftServer server) {
        refreshPlayer(player, server, true);
    }

    public static void onPlayerChangedWorld(class_3222 player) {
        MinecraftServer server = player.method_5682();

        if (server != null) {
            refreshPlayer(player, server, true);
        }
    }

    /**
     * Copies all four stored values regardless of alive, so losses carry over to the new player;
     * without a server only the stored maximum is re-applied and no days are processed.
     */
    public static void onPlayerCopyFrom(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
        DailyHeartLossPlayerData oldData = (DailyHeartLossPlayerData) oldPlayer;
        DailyHeartLossPlayerData newData = (DailyHeartLossPlayerData) newPlayer;

        newData.dailyHeartLoss$setCurrentMaximumHealth(oldData.dailyHeartLoss$getCurrentMaximumHealth());
        newData.dailyHeartLoss$setDaysProcessed(oldData.dailyHeartLoss$getDaysProcessed());
        newData.dailyHeartLoss$setLastProcessedDay(oldData.dailyHeartLoss$getLastProcessedDay());
        newData.dailyHeartLoss$setTotalReductions(oldData.dailyHeartLoss$getTotalReductions());

        MinecraftServer server = newPlayer.method_5682();

        if (server != null) {
            refreshPlayer(newPlayer, server, true);
        } else {
            applyStoredMaximumHealth(newPlayer, newData.dailyHeartLoss$getCurrentMaximumHealth(), true);
        }
    }

    /**
     * The day is computed once, so every player in one pass is judged against the same day.
     */
    public static void refreshAllPlayers(MinecraftServer server, boolean forceApply) {
        if (server == null) {
            return;
        }

        long currentDay = getCurrentDay(server);

        for (class_3222 player : server.method_3760().method_14571()) {
            refreshPlayer(player, server, forceApply, currentDay);
        }
    }

    /**
     * A null server means day 0, which gives no elapsed days for any initialised player.
     */
    public static void refreshPlayer(class_3222 player, MinecraftServer server, boolean forceApply) {
        refreshPlayer(player, server, forceApply, server == null ? 0L : getCurrentDay(server));
    }

    /**
     * Non-finite values or values below the floor are raised to the floor; the day counters are
     * left alone, so the next refresh continues from the new value.
     */
    public static void setPlayerMaximumHealth(class_3222 player, double maximumHealth) {
        DailyHeartLossConfig config = DailyHeartLossConfigManager.snapshot();
        double sanitizedMaximumHealth = sanitizeMaximumHealth(maximumHealth, config.minimumHealth);
        DailyHeartLossPlayerData data = (DailyHeartLossPlayerData) player;

        data.dailyHeartLoss$setCurrentMaximumHealth(sanitizedMaximumHealth);
        applyStoredMaximumHealth(player, sanitizedMaximumHealth, true);
    }

    /**
     * The delta is added to the sanitized stored value and the sum is clamped again, e.g. stored 6
     * with minimum 1 and delta -10 gives 1.
     */
    public static void adjustPlayerMaximumHealth(class_3222 player, double deltaHealth) {
        DailyHeartLossConfig config = DailyHeartLossConfigManager.snapshot();
        DailyHeartLossPlayerData data = (DailyHeartLossPlayerData) player;
        double currentMaximumHealth = sanitizeMaximumHealth(data.dailyHeartLoss$getCurrentMaximumHealth(), config.minimumHealth);
        double adjustedMaximumHealth = sanitizeMaximumHealth(currentMaximumHealth + deltaHealth, config.minimumHealth);

        data.dailyHeartLoss$setCurrentMaximumHealth(adjustedMaximumHealth);
        applyStoredMaximumHealth(player, adjustedMaximumHealth, true);
    }

    /**
     * Makes today the new baseline, so no days are charged until a full loss period has passed.
     */
    public static void resetPlayerToStartingHealth(class_3222 player, MinecraftServer server) {
        DailyHeartLossConfig config = DailyHeartLossConfigManager.snapshot();
        double startingHealth = Math.max(ABSOLUTE_MINIMUM_HEALTH, config.startingHealth);
        long currentDay = server == null ? 0L : getCurrentDay(server);
        DailyHeartLossPlayerData data = (DailyHeartLossPlayerData) player;

        data.dailyHeartLoss$setCurrentMaximumHealth(startingHealth);
        data.dailyHeartLoss$setLastProcessedDay(currentDay);
        data.dailyHeartLoss$setDaysProcessed(0L);
        data.dailyHeartLoss$setTotalReductions(0L);

        applyStoredMaximumHealth(player, startingHealth, true);
    }

    /**
     * Clamped at zero because a negative stored day would make the next refresh treat the player
     * as uninitialised and reset them.
     */
    public static void setPlayerStoredDay(class_3222 player, long day) {
        DailyHeartLossPlayerData data = (DailyHeartLossPlayerData) player;

        data.dailyHeartLoss$setLastProcessedDay(Math.max(0L, day));
    }

    /**
     * Applies one loss at once even if losses are disabled, and moves the last processed day to
     * today, dropping any partial period; days survived is not increased, and at the floor only
     * the day is updated, with no message.
     */
    public static void forceLoss(class_3222 player, MinecraftServer server) {
        DailyHeartLossConfig config = DailyHeartLossConfigManager.snapshot();
        double minimumHealth = Math.max(ABSOLUTE_MINIMUM_HEALTH, config.minimumHealth);
        double healthLostPerDay = Math.max(0.0D, config.healthLostPerDay);
        DailyHeartLossPlayerData data = (DailyHeartLossPlayerData) player;
        long currentDay = server == null ? 0L : getCurrentDay(server);

        if (data.dailyHeartLoss$getLastProcessedDay() < 0L) {
            resetPlayerToStartingHealth(player, server);

            return;
        }

        double storedMaximumHealth = sanitizeMaximumHealth(data.dailyHeartLoss$getCurrentMaximumHealth(), minimumHealth);
        double nextMaximumHealth = Math.max(minimumHealth, storedMaximumHealth - healthLostPerDay);

        if (Math.abs(nextMaximumHealth - storedMaximumHealth) <= ATTRIBUTE_EPSILON) {
            data.dailyHeartLoss$setLastProcessedDay(currentDay);
            applyStoredMaximumHealth(player, storedMaximumHealth, true);

            return;
        }

        data.dailyHeartLoss$setCurrentMaximumHealth(nextMaximumHealth);
        data.dailyHeartLoss$setTotalReductions(data.dailyHeartLoss$getTotalReductions() + 1L);
        data.dailyHeartLoss$setLastProcessedDay(currentDay);
        applyStoredMaximumHealth(player, nextMaximumHealth, true);
        notifyLoss(player, nextMaximumHealth);
    }

    /**
     * Halves the value to two decimals rounding half-up and strips trailing zeros; toPlainString
     * avoids exponent form, so 20 gives 10 rather than 1E+1, and 19 gives 9.5.
     */
    public static String formatHearts(double healthPoints) {
        BigDecimal hearts = BigDecimal.valueOf(healthPoints)
            .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)
            .stripTrailingZeros();

        return hearts.toPlainString();
    }

    /**
     * Unlike formatHearts, precision is not limited here; 19.0 gives 19 HP.
     */
    public static String formatHealthPoints(double healthPoints) {
        return BigDecimal.valueOf(healthPoints)
            .stripTrailingZeros()
            .toPlainString() + " HP";
    }

    public static String formatHealthSummary(double healthPoints) {
        return formatHealthPoints(healthPoints) + " (" + formatHearts(healthPoints) + " Hearts)";
    }

    private static void refreshPlayer(class_3222 player, MinecraftServer server, boolean forceApply, long currentDay) {
        DailyHeartLossConfig config = DailyHeartLossConfigManager.snapshot();
        DailyHeartLossPlayerData data = (DailyHeartLossPlayerData) player;
        // Config values are clamped again so a live object edited without sanitizing cannot drop
        // health below 1 or make daysPerLoss zero, which would divide by zero below.
        double minimumHealth = Math.max(ABSOLUTE_MINIMUM_HEALTH, config.minimumHealth);
        double startingHealth = Math.max(minimumHealth, config.startingHealth);
        double healthLostPerDay = Math.max(0.0D, config.healthLostPerDay);
        int daysPerLoss = Math.max(1, config.daysPerLoss);
        boolean enabled = config.enabled;

        // An uninitialised player starts at the starting health, with counters zeroed and today as
        // the baseline, so no past days are charged.
        if (data.dailyHeartLoss$getLastProcessedDay() < 0L) {
            data.dailyHeartLoss$setCurrentMaximumHealth(startingHealth);
            data.dailyHeartLoss$setDaysProcessed(0L);
            data.dailyHeartLoss$setLastProcessedDay(currentDay);
            data.dailyHeartLoss$setTotalReductions(0L);

            applyStoredMaximumHealth(player, startingHealth, true);

            return;
        }

        double storedMaximumHealth = sanitizeMaximumHealth(
            data.dailyHeartLoss$getCurrentMaximumHealth(),
            minimumHealth
        );

        // Writes back only when sanitizing changed the stored value, e.g. a NaN or a value under a
        // raised minimum.
        if (Math.abs(storedMaximumHealth - data.dailyHeartLoss$getCurrentMaximumHealth()) > ATTRIBUTE_EPSILON) {
            data.dailyHeartLoss$setCurrentMaximumHealth(storedMaximumHealth);
        }

        long lastProcessedDay = Math.max(0L, data.dailyHeartLoss$getLastProcessedDay());
        // If the world day moves backwards, elapsed stays 0 instead of going negative.
        long elapsedDays = Math.max(0L, currentDay - lastProcessedDay);

        // With losses off, the last day still advances so enabling later does not charge past days
        // at once; the days it passes still count as survived.
        if (!enabled || healthLostPerDay <= 0.0D) {
            if (elapsedDays > 0L) {
                data.dailyHeartLoss$setDaysProcessed(data.dailyHeartLoss$getDaysProcessed() + elapsedDays);
                data.dailyHeartLoss$setLastProcessedDay(currentDay);
            }

            applyStoredMaximumHealth(player, storedMaximumHealth, forceApply);

            return;
        }

        // Only whole periods count: last day 3, today 10 and daysPerLoss 3 give 7 elapsed days and
        // 2 losses due.
        long lossesToApply = elapsedDays / daysPerLoss;
        long lossesApplied = 0L;
        long processedDayMarker = lastProcessedDay;

        // Each period takes healthLostPerDay off, down to the floor, with one message per loss:
        // stored 20 with loss 2 gives 18, then 16, while stored 2 with minimum 1 stops at 1 after
        // one loss.
        while (lossesApplied < lossesToApply && storedMaximumHealth > minimumHealth + ATTRIBUTE_EPSILON) {
            double nextMaximumHealth = Math.max(minimumHealth, storedMaximumHealth - healthLostPerDay);

            // Stops when a step would change health by no more than the epsilon, so losses too
            // small to matter are neither applied nor counted.
            if (Math.abs(nextMaximumHealth - storedMaximumHealth) <= ATTRIBUTE_EPSILON) {
                break;
            }

            storedMaximumHealth = nextMaximumHealth;
            data.dailyHeartLoss$setCurrentMaximumHealth(storedMaximumHealth);
            data.dailyHeartLoss$setTotalReductions(data.dailyHeartLoss$getTotalReductions() + 1L);
            applyStoredMaximumHealth(player, storedMaximumHealth, true);
            notifyLoss(player, storedMaximumHealth);

            lossesApplied++;
            // Advances by one period per loss; in the example the marker goes 3, 6, 9, leaving day
            // 10 for a later period.
            processedDayMarker = Math.min(currentDay, processedDayMarker + daysPerLoss);
        }

        // At the floor all elapsed days are used up, since no more loss is possible; otherwise the
        // day moves only by the periods charged, and stays put if none were.
        if (storedMaximumHealth <= minimumHealth + ATTRIBUTE_EPSILON) {
            data.dailyHeartLoss$setLastProcessedDay(currentDay);
        } else if (lossesApplied > 0L) {
            data.dailyHeartLoss$setLastProcessedDay(processedDayMarker);
        }

        // Days survived grows by the days the last processed day moves past, so each day counts
        // once; leftover days count when a later period or the floor consumes them.
        data.dailyHeartLoss$setDaysProcessed(data.dailyHeartLoss$getDaysProcessed() + Math.max(0L, data.dailyHeartLoss$getLastProcessedDay() - lastProcessedDay));

        applyStoredMaximumHealth(player, data.dailyHeartLoss$getCurrentMaximumHealth(), forceApply);
    }

    /**
     * Writes the stored maximum through method_6192 when forced or when the value from method_6201
     * differs by more than the epsilon, then lowers the method_6032 value to that maximum if it is
     * higher; if the attribute lookup returns null, only the lowering happens.
     */
    private static void applyStoredMaximumHealth(class_3222 player, double storedMaximumHealth, boolean forceApply) {
        class_1324 maxHealthAttribute = player.method_5996(class_5134.field_23716);

        if (maxHealthAttribute != null) {
            double currentBaseValue = maxHealthAttribute.method_6201();

            if (forceApply || Math.abs(currentBaseValue - storedMaximumHealth) > ATTRIBUTE_EPSILON) {
                maxHealthAttribute.method_6192(storedMaximumHealth);
            }
        }

        if (player.method_6032() > storedMaximumHealth) {
            player.method_6033((float) storedMaximumHealth);
        }
    }

    /**
     * Takes its own snapshot, so changed message flags apply from the next loss; the broadcast
     * goes to every online player, including the one who lost the heart.
     */
    private static void notifyLoss(class_3222 player, double maximumHealth) {
        DailyHeartLossConfig config = DailyHeartLossConfigManager.snapshot();
        String heartText = formatHearts(maximumHealth);

        if (config.sendPrivateMessages) {
            player.method_7353(
                class_2561.method_43470("You lost a heart.\nMaximum Health: " + heartText + " Hearts"),
                false
            );
        }

        if (config.broadcastMessages) {
            MinecraftServer server = player.method_5682();

            if (server != null) {
                class_2561 broadcastMessage = class_2561.method_43470(player.method_5477().getString() + " lost a heart.");

                for (class_3222 onlinePlayer : server.method_3760().method_14571()) {
                    onlinePlayer.method_7353(broadcastMessage, false);
                }
            }
        }
    }

    /**
     * Integer division of the method_8532 value by 24000, e.g. 50000 gives day 2.
     */
    private static long getCurrentDay(MinecraftServer server) {
        return server.method_30002().method_8532() / 24000L;
    }

    /**
     * Non-finite input falls to the floor rather than to the starting health, and the floor is
     * never below 1, so minimumHealth 0.5 gives 1.
     */
    private static double sanitizeMaximumHealth(double value, double minimumHealth) {
        double minimum = Math.max(ABSOLUTE_MINIMUM_HEALTH, minimumHealth);

        if (!Double.isFinite(value)) {
            return minimum;
        }

        return Math.max(minimum, value);
    }
}
