/*
 * Adds per-player state for daily heart loss to class_1657 instances and exposes it through the
 * DailyHeartLossPlayerData getters and setters. The state is carried across saves by hooking the
 * entity's custom NBT write and read at their tails. The read hook replaces the fields only when a
 * compound exists under DATA_KEY; otherwise the field initializers stay in effect.
 */
package com.example.dailyheartloss.mixin;

import com.example.dailyheartloss.data.DailyHeartLossPlayerData;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements DailyHeartLossPlayerData {
    /**
     * Name of the single nested compound; the four value keys below are scoped inside it rather
     * than sitting beside the entity's own keys.
     */
    @Unique
	private static final String DATA_KEY = "daily_heart_loss";
    @Unique
	private static final String CURRENT_MAX_HEALTH_KEY = "current_max_health";
    @Unique
	private static final String DAYS_PROCESSED_KEY = "days_processed";
    @Unique
	private static final String LAST_PROCESSED_DAY_KEY = "last_processed_day";
    @Unique
	private static final String TOTAL_REDUCTIONS_KEY = "total_reductions";

    /**
     * Default used for players without a saved compound; the setter stores any value without
     * checks.
     */
    @Unique
	private double dailyHeartLoss$currentMaximumHealth = 20.0D;
    @Unique
	private long dailyHeartLoss$daysProcessed;
    /**
     * Starts at -1 and stays there until a setter or a load replaces it.
     */
    @Unique
	private long dailyHeartLoss$lastProcessedDay = -1L;
    @Unique
	private long dailyHeartLoss$totalReductions;

	/**
	 * Running at TAIL adds the nested compound after the base method has written its own data.
	 */
	@Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
	private void dailyHeartLoss$writeCustomDataToNbt(class_2487 nbt, CallbackInfo callbackInfo) {
		class_2487 modData = new class_2487();
		modData.method_10549(CURRENT_MAX_HEALTH_KEY, this.dailyHeartLoss$currentMaximumHealth);
		modData.method_10544(DAYS_PROCESSED_KEY, this.dailyHeartLoss$daysProcessed);
		modData.method_10544(LAST_PROCESSED_DAY_KEY, this.dailyHeartLoss$lastProcessedDay);
		modData.method_10544(TOTAL_REDUCTIONS_KEY, this.dailyHeartLoss$totalReductions);
		// The read hook must look under this same DATA_KEY, or saved values are silently ignored.
		nbt.method_10566(DATA_KEY, modData);
	}

	@Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
	private void dailyHeartLoss$readCustomDataFromNbt(class_2487 nbt, CallbackInfo callbackInfo) {
		// 10 is the NBT compound tag type
		if (!nbt.method_10573(DATA_KEY, 10)) {
			// Older or new saves without the compound keep the initializer values, for example
			// lastProcessedDay stays -1.
			return;
		}

		class_2487 modData = nbt.method_10562(DATA_KEY);
		// Keys must match those used in the write hook, so renaming one constant affects both
		// directions at once.
		this.dailyHeartLoss$currentMaximumHealth = modData.method_10574(CURRENT_MAX_HEALTH_KEY);
		this.dailyHeartLoss$daysProcessed = modData.method_10537(DAYS_PROCESSED_KEY);
		this.dailyHeartLoss$lastProcessedDay = modData.method_10537(LAST_PROCESSED_DAY_KEY);
		this.dailyHeartLoss$totalReductions = modData.method_10537(TOTAL_REDUCTIONS_KEY);
	}

    @Override
	public double dailyHeartLoss$getCurrentMaximumHealth() {
		return this.dailyHeartLoss$currentMaximumHealth;
	}

    /**
     * Setters store values unchanged; callers are responsible for ranges.
     */
    @Override
	public void dailyHeartLoss$setCurrentMaximumHealth(double currentMaximumHealth) {
		this.dailyHeartLoss$currentMaximumHealth = currentMaximumHealth;
	}

    @Override
	public long dailyHeartLoss$getDaysProcessed() {
		return this.dailyHeartLoss$daysProcessed;
	}

    @Override
	public void dailyHeartLoss$setDaysProcessed(long daysProcessed) {
		this.dailyHeartLoss$daysProcessed = daysProcessed;
	}

    @Override
	public long dailyHeartLoss$getLastProcessedDay() {
		return this.dailyHeartLoss$lastProcessedDay;
	}

    @Override
	public void dailyHeartLoss$setLastProcessedDay(long lastProcessedDay) {
		this.dailyHeartLoss$lastProcessedDay = lastProcessedDay;
	}

    @Override
	public long dailyHeartLoss$getTotalReductions() {
		return this.dailyHeartLoss$totalReductions;
	}

    @Override
	public void dailyHeartLoss$setTotalReductions(long totalReductions) {
		this.dailyHeartLoss$totalReductions = totalReductions;
	}
}
