// Stand-in for the game's dedicated server start: runs the stand-in server in the working
// directory, one console line from standard input at a time, with a tick after each line.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws IOException {
		MinecraftServer server = new MinecraftServer(System.out::println);
		server.start();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				if (!server.handle(line)) {
					return;
				}
			} catch (RuntimeException exception) {
				server.print("Could not run \"" + line + "\": " + exception.getMessage());
			}

			server.tick();
		}
	}
}
