// Stand-in for Fabric API's server play networking: a payload is written with its registered codec and read by the client.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	/** A client can receive what it registered a receiver for. */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return ClientPlayNetworking.registered(type);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		PayloadTypeRegistry.clientboundPlay().codec(payload.type()).encode(buffer, payload);
		ClientPlayNetworking.receive(payload.type(), buffer);
	}
}
