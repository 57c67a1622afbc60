// Stand-in for Minecraft's screen: lays out its widgets in init(), keeps focus, draws them, and hands a click to the widget under the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<AbstractWidget> children = new ArrayList<>();
	private AbstractWidget focused;

	/** The stand-in draws no titles. */
	protected Screen(Component title) {
	}

	/** Called when the screen opens. */
	public final void init(int width, int height) {
		minecraft = Minecraft.getInstance();
		font = minecraft.font;
		this.width = width;
		this.height = height;
		rebuildWidgets();
	}

	protected void init() {
	}

	protected void rebuildWidgets() {
		children.clear();
		focused = null;
		init();
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		rebuildWidgets();
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public List<AbstractWidget> children() {
		return children;
	}

	public AbstractWidget getFocused() {
		return focused;
	}

	protected void setInitialFocus(AbstractWidget widget) {
		if (focused != null) focused.setFocused(false);
		focused = widget;
		widget.setFocused(true);
	}

	public void tick() {
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	public boolean isPauseScreen() {
		return true;
	}

	/**
	 * Draws nothing here; Minecraft's screen darkens or blurs what lies behind it.
	 */
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		for (AbstractWidget widget : List.copyOf(children)) widget.extractRenderState(graphics, mouseX, mouseY, delta);
	}

	/** The widget that takes the click gets the focus. */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (AbstractWidget widget : List.copyOf(children)) {
			if (widget.mouseClicked(event)) {
				if (children.contains(widget)) setInitialFocus(widget);
				return true;
			}
		}
		return false;
	}
}
