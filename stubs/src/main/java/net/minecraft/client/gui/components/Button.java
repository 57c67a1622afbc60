// Stand-in for Minecraft's button: runs its action when clicked; drawn as a plain box with its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	/** The stand-in does no narration. */
	protected static final CreateNarration DEFAULT_NARRATION = new CreateNarration() { };
	private final OnPress onPress;

	public interface OnPress {
		void onPress(Button button);
	}

	public interface CreateNarration {
	}

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	@Override
	protected void onClick() {
		onPress.onPress(this);
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), active ? 0xFF6F6F6F : 0xFF3A3A3A);
		var font = Minecraft.getInstance().font;
		// The label is centred without clipping, so a label wider than the button spills past both
		// edges; Minecraft scrolls such a label inside the button.
		graphics.text(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2, getY() + (getHeight() - 8) / 2,
			active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() {
			return new Button(x, y, width, height, message, onPress, DEFAULT_NARRATION);
		}
	}
}
