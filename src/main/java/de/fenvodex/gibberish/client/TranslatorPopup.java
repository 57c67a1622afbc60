/*
 * Static state and drawing for the fake ad card. show picks a new offer, and render draws the card
 * scaled to the layout each frame. click handles the close X, which snoozes the schedule, and
 * REMOVE ADS, which starts the animation and permanently unlocks the translator. The buttons react
 * only while the chat screen is open; otherwise render disables hovering and click ignores input.
 */
package de.fenvodex.gibberish.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class TranslatorPopup {
	private static final int W = PopupLayout.WIDTH;
	private static final Identifier GIF =
			Identifier.fromNamespaceAndPath(
					"gibberish_chat",
					"textures/gui/rickroll.png");

	private static final PopupOffers OFFERS =
			new PopupOffers(new Random());

	/**
	 * Starts at the first offer so render never sees null.
	 */
	private static PopupOffers.Offer offer = PopupOffers.ALL.getFirst();
	private static boolean visible;
	private static boolean rickroll;
	private static long started;

	public static void show() {
		// Does nothing when the world is permanently unlocked or a card is already visible, so a
		// card on screen is never swapped out.
		if (!TranslatorAds.permanent() && !visible) {
			offer = OFFERS.next();
			visible = true;
			rickroll = false;
		}
	}

	public static void clear() {
		visible = false;
	}

	/**
	 * elapsed is in milliseconds: a 1600 ms loop of 50 ms frames gives frames 0 to 31, and
	 * floorMod keeps negative input in range. Example: 1725 ms leaves 125, and 125 / 50 = 2.
	 */
	public static int frame(long elapsed) {
		return Math.floorMod(elapsed, 1600) / 50;
	}

	private static int height() {
		// The taller layout height is used while the animation shows, because its last line sits
		// at y + 153.
		return rickroll ? PopupLayout.MAX_HEIGHT : 142;
	}

	private static PopupLayout layout() {
		Window window = Minecraft.getInstance().getWindow();
		return PopupLayout.fit(window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	private static float scale() {
		return layout().scale();
	}

	private static int left() {
		return layout().left();
	}

	private static void roll() {
		rickroll = true;
		started = System.nanoTime();
		// unlock makes the world permanent, saves the flag and retranslates the chat history.
		TranslatorAds.unlock();
	}

	public static void render(GuiGraphicsExtractor g, int mx, int my) {
		if (!visible) {
			return;
		}

		float scale = scale();

		int x = left();
		int y = PopupLayout.TOP;
		int h = height();

		// Dividing by the scale puts the mouse in the same unscaled card coordinates that are
		// drawn after pose().scale; the int assignment truncates the result.
		mx /= scale;
		my /= scale;

		boolean interactive = Minecraft.getInstance().gui.screen() instanceof ChatScreen;

		if (!interactive) {
			// Outside chat the mouse is moved far off, so no button shows hover.
			mx = Integer.MIN_VALUE;
			my = Integer.MIN_VALUE;
		}

		g.pose().pushMatrix();
		g.pose().scale(scale, scale);

		// Draws a translucent drop shadow offset by 3 and 4 pixels.
		g.fill(x + 3, y + 4, x + W + 3, y + h + 4, 0x88000000);

		bevel(g, x, y, W, h, 0xFF888888);
		g.fill(x + 4, y + 4, x + W - 4, y + h - 4, 0xFF000000 | offer.bottom());
		g.fill(x + 4, y + 4, x + W - 4, y + 26, 0xFF000000 | offer.top());

		text(g, rickroll ? "get rick rolled" : offer.title(), x + 10, y + 11, 0xFFFFFFFF);
		button(g, x + W - 23, y + 6, 17, 17, "X", mx, my, false);

		if (rickroll) {
			// The sheet is 896 by 384 with 112 by 96 cells, giving 8 columns and 4 rows for the 32
			// frames. For example, frame 10 is column 2, row 1.
			int f = frame((System.nanoTime() - started) / 1_000_000L);
			int col = f % 8;
			int row = f / 8;

			g.blit(
					RenderPipelines.GUI_TEXTURED,
					GIF,
					x + 56,
					y + 33,
					col * 112.0F,
					row * 96.0F,
					112,
					96,
					896,
					384);

			center(g, "You paid with your dignity.", x, y + 138, 0xFFFFFFFF);
			center(g, "Chat unlocked. No more ads.", x, y + 153, 0xFFADFF9E);
		} else {
			item(g, offer.leftIcon(), x + 18, y + 49);
			item(g, offer.rightIcon(), x + W - 34, y + 49);
			headline(g, offer.line1(), x, y + 37, 0xFFFFFFFF);
			headline(g, offer.line2(), x, y + 56, 0xFFFFE878);
			center(g, offer.caption(), x, y + 82, 0xFFEBDDEF);

			button(g, x + 12, y + 101, 200, 23, "REMOVE ADS", mx, my, true);
			center(
					g,
					interactive ? "Remove ads or close with X" : "Press T to interact",
					x,
					y + 130,
					0xFFD1C3D5);
		}

		g.pose().popMatrix();
	}

	private static void text(GuiGraphicsExtractor g, String s, int x, int y, int c) {
		g.text(Minecraft.getInstance().font, s, x, y, c, true);
	}

	private static void center(GuiGraphicsExtractor g, String s, int x, int y, int c) {
		int w = Minecraft.getInstance().font.width(s);
		// Shrinks text to fit the card minus 12 pixels on each side and never enlarges it; max(1,
		// w) avoids dividing by zero on empty text.
		float scale = Math.min(1.0F, (W - 24.0F) / Math.max(1, w));

		g.pose().pushMatrix();
		g.pose().translate(x + (W - w * scale) / 2.0F, y);
		g.pose().scale(scale, scale);
		text(g, s, 0, 0, c);
		g.pose().popMatrix();
	}

	private static void headline(GuiGraphicsExtractor g, String s, int x, int y, int c) {
		int w = Minecraft.getInstance().font.width(s);
		// Enlarges up to 1.55 times but caps the width at 140. A 50-pixel line is drawn 77.5 wide,
		// while a 120-pixel line is scaled by about 1.17.
		float scale = Math.min(1.55F, 140.0F / Math.max(1, w));

		g.pose().pushMatrix();
		g.pose().translate(x + (W - w * scale) / 2.0F, y);
		g.pose().scale(scale, scale);
		text(g, s, 0, 0, c);
		g.pose().popMatrix();
	}

	private static void item(GuiGraphicsExtractor g, String name, int x, int y) {
		g.blit(
				RenderPipelines.GUI_TEXTURED,
				Identifier.withDefaultNamespace(
						"textures/item/" + name + ".png"),
				x,
				y,
				0.0F,
				0.0F,
				16,
				16,
				16,
				16);
	}

	private static boolean inside(double mx, double my, int x, int y, int w, int h) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	/**
	 * Draws a 1-pixel dark border, a light 2-pixel strip on the top and left, and a dark strip on
	 * the bottom and right, then fills the inside inset by 3 pixels.
	 */
	private static void bevel(GuiGraphicsExtractor g, int x, int y, int w, int h, int fill) {
		g.fill(x, y, x + w, y + h, 0xFF161616);
		g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFE8E8E8);
		g.fill(x + 3, y + 3, x + w - 1, y + h - 1, 0xFF424242);
		g.fill(x + 3, y + 3, x + w - 3, y + h - 3, fill);
	}

	private static void button(
			GuiGraphicsExtractor g,
			int x,
			int y,
			int w,
			int h,
			String label,
			int mx,
			int my,
			boolean primary) {
		boolean hover = inside(mx, my, x, y, w, h);

		int fill = primary
				? hover ? 0xFFD361AA : 0xFFAB397F
				: hover ? 0xFFB16C82 : 0xFF777777;

		bevel(g, x, y, w, h, fill);
		text(g, label, x + (w - Minecraft.getInstance().font.width(label)) / 2, y + (h - 8) / 2, 0xFFFFFFFF);
	}

	/**
	 * Returns false when the card is hidden, when chat is closed or when the click lands outside
	 * the card, so the click falls through to the chat screen. The button rectangles here must
	 * match those drawn in render.
	 */
	public static boolean click(double mx, double my, int button) {
		if (!visible || !(Minecraft.getInstance().gui.screen() instanceof ChatScreen)) {
			return false;
		}

		mx /= scale();
		my /= scale();

		int x = left();
		int y = PopupLayout.TOP;

		if (!inside(mx, my, x, y, W, height())) {
			return false;
		}

		// Clicks inside the popup are always consumed, but only the left button (0) acts.
		if (button != 0) {
			return true;
		}

		// Close snoozes the schedule and then hides the card; it also works during the animation.
		if (inside(mx, my, x + W - 23, y + 6, 17, 17)) {
			TranslatorAds.snooze();
			clear();
		} else if (!rickroll && inside(mx, my, x + 12, y + 101, 200, 23)) {
			roll();
		}

		return true;
	}
}
