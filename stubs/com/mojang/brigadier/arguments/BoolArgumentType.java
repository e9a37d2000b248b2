// Stand-in for Brigadier's boolean argument: "true" or "false".
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public final class BoolArgumentType implements ArgumentType<Boolean> {
	private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(word -> () -> "Invalid boolean '" + word + "'.");

	public static BoolArgumentType bool() {
		return new BoolArgumentType();
	}

	public static boolean getBool(CommandContext<?> context, String name) {
		return context.getArgument(name, Boolean.class);
	}

	@Override
	public Boolean parse(String word) throws CommandSyntaxException {
		if (!word.equals("true") && !word.equals("false")) {
			throw INVALID.create(word);
		}
		return Boolean.valueOf(word);
	}
}
