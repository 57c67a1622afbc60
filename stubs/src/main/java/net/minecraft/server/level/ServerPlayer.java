// Stand-in for Minecraft's player on the server.
package net.minecraft.server.level;

public final class ServerPlayer {
	private final ServerLevel level;

	public ServerPlayer(ServerLevel level) {
		this.level = level;
	}

	public ServerLevel level() {
		return level;
	}
}
