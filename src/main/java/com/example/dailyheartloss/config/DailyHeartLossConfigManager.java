/*
 * Owns the single live config object, loading it lazily from daily-heart-loss.json in the loader's
 * config directory and writing it back after every change. All public methods synchronize on the
 * class. getConfig hands out the shared live object, while snapshot returns a private copy. mutate
 * and saveToDisk re-sanitize the live object before writing it. An empty or unreadable file is
 * replaced with defaults, and a successful load rewrites the file with clamped values.
 */
package com.example.dailyheartloss.config;

import com.example.dailyheartloss.DailyHeartLossMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;

public final class DailyHeartLossConfigManager {
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("daily-heart-loss.json");
    /**
     * Built once and only ever copied out, so edits to the live object can never leak into later
     * resets.
     */
    private static final DailyHeartLossConfig DEFAULT_CONFIG = new DailyHeartLossConfig().sanitizedCopy();

    private static DailyHeartLossConfig runtimeConfig = DEFAULT_CONFIG.copy();
    /**
     * Stays false until a load, reset, save or mutate runs; getConfig checks it to load from disk
     * on first access.
     */
    private static boolean loaded;

    private DailyHeartLossConfigManager() {
    }

    public static synchronized DailyHeartLossConfig getConfig() {
        if (!loaded) {
            loadFromDisk();
        }

        return runtimeConfig;
    }

    public static synchronized DailyHeartLossConfig snapshot() {
        return getConfig().copy();
    }

    /**
     * Can be called again to reload, and a missing file is created from defaults; because it holds
     * the class lock, getConfig callers wait until it finishes.
     */
    public static synchronized void loadFromDisk() {
        ensureDirectory();

        if (!Files.exists(CONFIG_PATH)) {
            runtimeConfig = DEFAULT_CONFIG.copy();
            saveInternal();
            loaded = true;

            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            DailyHeartLossConfig loadedConfig = GSON.fromJson(reader, DailyHeartLossConfig.class);

            // Gson returns null for an empty file; throwing here sends that case into the same
            // reset path as malformed JSON.
            if (loadedConfig == null) {
                throw new IOException("Config file was empty.");
            }

            runtimeConfig = loadedConfig.sanitizedCopy();
            // Rewrites the file so that out-of-range values on disk are replaced by their clamped
            // forms.
            saveInternal();
        } catch (Exception exception) {
            DailyHeartLossMod.LOGGER.warn("Daily Heart Loss config was invalid and has been reset.", exception);
            runtimeConfig = DEFAULT_CONFIG.copy();
            saveInternal();
        }

        loaded = true;
    }

    public static synchronized void resetToDefaults() {
        runtimeConfig = DEFAULT_CONFIG.copy();
        saveInternal();
        loaded = true;
    }

    public static synchronized void saveToDisk() {
        runtimeConfig.sanitize();
        saveInternal();
        loaded = true;
    }

    public static synchronized Path getConfigPath() {
        return CONFIG_PATH;
    }

    /**
     * The consumer edits the live object under the lock, and its changes are clamped and written
     * to disk before the lock is released.
     */
    public static synchronized void mutate(Consumer<DailyHeartLossConfig> mutation) {
        mutation.accept(runtimeConfig);
        runtimeConfig.sanitize();
        saveInternal();
        loaded = true;
    }

    private static void ensureDirectory() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
        } catch (IOException exception) {
            DailyHeartLossMod.LOGGER.error("Could not create the config directory.", exception);
        }
    }

    /**
     * Writes a sanitized copy, so the file is clamped even when the live object was edited
     * directly through getConfig; a failed write is only logged, and the in-memory config keeps
     * its values.
     */
    private static void saveInternal() {
        ensureDirectory();

        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
            GSON.toJson(runtimeConfig.sanitizedCopy(), writer);
        } catch (IOException exception) {
            DailyHeartLossMod.LOGGER.error("Could not save the Daily Heart Loss config.", exception);
        }
    }
}
