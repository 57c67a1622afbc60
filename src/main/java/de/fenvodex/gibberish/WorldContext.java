/*
 * Tells a client which world identity and seed chat is encoded with. The codec writes the UUID and
 * then the seed, and reads them back in the same order, which both sides must keep.
 */
package de.fenvodex.gibberish;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record WorldContext(UUID id, long seed) implements CustomPacketPayload {
	public static final Type<WorldContext> TYPE = new Type<>(Identifier.fromNamespaceAndPath("gibberish_chat", "world_context"));
	public static final StreamCodec<FriendlyByteBuf, WorldContext> CODEC = StreamCodec.of(
		(buffer, value) -> {
			buffer.writeUUID(value.id);
			buffer.writeLong(value.seed);
		},
		buffer -> new WorldContext(buffer.readUUID(), buffer.readLong())
	);
	@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
