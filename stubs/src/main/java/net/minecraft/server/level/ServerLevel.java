// Stand-in for Minecraft's server world.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

public final class ServerLevel {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}
}
