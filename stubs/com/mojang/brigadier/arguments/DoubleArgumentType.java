// Stand-in for Brigadier's double argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public final class DoubleArgumentType implements ArgumentType<Double> {
	private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(word -> () -> "Invalid double '" + word + "'.");

	public static DoubleArgumentType doubleArg() {
		return new DoubleArgumentType();
	}

	public static double getDouble(CommandContext<?> context, String name) {
		return context.getArgument(name, Double.class);
	}

	@Override
	public Double parse(String word) throws CommandSyntaxException {
		try {
			// Accepts NaN, Infinity and exponents; Brigadier reads only digits, dots and minus.
			return Double.valueOf(word);
		} catch (NumberFormatException exception) {
			throw INVALID.create(word);
		}
	}
}
