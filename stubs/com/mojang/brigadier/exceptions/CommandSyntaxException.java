// Stand-in for Brigadier's command error: its message is what the console prints.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(Message message) {
		super(message.getString());
	}
}
