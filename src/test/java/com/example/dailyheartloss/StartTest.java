/*
 * Starts the server's main class in a separate JVM whose working directory is a temporary game
 * folder, then checks the config file that startup leaves in that folder. Each startWith call can
 * write a config first, then runs one full start with closed input, requires exit code 0, keeps
 * the combined log, and returns the file as parsed JSON. The test covers a missing file,
 * out-of-range values that get corrected, and text that cannot be parsed.
 */
package com.example.dailyheartloss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server as the start command does, in its own JVM with a game folder of its
 * own, with no console input.
 */
class StartTest {
	private static final JsonObject DEFAULTS = JsonParser.parseString("{\"enabled\": true, \"healthLostPerDay\": 2.0, \"daysPerLoss\": 1,"
		+ " \"startingHealth\": 20.0, \"minimumHealth\": 1.0, \"broadcastMessages\": false, \"sendPrivateMessages\": true}").getAsJsonObject();

	@TempDir
	Path gameDirectory;
	private String log;

	private JsonObject startWith(String configText) throws IOException, InterruptedException {
		Path config = this.gameDirectory.resolve("config/daily-heart-loss.json");
		if (configText != null) {
			Files.createDirectories(config.getParent());
			Files.writeString(config, configText);
		}

		// The child JVM gets this JVM's class path and system class loader property, so it loads
		// the mod through the same loader setup.
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xshare:off",
			"-Djava.system.class.loader=" + System.getProperty("java.system.class.loader"),
			"-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
			.directory(this.gameDirectory.toFile())
			.redirectErrorStream(true)
			.start();
		// Closing the child's input gives it end of input at once, so the process finishes after
		// starting and waitFor returns.
		server.getOutputStream().close();
		this.log = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, server.waitFor());

		return JsonParser.parseString(Files.readString(config)).getAsJsonObject();
	}

	@Test
	void startCreatesNormalizesOrResetsTheConfigFile() throws IOException, InterruptedException {
		assertEquals(DEFAULTS, startWith(null));

		JsonObject normalized = DEFAULTS.deepCopy();
		normalized.addProperty("minimumHealth", 6.0D);
		normalized.addProperty("startingHealth", 6.0D);
		normalized.addProperty("healthLostPerDay", 0.0D);
		// Bad values are corrected rather than rejected. daysPerLoss -3 returns to 1,
		// healthLostPerDay -1 becomes 0.0, and startingHealth 4, which is below the floor of 6, is
		// raised to 6.
		assertEquals(normalized, startWith("{\"daysPerLoss\": -3, \"minimumHealth\": 6, \"startingHealth\": 4, \"healthLostPerDay\": -1}"));

		// Neither text parses as a JSON object, so each start writes the defaults back and logs
		// the reset.
		for (String unreadable : new String[] {"", "{\"daysPerLoss\": "}) {
			assertEquals(DEFAULTS, startWith(unreadable));
			assertTrue(this.log.contains("Daily Heart Loss config was invalid and has been reset."), unreadable);
		}
	}
}
