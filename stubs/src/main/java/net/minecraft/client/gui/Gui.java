// Stand-in for Minecraft's GUI state: the HUD and the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
	public final Hud hud = new Hud();
	private Screen screen;

	public Screen screen() {
		return screen;
	}

	/** The stand-in shows no loading overlay. */
	public Object overlay() {
		return null;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		var window = Minecraft.getInstance().getWindow();
		if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}
}
