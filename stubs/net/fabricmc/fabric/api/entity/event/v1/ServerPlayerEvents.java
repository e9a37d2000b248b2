// Stand-in for Fabric API's server player events: a new player object copies from the old one.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
	public static final Event<CopyFrom> COPY_FROM = new Event<>(handlers -> (oldPlayer, newPlayer, alive) ->
		handlers.forEach(handler -> handler.copyFromPlayer(oldPlayer, newPlayer, alive)));

	private ServerPlayerEvents() {
	}

	public interface CopyFrom {
		void copyFromPlayer(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
	}
}
