// Stand-in for Brigadier's message: text of feedback and errors.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
