// Stand-in for Minecraft's chat screen: the chat input at the bottom, drawn through formatChat.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class ChatScreen extends Screen {
	protected EditBox input;
	private final String initial;

	public ChatScreen(String initial, boolean isDraft) {
		super(Component.literal("Chat screen"));
		this.initial = initial;
	}

	@Override
	protected void init() {
		// A rebuild keeps what was typed.
		String value = input == null ? initial : input.getValue();
		input = new EditBox(4, height - 12, width - 4, 12, Component.literal("Chat"));
		input.setValue(value);
		input.setFormatter(this::formatChat);
		addRenderableWidget(input);
		setInitialFocus(input);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(2, height - 14, width - 2, height - 2, 0x80000000);
		super.extractRenderState(graphics, mouseX, mouseY, delta);
	}

	/** Chat lines take no clicks in the stand-in, so a click goes on to the widgets. */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return super.mouseClicked(event, doubleClick);
	}

	private FormattedCharSequence formatChat(String text, int offset) {
		return FormattedCharSequence.forward(text, Style.EMPTY);
	}
}
