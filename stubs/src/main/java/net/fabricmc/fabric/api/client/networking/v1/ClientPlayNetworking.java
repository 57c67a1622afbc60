// Stand-in for Fabric API's client play networking: reads a payload with its registered codec and hands it to the receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		Minecraft client();
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static boolean registered(CustomPacketPayload.Type<?> type) {
		return RECEIVERS.containsKey(type);
	}

	/** Runs where the network thread would; the receiver moves its work to the client thread itself. */
	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload.Type<?> type, FriendlyByteBuf buffer) {
		CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().codec(type).decode(buffer);
		((PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(type)).receive(payload, Minecraft::getInstance);
	}
}
