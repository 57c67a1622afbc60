// Stand-in for Minecraft's client side of a connection; a new one is made for each join.
package net.minecraft.client.multiplayer;

public final class ClientPacketListener {
}
