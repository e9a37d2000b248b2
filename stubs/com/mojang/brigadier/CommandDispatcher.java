// Stand-in for Brigadier's command dispatcher: matches a line, word by word, against the registered
// tree of literals and arguments and runs the command it ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown or incomplete command.");

	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) {
		this.roots.add(command);
	}

	/**
	 * A branch whose requirement the source fails is hidden; a word that no visible branch takes is
	 * an error, the argument's own when one refused to parse it.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		List<ArgumentBuilder<S, ?>> branches = this.roots;
		Command<S> command = null;

		// Splits on any run of whitespace; Brigadier expects single spaces and lets some arguments
		// read across them.
		for (String word : input.trim().split("\\s+")) {
			ArgumentBuilder<S, ?> matched = null;
			CommandSyntaxException refusal = null;

			for (ArgumentBuilder<S, ?> branch : branches) {
				if (!branch.getRequirement().test(source)) {
					continue;
				}

				try {
					if (branch.parse(word, arguments)) {
						matched = branch;
						break;
					}
				} catch (CommandSyntaxException exception) {
					refusal = exception;
				}
			}

			if (matched == null) {
				throw refusal != null ? refusal : UNKNOWN_COMMAND.create();
			}

			branches = matched.getArguments();
			command = matched.getCommand();
		}

		if (command == null) {
			throw UNKNOWN_COMMAND.create();
		}

		return command.run(new CommandContext<>(source, arguments));
	}
}
