/*
 * Static argument checks that return the value unchanged when it passes and otherwise throw a
 * CommandSyntaxException. The double overloads check finiteness before the range check, while the
 * int overload does not need to. sanitizeConfig simply delegates to the config's own sanitize.
 */
package com.example.dailyheartloss.util;

import com.example.dailyheartloss.config.DailyHeartLossConfig;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.class_2561;

public final class DailyHeartLossValidation {
	/**
	 * The message is "Invalid value for " plus the argument, so a key "x" with minimum 1.0 reads
	 * "Invalid value for x must be at least 1.0".
	 */
	private static final DynamicCommandExceptionType INVALID_KEY_VALUE = new DynamicCommandExceptionType(
			value -> class_2561.method_43470("Invalid value for " + value)
	);

	private DailyHeartLossValidation() {
	}

	public static double requireFinite(double value, String key) throws CommandSyntaxException {
		if (!Double.isFinite(value)) {
			throw INVALID_KEY_VALUE.create(key);
		}
		return value;
	}

	public static double requireAtLeast(double value, double minimum, String key) throws CommandSyntaxException {
		// Needed because NaN < minimum is false, so NaN would otherwise pass the range test.
		requireFinite(value, key);
		if (value < minimum) {
			throw INVALID_KEY_VALUE.create(key + " must be at least " + minimum);
		}
		return value;
	}

	public static int requireAtLeast(int value, int minimum, String key) throws CommandSyntaxException {
		if (value < minimum) {
			throw INVALID_KEY_VALUE.create(key + " must be at least " + minimum);
		}
		return value;
	}

	public static double requireNonNegative(double value, String key) throws CommandSyntaxException {
		requireFinite(value, key);
		// Negative zero passes, since -0.0 < 0 is false.
		if (value < 0) {
			throw INVALID_KEY_VALUE.create(key + " must be non-negative.");
		}
		return value;
	}

	public static void requireRelationship(boolean condition, String message) throws CommandSyntaxException {
		if (!condition) {
			// The message text is used verbatim, with no "Invalid value for" prefix.
			throw new SimpleCommandExceptionType(class_2561.method_43470(message)).create();
		}
	}

	public static void sanitizeConfig(DailyHeartLossConfig config) {
		config.sanitize();
	}
}
