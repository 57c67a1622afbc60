// Stand-in game: loads the mods as Fabric would, runs the integrated server and its client, and takes one command a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Unlike Minecraft's Main, which opens the game window from parsed launch options, this takes at
 * most one argument, the game directory (run by default), and reads commands from standard input.
 */
public final class Main {
	/** The mods' entrypoints run once a process, as the loader runs them once a game. */
	private static boolean loaded;
	private final PrintStream out;
	private final Minecraft minecraft = new Minecraft();
	private final MinecraftServer server;
	private ServerPlayer player;
	private int mouseX = -1;
	private int mouseY = -1;

	public static void main(String[] args) throws Exception {
		Main game = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out);
		var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = ""; line != null; ) {
			line = in.readLine();
			try {
				if (!game.command(line == null ? "quit" : line)) break;
			} catch (RuntimeException failure) {
				// A mistyped number, for one; the game goes on.
				System.out.println("Failed: " + failure);
			}
		}
		System.exit(0);
	}

	public Main(Path gameDir, PrintStream out) throws Exception {
		this.out = out;
		FabricLoader loader = FabricLoader.getInstance();
		loader.setGameDir(gameDir);
		if (!loaded) {
			loaded = true;
			for (var mod : loader.getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
			for (var mod : loader.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
		}
		server = new MinecraftServer(gameDir.resolve("saves/world"));
		Files.createDirectories(server.getWorldPath(LevelResource.ROOT));
		// Only SERVER_STARTED fires here, with no SERVER_STARTING before it as a Fabric server
		// start would send.
		for (var listener : ServerLifecycleEvents.SERVER_STARTED.listeners()) listener.onServerStarted(server);
		out.println("Server started on " + server.getWorldPath(LevelResource.ROOT).toAbsolutePath());
		join();
	}

	private void join() {
		var connection = new ClientPacketListener();
		minecraft.setConnection(connection);
		player = new ServerPlayer(server.overworld);
		// No INIT event comes before JOIN on either side, and both JOIN loops give a null packet
		// sender where Fabric passes a real one.
		for (var listener : ClientPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(connection, null, minecraft);
		for (var listener : ServerPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(new ServerGamePacketListenerImpl(player), null, server);
		out.println("Joined the world");
	}

	private void leave() {
		// No ServerPlayConnectionEvents.DISCONNECT fires on leaving, unlike on a Fabric server.
		for (var listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) listener.onPlayDisconnect(minecraft.getConnection(), minecraft);
		minecraft.setConnection(null);
		minecraft.gui.setScreen(null);
		player = null;
		out.println("Left the world");
	}

	/** Runs one command line and tells whether the game goes on. */
	public boolean command(String line) throws Exception {
		String[] words = line.strip().split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		String[] numbers = rest.isBlank() ? new String[0] : rest.split("\\s+");
		Screen screen = minecraft.gui.screen();
		switch (words[0]) {
			case "" -> { }
			case "chat", "say" -> {
				if (player == null) {
					out.println("Not in a world");
					return true;
				}
				Component message = server.decorate(words[0].equals("chat") ? player : null, Component.literal(rest));
				var chat = minecraft.gui.hud.getChat();
				chat.addMessage(message);
				out.println("Chat: " + chat.lines().getFirst().text().getString());
			}
			case "open" -> {
				if (player != null && screen == null) minecraft.gui.setScreen(new ChatScreen("", false));
				out.println("Screen: " + name(minecraft.gui.screen()));
			}
			case "type" -> {
				if (screen != null && screen.getFocused() instanceof EditBox input) {
					input.setValue(rest);
					out.println("Typed into the chat input");
				} else {
					out.println("No text field is focused");
				}
			}
			case "close" -> {
				if (screen != null) screen.onClose();
				out.println("Screen: " + name(minecraft.gui.screen()));
			}
			case "click" -> {
				mouseX = Integer.parseInt(numbers[0]);
				mouseY = Integer.parseInt(numbers[1]);
				var event = new MouseButtonEvent(mouseX, mouseY, numbers.length > 2 ? Integer.parseInt(numbers[2]) : 0);
				boolean taken = screen != null && screen.mouseClicked(event, false);
				out.println((taken ? "Click taken" : "Nothing took the click") + "; screen: " + name(minecraft.gui.screen()));
			}
			case "resize" -> {
				minecraft.getWindow().setGuiScaledSize(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
				if (screen != null) screen.resize(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
				out.println("Window: " + numbers[0] + " x " + numbers[1]);
			}
			case "wait" -> {
				long ticks = Math.round(Double.parseDouble(rest) * 20);
				long start = System.nanoTime();
				for (long tick = 1; tick <= ticks; tick++) {
					Thread.sleep(Math.max(0L, (start + tick * 50_000_000L - System.nanoTime()) / 1_000_000L));
					minecraft.tick();
				}
				out.println("Waited " + ticks + " ticks; screen: " + name(minecraft.gui.screen()));
			}
			case "show" -> show(minecraft.extractFrame(mouseX, mouseY));
			case "shot" -> {
				ImageIO.write(minecraft.extractFrame(mouseX, mouseY).image(), "png", Path.of(rest).toFile());
				out.println("Saved " + rest);
			}
			case "leave" -> {
				if (player != null) leave();
				else out.println("Not in a world");
			}
			case "join" -> {
				if (player == null) join();
				else out.println("Already in the world");
			}
			case "quit" -> {
				if (player != null) leave();
				// No SERVER_STOPPING fires before this, though Fabric sends it first when a server
				// stops.
				for (var listener : ServerLifecycleEvents.SERVER_STOPPED.listeners()) listener.onServerStopped(server);
				out.println("Server stopped");
				return false;
			}
			default -> out.println("Unknown command: " + words[0]);
		}
		return true;
	}

	private static String name(Screen screen) {
		return screen == null ? "none" : screen.getClass().getSimpleName();
	}

	private void show(GuiGraphicsExtractor frame) {
		Screen screen = minecraft.gui.screen();
		out.println("Screen: " + name(screen) + (player == null ? " (not in a world)" : ""));
		for (String drawn : frame.drawn()) out.println("  " + drawn);
		if (screen != null) {
			for (AbstractWidget widget : screen.children()) {
				out.println("  widget " + widget.getClass().getSimpleName() + " \"" + widget.getMessage().getString() + "\" at "
					+ widget.getX() + "," + widget.getY() + " size " + widget.getWidth() + "x" + widget.getHeight()
					+ (widget.active ? " active" : " inactive") + (widget.isFocused() ? " focused" : "")
					+ (widget.getTooltip() == null ? "" : " tooltip \"" + widget.getTooltip().message().getString() + "\""));
			}
		}
		for (FormattedCharSequence line : minecraft.gui.hud.getChat().lines()) out.println("  chat line: " + line.text().getString());
	}
}
