/*
 * Holds the settings for daily maximum-health loss as public mutable fields, each starting from
 * its matching default, plus helpers to copy and clamp them. sanitize clamps the numeric fields in
 * place and returns the same object, while sanitizedCopy leaves the receiver untouched. Neither
 * one changes the boolean flags.
 */
package com.example.dailyheartloss.config;

public final class DailyHeartLossConfig {
    public static final boolean DEFAULT_ENABLED = true;
    public static final double DEFAULT_HEALTH_LOST_PER_DAY = 2.0D;
    public static final int DEFAULT_DAYS_PER_LOSS = 1;
    public static final double DEFAULT_STARTING_HEALTH = 20.0D;
    public static final double DEFAULT_MINIMUM_HEALTH = 1.0D;
    public static final boolean DEFAULT_BROADCAST_MESSAGES = false;
    public static final boolean DEFAULT_SEND_PRIVATE_MESSAGES = true;

    public boolean enabled = DEFAULT_ENABLED;
    public double healthLostPerDay = DEFAULT_HEALTH_LOST_PER_DAY;
    public int daysPerLoss = DEFAULT_DAYS_PER_LOSS;
    public double startingHealth = DEFAULT_STARTING_HEALTH;
    public double minimumHealth = DEFAULT_MINIMUM_HEALTH;
    public boolean broadcastMessages = DEFAULT_BROADCAST_MESSAGES;
    public boolean sendPrivateMessages = DEFAULT_SEND_PRIVATE_MESSAGES;

    /**
     * Copies field by field, so any new field must be added here too or copies will silently reset
     * it to its default.
     */
    public DailyHeartLossConfig copy() {
        DailyHeartLossConfig copy = new DailyHeartLossConfig();
        copy.enabled = enabled;
        copy.healthLostPerDay = healthLostPerDay;
        copy.daysPerLoss = daysPerLoss;
        copy.startingHealth = startingHealth;
        copy.minimumHealth = minimumHealth;
        copy.broadcastMessages = broadcastMessages;
        copy.sendPrivateMessages = sendPrivateMessages;

        return copy;
    }

    /**
     * minimumHealth is clamped before startingHealth so the starting value is raised to the final
     * floor, e.g. minimumHealth 6 and startingHealth 4 both end as 6; a daysPerLoss of 0 or below
     * becomes 1.
     */
    public DailyHeartLossConfig sanitize() {
        healthLostPerDay = sanitizeDouble(healthLostPerDay, DEFAULT_HEALTH_LOST_PER_DAY, 0.0D);
        daysPerLoss = Math.max(1, daysPerLoss);
        minimumHealth = sanitizeDouble(minimumHealth, DEFAULT_MINIMUM_HEALTH, 1.0D);
        startingHealth = sanitizeDouble(startingHealth, DEFAULT_STARTING_HEALTH, minimumHealth);

        return this;
    }

    public DailyHeartLossConfig sanitizedCopy() {
        return copy().sanitize();
    }

    /**
     * NaN or an infinity yields the fallback rather than the minimum; a finite value is only
     * raised, never capped, so 0.5 with minimum 1.0 gives 1.0.
     */
    private static double sanitizeDouble(double value, double fallback, double minimum) {
        if (!Double.isFinite(value)) {
            return fallback;
        }

        return Math.max(minimum, value);
    }
}
