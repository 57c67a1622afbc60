// Stand-in for Fabric API's payload type registry: the codec that each payload type is written and read with.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
	/**
	 * The only registry kept here; Fabric API also has separate registries for serverbound and
	 * configuration payloads.
	 */
	private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();
	private final Map<CustomPacketPayload.Type<?>, StreamCodec<FriendlyByteBuf, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND_PLAY;
	}

	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(type, codec) != null) throw new IllegalArgumentException("Payload type registered twice: " + type.id());
	}

	@SuppressWarnings("unchecked")
	public StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec(CustomPacketPayload.Type<?> type) {
		var codec = codecs.get(type);
		if (codec == null) throw new IllegalArgumentException("Unregistered payload type: " + type.id());
		return (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) codec;
	}
}
