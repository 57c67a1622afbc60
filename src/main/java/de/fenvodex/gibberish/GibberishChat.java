/*
 * Scrambles player chat on the server with a per-world key. Each running server gets one world
 * identity, loaded from a properties file in its world folder and kept in a weak map. Server start
 * forces that load, and server stop drops the entry. Joining clients that accept the world-context
 * payload receive the identity's id and seed. Every player chat message is rewritten as keyed
 * cipher text, and its insertion style carries the seed.
 */
package de.fenvodex.gibberish;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageDecoratorEvent;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/** Server-side entry point: replaces chat content with keyed, reversible cipher text. */
public final class GibberishChat implements ModInitializer {
	public static final String ENCODED = "gibberish_chat:encoded_v1";
	public static final String KEYED = "gibberish_chat:encoded_v2:";
	/**
	 * Weak keys let a discarded server be collected. The synchronized wrapper makes
	 * computeIfAbsent atomic, so two threads cannot both load the same server's identity.
	 */
	private static final Map<MinecraftServer, WorldIdentity> WORLDS = Collections.synchronizedMap(new WeakHashMap<>());

	private static WorldIdentity world(MinecraftServer server) {
		// The checked IOException is rethrown unchecked because the mapping lambda cannot throw
		// it. A failed load stores no entry, so the next call tries again.
		return WORLDS.computeIfAbsent(server, ignored -> {
			try {
				return WorldIdentity.load(server.getWorldPath(LevelResource.ROOT).resolve("gibberish-world.properties"));
			} catch (IOException exception) {
				throw new IllegalStateException("Cannot load translator world identity", exception);
			}
		});
	}

	@Override
	public void onInitialize() {
		PayloadTypeRegistry.clientboundPlay().register(WorldContext.TYPE, WorldContext.CODEC);
		ServerLifecycleEvents.SERVER_STARTED.register(GibberishChat::world);
		ServerLifecycleEvents.SERVER_STOPPED.register(WORLDS::remove);
		// Tell clients that can receive it which world key the messages are encoded with.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			var identity = world(server);
			if (ServerPlayNetworking.canSend(handler.player, WorldContext.TYPE)) {
				ServerPlayNetworking.send(handler.player, new WorldContext(identity.id(), identity.seed()));
			}
		});
		ServerMessageDecoratorEvent.EVENT.register(ServerMessageDecoratorEvent.CONTENT_PHASE, (player, message) -> {
			// Messages without a sending player pass through unencoded.
			if (player == null) return message;
			long seed = world(player.level().getServer()).seed();
			// The insertion string is KEYED followed by the decimal seed, so seed 42 gives
			// gibberish_chat:encoded_v2:42.
			return Component.literal(Cipher.encode(message.getString(), seed))
				.setStyle(Style.EMPTY.withInsertion(KEYED + seed));
		});
	}
}
