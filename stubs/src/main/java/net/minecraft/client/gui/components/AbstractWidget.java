// Stand-in for Minecraft's widget: bounds, label, tooltip, active and focus state, and a left click inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	public boolean active = true;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private Component message;
	private Tooltip tooltip;
	private boolean focused;
	private boolean hovered;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public Component getMessage() { return message; }
	public void setMessage(Component message) { this.message = message; }
	public Tooltip getTooltip() { return tooltip; }
	public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
	public boolean isFocused() { return focused; }
	public void setFocused(boolean focused) { this.focused = focused; }
	public boolean isHoveredOrFocused() { return hovered || focused; }

	private boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		hovered = isMouseOver(mouseX, mouseY);
		extractContents(graphics, mouseX, mouseY, delta);
	}

	protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

	/** Takes a left click inside an active widget. */
	public boolean mouseClicked(MouseButtonEvent event) {
		// Minecraft's widget also skips a hidden widget and plays a click sound before onClick;
		// neither happens here.
		if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
		onClick();
		return true;
	}

	protected void onClick() {
	}
}
