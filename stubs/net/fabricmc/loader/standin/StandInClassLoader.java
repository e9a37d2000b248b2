// Stand-in for Fabric Loader's game class loader: set as the JVM's system class loader, it defines
// the game, Fabric and Brigadier stand-ins, the mod and its tests child-first, each passed through
// the Mixin transformer so that the mod's mixins apply. Everything else comes from the parent.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInClassLoader extends ClassLoader {
	private static final String[] CHILD_FIRST_PACKAGES = {"net.minecraft.", "net.fabricmc.", "com.mojang.brigadier.", "com.example.dailyheartloss."};

	private IMixinTransformer transformer;

	public StandInClassLoader(ClassLoader parent) {
		super(parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isChildFirst(name)) {
			return super.loadClass(name, resolve);
		}

		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);

			if (loaded == null) {
				byte[] bytes = readClassBytes(name);
				bytes = transformer().transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}

			return loaded;
		}
	}

	boolean isLoaded(String name) {
		return findLoadedClass(name) != null;
	}

	byte[] readClassBytes(String name) throws ClassNotFoundException {
		try (InputStream input = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (input == null) {
				throw new ClassNotFoundException(name);
			}
			return input.readAllBytes();
		} catch (IOException exception) {
			throw new ClassNotFoundException(name, exception);
		}
	}

	private static boolean isChildFirst(String name) {
		if (name.startsWith(StandInClassLoader.class.getPackageName() + ".")) {
			return false;
		}

		for (String prefix : CHILD_FIRST_PACKAGES) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Starts Mixin on the first class defined here: the mixin configs named by fabric.mod.json,
	 * then the INIT and DEFAULT phases.
	 */
	private IMixinTransformer transformer() {
		if (this.transformer == null) {
			MixinBootstrap.init();

			try (Reader reader = new InputStreamReader(getParent().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
				for (JsonElement config : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("mixins")) {
					Mixins.addConfiguration(config.getAsString());
				}

				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			} catch (IOException | ReflectiveOperationException exception) {
				throw new IllegalStateException("Could not start Mixin.", exception);
			}

			this.transformer = StandInMixinService.createTransformer();
		}

		return this.transformer;
	}
}
