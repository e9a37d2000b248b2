// Stand-in for Fabric Loader: the config folder inside the game folder (the working directory),
// and the `main` entrypoints of fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private boolean modsInitialized;

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}

	/**
	 * Calls each `main` entrypoint of fabric.mod.json, the first time only.
	 */
	public synchronized void initializeMods() {
		if (this.modsInitialized) {
			return;
		}

		this.modsInitialized = true;
		ClassLoader loader = FabricLoader.class.getClassLoader();

		try (Reader reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
				((ModInitializer) loader.loadClass(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
			}
		} catch (IOException | ReflectiveOperationException exception) {
			throw new IllegalStateException("Could not initialize the mod.", exception);
		}
	}
}
