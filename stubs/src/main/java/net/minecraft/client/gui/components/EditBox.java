// Stand-in for Minecraft's text field: its value is drawn through its formatter.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
	private String value = "";
	private BiFunction<String, Integer, FormattedCharSequence> formatter = (text, offset) -> FormattedCharSequence.forward(text, Style.EMPTY);

	public EditBox(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// The value is kept whole here, where Minecraft's EditBox cuts it to its maximum length,
		// 32 characters by default.
		this.value = value;
	}

	public void setFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) {
		this.formatter = formatter;
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.text(Minecraft.getInstance().font, formatter.apply(value, 0).text(), getX(), getY() + (getHeight() - 8) / 2, 0xFFE0E0E0, true);
	}
}
