// Stand-in for Minecraft's font: every character is 6 pixels wide, and a message is one line.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
	public final int lineHeight = 9;

	public int width(String text) {
		return 6 * text.codePointCount(0, text.length());
	}

	public int width(FormattedText text) {
		return width(text.getString());
	}

	public List<FormattedCharSequence> split(FormattedText text, int width) {
		return List.of(new FormattedCharSequence(text));
	}
}
