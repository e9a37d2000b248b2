// Stand-in for Brigadier's command error whose message is made from a value.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import java.util.function.Function;

public class DynamicCommandExceptionType {
	private final Function<Object, Message> messageFunction;

	public DynamicCommandExceptionType(Function<Object, Message> messageFunction) {
		this.messageFunction = messageFunction;
	}

	public CommandSyntaxException create(Object value) {
		return new CommandSyntaxException(this.messageFunction.apply(value));
	}
}
