// Stand-in for Minecraft's drawable text sequence: one line of styled text.
package net.minecraft.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public record FormattedCharSequence(FormattedText text) {
	public static FormattedCharSequence forward(String text, Style style) {
		return new FormattedCharSequence(Component.literal(text).setStyle(style));
	}
}
