// Stand-in for Minecraft's chat: the received messages, and the lines built from them, newest first.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ChatComponent {
	private static final int WIDTH = 320;
	private final List<GuiMessage> allMessages = new ArrayList<>();
	private final List<FormattedCharSequence> trimmedMessages = new ArrayList<>();

	public void addMessage(Component content) {
		GuiMessage message = new GuiMessage(content);
		allMessages.addFirst(message);
		addLines(message);
	}

	private void addLines(GuiMessage message) {
		for (FormattedCharSequence line : message.splitLines(Minecraft.getInstance().font, WIDTH)) trimmedMessages.addFirst(line);
	}

	/** Builds every line anew from the messages. */
	public void rescaleChat() {
		trimmedMessages.clear();
		for (GuiMessage message : allMessages.reversed()) addLines(message);
	}

	public List<FormattedCharSequence> lines() {
		return trimmedMessages;
	}

	/** Draws the ten newest lines above the chat input. */
	public void extractRenderState(GuiGraphicsExtractor graphics, int screenHeight) {
		var font = Minecraft.getInstance().font;
		for (int index = 0; index < Math.min(10, trimmedMessages.size()); index++) {
			graphics.text(font, trimmedMessages.get(index).text(), 4, screenHeight - 40 - index * font.lineHeight, 0xFFFFFFFF, true);
		}
	}
}
