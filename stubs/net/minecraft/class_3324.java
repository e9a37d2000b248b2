// Stand-in for the game's player manager (class_3324): the list of online players, found by name.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_3324 {
	private final List<class_3222> players = new ArrayList<>();

	public List<class_3222> method_14571() {
		return this.players;
	}

	public Optional<class_3222> findPlayer(String name) {
		return this.players.stream().filter(player -> player.method_5477().getString().equals(name)).findFirst();
	}
}
