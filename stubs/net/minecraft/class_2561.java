// Stand-in for the game's text (class_2561), a Brigadier message: only what the mod calls.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
	static class_2561 method_43470(String text) {
		return () -> text;
	}
}
