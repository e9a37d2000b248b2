// Stand-in for Fabric API's event: handlers in registration order, called through the invoker.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
	private final List<T> handlers = new CopyOnWriteArrayList<>();
	private final T invoker;

	/**
	 * The factory makes the invoker from the live list of handlers.
	 */
	public Event(Function<List<T>, T> invokerFactory) {
		this.invoker = invokerFactory.apply(this.handlers);
	}

	public void register(T handler) {
		this.handlers.add(handler);
	}

	public T invoker() {
		return this.invoker;
	}
}
