// Part of the stand-in start, run inside Maven just before exec:exec starts the server: the exec
// plugin reads Maven's standard input itself (and never passes its end on), so this empties
// Maven's System.in, and the server, which inherits the console, reads every line and the end.
package net.fabricmc.loader.standin;

import java.io.InputStream;

public final class ConsoleHandOver {
	private ConsoleHandOver() {
	}

	public static void main(String[] args) {
		System.setIn(InputStream.nullInputStream());
	}
}
