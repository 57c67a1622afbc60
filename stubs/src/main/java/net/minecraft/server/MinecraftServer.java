// Stand-in for Minecraft's integrated server: its world folder, and the chat decorators that a message passes through.
package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.message.v1.ServerMessageDecoratorEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public final class MinecraftServer {
	public final ServerLevel overworld = new ServerLevel(this);
	private final Path world;

	public MinecraftServer(Path world) {
		this.world = world;
	}

	public Path getWorldPath(LevelResource resource) {
		return world.resolve(resource.id()).normalize();
	}

	/** The sender is null for a message from the console. */
	public Component decorate(ServerPlayer sender, Component message) {
		for (var decorator : ServerMessageDecoratorEvent.EVENT.listeners()) message = decorator.decorate(sender, message);
		return message;
	}
}
