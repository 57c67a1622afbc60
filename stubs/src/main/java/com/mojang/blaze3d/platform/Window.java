// Stand-in for Minecraft's game window: only its GUI-scaled size.
package com.mojang.blaze3d.platform;

public final class Window {
	private int width = 427;
	private int height = 240;

	public int getGuiScaledWidth() {
		return width;
	}

	public int getGuiScaledHeight() {
		return height;
	}

	public void setGuiScaledSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
