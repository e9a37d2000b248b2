/*
 * Accessor pairs for four per-player values: stored maximum health, days survived, last processed
 * day and loss count. DailyHeartLossManager reads and writes them by casting player objects to
 * this type.
 */
package com.example.dailyheartloss.data;

public interface DailyHeartLossPlayerData {
    double dailyHeartLoss$getCurrentMaximumHealth();

    void dailyHeartLoss$setCurrentMaximumHealth(double maximumHealth);

    long dailyHeartLoss$getDaysProcessed();

    void dailyHeartLoss$setDaysProcessed(long daysProcessed);

    long dailyHeartLoss$getLastProcessedDay();

    void dailyHeartLoss$setLastProcessedDay(long lastProcessedDay);

    long dailyHeartLoss$getTotalReductions();

    void dailyHeartLoss$setTotalReductions(long totalReductions);
}
