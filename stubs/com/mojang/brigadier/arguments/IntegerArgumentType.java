// Stand-in for Brigadier's integer argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public final class IntegerArgumentType implements ArgumentType<Integer> {
	private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(word -> () -> "Invalid integer '" + word + "'.");

	public static IntegerArgumentType integer() {
		return new IntegerArgumentType();
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	@Override
	public Integer parse(String word) throws CommandSyntaxException {
		try {
			// Integer.valueOf also takes a leading plus sign, which Brigadier's reader does not.
			return Integer.valueOf(word);
		} catch (NumberFormatException exception) {
			throw INVALID.create(word);
		}
	}
}
