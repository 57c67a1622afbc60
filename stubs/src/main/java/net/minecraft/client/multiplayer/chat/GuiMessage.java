// Stand-in for Minecraft's received chat message, from which the chat builds its lines.
package net.minecraft.client.multiplayer.chat;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiMessage {
	private final Component content;

	public GuiMessage(Component content) {
		this.content = content;
	}

	public Component content() {
		return content;
	}

	public List<FormattedCharSequence> splitLines(Font font, int width) {
		return font.split(content, width);
	}
}
