// Stand-in for the game's entity argument (class_2186): one online player, named by the word.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public final class class_2186 implements ArgumentType<String> {
	private static final DynamicCommandExceptionType PLAYER_NOT_FOUND = new DynamicCommandExceptionType(
		name -> class_2561.method_43470("No player named " + name + " is online.")
	);

	public static class_2186 method_9305() {
		return new class_2186();
	}

	@Override
	public String parse(String word) {
		// Only a plain name is accepted, while the game also accepts selectors.
		return word;
	}

	public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
		String playerName = context.getArgument(name, String.class);
		return context.getSource().method_9211().method_3760().findPlayer(playerName).orElseThrow(() -> PLAYER_NOT_FOUND.create(playerName));
	}
}
