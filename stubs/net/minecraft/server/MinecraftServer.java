// Stand-in for the game's dedicated server: online players, worlds and their time, a command
// dispatcher, the Fabric events the mod listens to, and the console lines of the README.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

public class MinecraftServer {
	private final class_3324 playerManager = new class_3324();
	private final Map<String, class_3218> worlds = new HashMap<>();
	private final class_3218 overworld = world("overworld");
	private final Map<String, class_2487> savedPlayers = new HashMap<>();
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
	private final Consumer<String> console;

	public MinecraftServer(Consumer<String> console) {
		this.console = console;
	}

	public class_3324 method_3760() {
		return this.playerManager;
	}

	public class_3218 method_30002() {
		return this.overworld;
	}

	/**
	 * Initializes the mods (once in a JVM, as the loader does), registers the commands with this
	 * server's dispatcher, then announces the start.
	 */
	public void start() {
		FabricLoader.getInstance().initializeMods();
		CommandRegistrationCallback.EVENT.invoker().register(this.dispatcher, new class_7157() {
		}, class_2170.class_5364.DEDICATED);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/**
	 * Every world's clock gains one tick, while the game advances time of day only where the
	 * daylight cycle rule is on.
	 */
	public void tick() {
		this.worlds.values().forEach(world -> world.addTime(1L));
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void print(String text) {
		this.console.accept(text);
	}

	/**
	 * Runs one console line (see README); returns false at "stop".
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+", 3);

		switch (words[0]) {
			case "" -> {
			}
			case "stop" -> {
				return false;
			}
			case "join" -> join(words[1]);
			case "leave" -> leave(player(words[1]));
			case "respawn" -> respawn(player(words[1]));
			case "world" -> changeWorld(player(words[1]), world(words[2]));
			case "time" -> this.overworld.addTime(Long.parseLong(words[2]));
			case "as" -> {
				// Players run commands at level 0 here whatever their operator status; the game
				// gives operators their level.
				class_3222 player = player(words[1]);
				execute(words[2], 0, message -> player.method_7353(message, false));
			}
			default -> execute(line.trim(), 4, message -> print(message.getString()));
		}

		return true;
	}

	private void join(String name) {
		class_3222 player = new class_3222(this, name, this.overworld);
		class_2487 savedData = this.savedPlayers.get(name);

		if (savedData != null) {
			player.method_5749(savedData);
		}

		this.playerManager.method_14571().add(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() {
		}, this);
	}

	private void leave(class_3222 player) {
		class_2487 savedData = new class_2487();
		player.method_5652(savedData);
		this.savedPlayers.put(player.method_5477().getString(), savedData);
		this.playerManager.method_14571().remove(player);
	}

	private void respawn(class_3222 oldPlayer) {
		class_3222 newPlayer = new class_3222(this, oldPlayer.method_5477().getString(), oldPlayer.world);
		// Alive is always false here, as after a death; the game passes true when a player comes
		// back from the End.
		ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, newPlayer, false);
		List<class_3222> players = this.playerManager.method_14571();
		players.set(players.indexOf(oldPlayer), newPlayer);
	}

	private void changeWorld(class_3222 player, class_3218 destination) {
		class_3218 origin = player.world;
		player.world = destination;
		ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, origin, destination);
	}

	private void execute(String command, int permissionLevel, Consumer<class_2561> output) {
		try {
			this.dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, new class_2168(this, permissionLevel, output));
		} catch (CommandSyntaxException exception) {
			output.accept(class_2561.method_43470(exception.getMessage()));
		}
	}

	private class_3218 world(String name) {
		return this.worlds.computeIfAbsent(name, key -> new class_3218());
	}

	private class_3222 player(String name) {
		return this.playerManager.findPlayer(name).orElseThrow(() -> new IllegalArgumentException("No player named " + name + " is online."));
	}
}
