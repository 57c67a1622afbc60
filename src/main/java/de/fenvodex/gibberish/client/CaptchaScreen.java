/*
 * Client screen that puts chat translation behind a two-step check. Pressing the checkbox records
 * a start time, and tick switches to the grid step one second later by rebuilding the widgets,
 * because init builds different widgets depending on the checked flag. The grid step lays out nine
 * tile buttons over a CaptchaPuzzle. On success Verify calls Translation.translateHistory and
 * reopens chat with the saved draft; on failure it shows feedback and deals a fresh puzzle.
 */
package de.fenvodex.gibberish.client;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/** Fullscreen captcha: a checkbox step followed by a diamond-selection tile puzzle. */
public final class CaptchaScreen extends Screen {
	private enum Kind { CHECK, TILE, PRIMARY, TEXT }

	private static final int INK = 0xFF202124;
	private static final int BLUE = 0xFF4285F4;
	private static final String[] ITEMS = {"diamond", "emerald", "redstone", "lapis_lazuli"};
	private static final String[] LABELS = {"Diamond", "Emerald", "Redstone", "Lapis lazuli"};
	private final String draft;
	/**
	 * Replaced with a new board after each failed verification.
	 */
	private CaptchaPuzzle puzzle = new CaptchaPuzzle(ThreadLocalRandom.current());
	private boolean checked;
	/**
	 * -1 means the checkbox has not been pressed; otherwise it holds the millisecond time of the
	 * press.
	 */
	private long checkingSince = -1;
	private String feedback = "";
	private int top;
	private int left;
	private int cardWidth;
	private int cellWidth;
	private int cellHeight;
	private int cardHeight;
	private CaptchaLayout layout;
	private Button verifyButton;
	private Button cancelButton;

	public CaptchaScreen(String draft) {
		super(Component.literal("Verify to translate"));
		this.draft = draft;
	}

	@Override
	protected void init() {
		// Layout and widgets are recomputed on every init, which runs again on resize and on
		// rebuildWidgets, so the fields below follow the current step and screen size.
		layout = CaptchaLayout.fit(width, height, checked);
		cardWidth = layout.width();
		cellWidth = layout.cellWidth();
		cellHeight = layout.cellHeight();
		cardHeight = layout.height();
		top = layout.top();
		left = layout.left();
		if (!checked) {
			FlatButton checkbox = new FlatButton(left, top, cardWidth, cardHeight, "I'm not a robot",
				Kind.CHECK, button -> {
					// Only the first press counts. Disabling the checkbox moves focus to Cancel so
					// keyboard focus does not stay on an inactive widget.
					if (checkingSince < 0) {
						checkingSince = Util.getMillis();
						button.active = false;
						setInitialFocus(cancelButton);
					}
				});
			// A rebuild during the one-second wait keeps the checkbox disabled and focuses Cancel
			// instead.
			checkbox.active = checkingSince < 0;
			addRenderableWidget(checkbox);
			if (checkbox.active) setInitialFocus(checkbox);
			cancelButton = addRenderableWidget(new FlatButton(width / 2 - 40, top + cardHeight + 8, 80, 20,
				"Cancel", Kind.TEXT, button -> onClose()));
			if (!checkbox.active) setInitialFocus(cancelButton);
		} else {
			for (int index = 0; index < 9; index++) {
				int tile = index;
				// Tiles fill the grid row by row: index 4 is row 1, column 1, one cell in from
				// each edge. The 2-pixel shrink leaves a gap between tiles.
				FlatButton button = new FlatButton(left + 6 + index % 3 * cellWidth,
					top + layout.header() + index / 3 * cellHeight, cellWidth - 2, cellHeight - 2, "", Kind.TILE, pressed -> {
						puzzle.toggle(tile);
						updateTile(pressed, tile);
						if (verifyButton != null) verifyButton.active = puzzle.selectedCount() > 0;
					});
				updateTile(button, tile);
				addRenderableWidget(button);
				if (index == 0) setInitialFocus(button);
			}
			cancelButton = addRenderableWidget(new FlatButton(left + 6, top + cardHeight - 24,
				Math.min(68, (cardWidth - 18) / 2), 20, "Cancel", Kind.TEXT, button -> onClose()));
			// Cancel and Verify share the footer, each capped at half the card width minus
			// margins, and Verify is right-aligned.
			verifyButton = addRenderableWidget(new FlatButton(left + cardWidth - 6 - Math.min(74, (cardWidth - 18) / 2), top + cardHeight - 24,
				Math.min(74, (cardWidth - 18) / 2), 20, "VERIFY", Kind.PRIMARY, button -> verify()));
			verifyButton.active = puzzle.selectedCount() > 0;
		}
	}

	@Override
	public void resize(int newWidth, int newHeight) {
		// Resizing rebuilds every widget, so focus is restored by finding an active button whose
		// message equals that of the button focused before.
		var focusedMessage = getFocused() instanceof Button button ? button.getMessage() : null;
		super.resize(newWidth, newHeight);
		if (focusedMessage != null) {
			for (var child : children()) {
				if (child instanceof Button candidate && candidate.active && candidate.getMessage().equals(focusedMessage)) {
					setInitialFocus(candidate);
					return;
				}
			}
		}
	}

	@Override
	public void tick() {
		// After one second of spinner the screen switches to the grid; rebuildWidgets reruns init
		// with checked set.
		if (!checked && checkingSince >= 0 && Util.getMillis() - checkingSince >= 1_000) {
			checked = true;
			rebuildWidgets();
		}
	}

	private void updateTile(Button button, int tile) {
		// Tile messages are never drawn. They carry kind, row, column and state for narration and
		// for the resize focus match, and the tooltip repeats kind and state.
		String status = puzzle.selected(tile) ? "Selected" : "Not selected";
		button.setMessage(Component.literal(LABELS[puzzle.tile(tile)] + ", row " + (tile / 3 + 1)
			+ ", column " + (tile % 3 + 1) + ". " + status));
		button.setTooltip(Tooltip.create(Component.literal(LABELS[puzzle.tile(tile)] + " — " + status)));
	}

	private void verify() {
		if (puzzle.solved()) {
			Translation.translateHistory();
			minecraft.gui.setScreen(new ChatScreen(draft, true));
		} else {
			feedback = "Try again. Select every diamond.";
			// A wrong answer throws the board away; the rebuild recreates the tiles for the new
			// puzzle with no selections.
			puzzle = new CaptchaPuzzle(ThreadLocalRandom.current());
			rebuildWidgets();
		}
	}

	@Override
	public void onClose() {
		// Cancel and the usual close paths all return to chat with the unsent draft.
		minecraft.gui.setScreen(new ChatScreen(draft, true));
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(0, 0, width, height, 0x99101010); // translucent dark overlay
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(left + 2, top + 3, left + cardWidth + 2, top + cardHeight + 3, 0x55000000);
		graphics.fill(left, top, left + cardWidth, top + cardHeight, 0xFFFFFFFF);
		graphics.outline(left, top, cardWidth, cardHeight, 0xFFDADCE0);
		if (checked) {
			graphics.fill(left + 1, top + 1, left + cardWidth - 1, top + layout.header() - 4, BLUE);
			// Compact layouts hide the feedback line below the grid, so the header heading changes
			// instead to show that an attempt failed.
			graphics.text(font, layout.compact() && !feedback.isEmpty() ? "Try again:" : "Select all tiles with", left + 8, top + 6, 0xFFFFFFFF, false);
			graphics.text(font, "diamonds (" + puzzle.selectedCount() + " selected)", left + 8, top + (layout.compact() ? 18 : 26), 0xFFFFFFFF, false);
		}
		// Widgets draw here, so the item icons and selection marks below land on top of the tile
		// buttons.
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		if (checked) {
			for (int index = 0; index < 9; index++) {
				int tileLeft = left + 6 + index % 3 * cellWidth;
				int tileTop = top + layout.header() + index / 3 * cellHeight;
				// The icon is the smaller cell side minus 6, clamped to 2..32. An 82x45 cell gives
				// 32, which scales the 16-pixel item texture by 2.
				int iconSize = Math.max(2, Math.min(32, Math.min(cellWidth - 6, cellHeight - 6)));
				graphics.pose().pushMatrix();
				graphics.pose().translate(tileLeft + (cellWidth - 2 - iconSize) / 2.0F, tileTop + (cellHeight - 2 - iconSize) / 2.0F);
				graphics.pose().scale(iconSize / 16.0F, iconSize / 16.0F);
				graphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("textures/item/" + ITEMS[puzzle.tile(index)] + ".png"),
					0, 0, 0, 0, 16, 16, 16, 16);
				graphics.pose().popMatrix();
				if (puzzle.selected(index)) {
					graphics.outline(tileLeft, tileTop, cellWidth - 2, cellHeight - 2, BLUE);
					// The filled check badge needs 14 pixels plus a margin, so tiles shorter than
					// 18 show only the outline.
					if (cellHeight >= 18) {
						graphics.fill(tileLeft + 2, tileTop + 2, tileLeft + 14, tileTop + 14, BLUE);
						checkmark(graphics, tileLeft + 4, tileTop + 5, 0xFFFFFFFF);
					}
				}
			}
			if (!feedback.isEmpty() && !layout.compact()) {
				// Cards narrower than 240 pixels get a shorter message so it fits.
				graphics.text(font, cardWidth < 240 ? "Try again. All diamonds." : feedback, left + 8, top + cardHeight - 40, 0xFFC5221F, false);
			}
		} else {
			int centerX = left + 24;
			int centerY = top + cardHeight / 2 - 3;
			long elapsed = checkingSince < 0 ? -1 : Util.getMillis() - checkingSince;
			if (elapsed < 0) {
				graphics.fill(centerX - 9, centerY - 9, centerX + 9, centerY + 9, 0xFFFFFFFF);
				graphics.outline(centerX - 9, centerY - 9, 18, 18, 0xFF70757A);
			} else if (elapsed < 850) {
				// The spinner turns twice during the first 850 ms. After that a green checkmark
				// shows until tick switches steps at 1000 ms.
				double angle = elapsed / 850.0 * Math.PI * 4;
				for (int dot = 0; dot < 24; dot++) {
					double dotAngle = angle - dot * Math.PI * 2 / 24;
					int dotX = centerX + (int) Math.round(Math.cos(dotAngle) * 9);
					int dotY = centerY + (int) Math.round(Math.sin(dotAngle) * 9);
					// Each trailing dot is 8 alpha steps fainter: dot 0 is opaque and dot 23 has
					// alpha 255-184 = 71.
					graphics.fill(dotX - 1, dotY - 1, dotX + 2, dotY + 2, (255 - dot * 8) << 24 | (BLUE & 0xFFFFFF));
				}
			} else {
				checkmark(graphics, centerX - 5, centerY - 2, 0xFF188038);
			}
			// The branding text needs a card at least 240 wide, and the caption below needs a card
			// at least 70 high.
			if (cardWidth >= 240) {
				graphics.text(font, "CHAT", left + cardWidth - 36, top + 23, BLUE, false);
				graphics.text(font, "CHECK", left + cardWidth - 39, top + 36, 0xFF70757A, false);
			}
			if (cardHeight >= 70) graphics.text(font, "Local verification", left + 44, top + 54, 0xFF70757A, false);
		}
	}

	private static void checkmark(GuiGraphicsExtractor graphics, int x, int y, int color) {
		// Draws two diagonal strokes of 2x2 squares: four stepping down-right, then seven stepping
		// up-right from the bottom of the first stroke.
		for (int index = 0; index < 4; index++) graphics.fill(x + index, y + index, x + index + 2, y + index + 2, color);
		for (int index = 0; index < 7; index++) graphics.fill(x + 3 + index, y + 3 - index, x + 5 + index, y + 5 - index, color);
	}

	/**
	 * Button drawn as a flat colored rectangle, with fill, outline and text color chosen by Kind.
	 */
	private static final class FlatButton extends Button {
		private final Kind kind;

		FlatButton(int x, int y, int width, int height, String message, Kind kind, OnPress press) {
			super(x, y, width, height, Component.literal(message), press, DEFAULT_NARRATION);
			this.kind = kind;
		}

		@Override
		protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
			int x = getX();
			int y = getY();
			int width = getWidth();
			int height = getHeight();
			// Hover styling is suppressed on inactive buttons, so a disabled checkbox or Verify
			// button does not highlight.
			boolean hover = isHoveredOrFocused() && active;
			int fill = switch (kind) {
				case CHECK -> 0xFFFAFAFA;
				case TILE -> hover ? 0xFFE8F0FE : 0xFFF1F3F4;
				case PRIMARY -> !active ? 0xFF9AA0A6 : hover ? 0xFF3367D6 : BLUE;
				case TEXT -> hover ? 0xFFE8F0FE : 0xFFFFFFFF;
			};
			graphics.fill(x, y, x + width, y + height, fill);
			if (kind == Kind.CHECK) {
				graphics.outline(x, y, width, height, hover ? BLUE : 0xFFDADCE0);
			} else if (isFocused()) {
				graphics.outline(x, y, width, height, 0xFF174EA6);
			}
			// Tile buttons skip their label because the screen draws item icons over them.
			if (kind != Kind.TILE && !getMessage().getString().isEmpty()) {
				Font font = Minecraft.getInstance().font;
				// Checkbox text starts to the right of the box the screen draws 24 pixels in;
				// other kinds center their text.
				int textX = kind == Kind.CHECK ? x + 44 : x + (width - font.width(getMessage())) / 2;
				int textY = kind == Kind.CHECK ? y + height / 2 - 7 : y + (height - 8) / 2;
				int color = kind == Kind.PRIMARY ? 0xFFFFFFFF : kind == Kind.TEXT ? 0xFF1A73E8 : INK;
				graphics.text(font, getMessage(), textX, textY, color, false);
			}
		}
	}
}
