// Stand-in for Fabric API's chat decorator event: the content phase runs first, then the default, then styling.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerMessageDecoratorEvent {
	public static final Identifier CONTENT_PHASE = Identifier.fromNamespaceAndPath("fabric", "content");
	public static final Identifier STYLING_PHASE = Identifier.fromNamespaceAndPath("fabric", "styling");
	public static final Event<MessageDecorator> EVENT = new Event<>(CONTENT_PHASE, Event.DEFAULT_PHASE, STYLING_PHASE);

	public interface MessageDecorator {
		/** The sender is null for a message that no player sent. */
		Component decorate(ServerPlayer sender, Component message);
	}
}
