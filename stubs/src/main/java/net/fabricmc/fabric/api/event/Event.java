// Stand-in for Fabric API's event: keeps its listeners and hands them out phase by phase, in the order of registration.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Event<T> {
	public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");
	private final Map<Identifier, List<T>> phases = new LinkedHashMap<>();

	/** The phases run in the given order; with none, only the default phase exists. */
	public Event(Identifier... order) {
		for (Identifier phase : order.length == 0 ? new Identifier[] {DEFAULT_PHASE} : order) phases.put(phase, new ArrayList<>());
	}

	public void register(T listener) {
		register(DEFAULT_PHASE, listener);
	}

	public void register(Identifier phase, T listener) {
		phases.get(phase).add(listener);
	}

	public List<T> listeners() {
		return phases.values().stream().flatMap(List::stream).toList();
	}
}
