// Stand-in for Minecraft's client: its connection, window, GUI, task queue, tick and frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class Minecraft {
	private static Minecraft instance;
	public final Gui gui = new Gui();
	public final Font font = new Font();
	/** The local player; the stand-in only tells whether there is one. */
	public Object player;
	private final Window window = new Window();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private ClientPacketListener connection;

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	/** A null connection leaves the world. */
	public void setConnection(ClientPacketListener connection) {
		this.connection = connection;
		player = connection == null ? null : new Object();
	}

	/** Runs the task on the client thread, at the next tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		if (gui.screen() != null) gui.screen().tick();
		for (var listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
	}

	/** The chat, then the HUD elements when no screen is open, or the open screen. */
	public GuiGraphicsExtractor extractFrame(int mouseX, int mouseY) {
		var graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
		gui.hud.getChat().extractRenderState(graphics, window.getGuiScaledHeight());
		Screen screen = gui.screen();
		if (screen == null) {
			for (var element : HudElementRegistry.ELEMENTS.values()) element.extractRenderState(graphics, 0.0F);
		} else {
			screen.extractBackground(graphics, mouseX, mouseY, 0.0F);
			screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
		}
		return graphics;
	}
}
