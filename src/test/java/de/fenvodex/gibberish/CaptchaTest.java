/*
 * Drives the CAPTCHA flow end to end through Game, and checks the puzzle and its layout on their
 * own. The end-to-end test reads the HUD chat lines, which stay encoded with the world seed while
 * locked. A wrong selection keeps the captcha open, while the right one returns to the chat with
 * the typed draft, shows every line decoded and writes verified=true for the world.
 */
package de.fenvodex.gibberish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fenvodex.gibberish.client.CaptchaLayout;
import de.fenvodex.gibberish.client.CaptchaPuzzle;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptchaTest {
	@TempDir Path dir;

	/** Each chat line as shown, with whether any part of it keeps a click or hover event. */
	private static List<String> lines() {
		List<String> lines = new ArrayList<>();
		// Reversed so that the list runs in the order the messages were added, as the expected
		// lists show.
		for (var line : Minecraft.getInstance().gui.hud.getChat().lines().reversed()) {
			StringBuilder shown = new StringBuilder();
			line.text().visit((style, text) -> {
				// The marker follows every styled piece that has a click or hover event, so a
				// decoded line that kept its events gets it.
				shown.append(text).append(style.clickEvent() != null || style.hoverEvent() != null ? " (clickable)" : "");
				// Returning empty keeps visit going through every piece.
				return Optional.empty();
			}, Style.EMPTY);
			lines.add(shown.toString());
		}
		return lines;
	}

	@Test
	void chatStaysGibberishUntilTheRightSelectionThenShowsDecodedAndReopensTheDraft() throws Exception {
		Game game = new Game(dir);
		game.run("wait 0.1", "chat Hello there");
		// The server wrote this file on start, so its seed is the one the chat lines are keyed
		// with.
		long seed = WorldIdentity.load(dir.resolve("saves/world/gibberish-world.properties")).seed();
		var chat = Minecraft.getInstance().gui.hud.getChat();
		chat.addMessage(Component.literal("Click me").setStyle(Style.EMPTY.withClickEvent(new ClickEvent("open_url", "https://example.org"))
			.withHoverEvent(new HoverEvent(Component.literal("tip")))));
		// Content that is already encoded and carries the ENCODED insertion is shown unchanged
		// while locked and decoded once verified, and a KEYED insertion with the non-numeric key
		// x1 still ends up encoded with the world seed.
		chat.addMessage(Component.literal(Cipher.encode("old words")).setStyle(Style.EMPTY.withInsertion(GibberishChat.ENCODED)));
		chat.addMessage(Component.literal("odd key").setStyle(Style.EMPTY.withInsertion(GibberishChat.KEYED + "x1")));
		assertEquals(List.of(Cipher.encode("Hello there", seed), Cipher.encode("Click me", seed), Cipher.encode("old words"),
			Cipher.encode("odd key", seed)), lines());

		game.run("open", "type my draft");
		game.captcha();
		game.click("Emerald");
		String focused = Minecraft.getInstance().gui.screen().getFocused().getMessage().getString();
		game.run("resize 300 180");
		// Resizing rebuilds the screen, but focus must stay on the widget with the same label.
		assertEquals(focused, Minecraft.getInstance().gui.screen().getFocused().getMessage().getString());
		game.click("Emerald");
		// select(false) picks one non-diamond tile, so VERIFY fails and the captcha stays open,
		// showing the retry hint after the resize.
		assertTrue(game.select(false).contains("screen: CaptchaScreen"));
		assertTrue(game.run("resize 427 240", "show").contains("text \"Try again. Select every diamond.\""));
		// The failed attempt adds no chat line.
		assertEquals(4, lines().size());
		assertTrue(game.select(true).contains("screen: ChatScreen"));
		// The draft typed before the captcha is back in the chat input at 4,230.
		assertTrue(game.run("show").contains("text \"my draft\" at 4,230"));
		assertEquals(List.of("Hello there", "Click me (clickable)", "old words", "odd key"), lines());
		assertTrue(Files.readString(dir.resolve("config/gibberish-translator/worlds")
			.resolve(WorldIdentity.load(dir.resolve("saves/world/gibberish-world.properties")).id() + ".properties")).contains("verified=true"));
	}

	@Test
	void puzzleHasThreeDiamondsAndIsSolvedOnlyByExactlyThem() {
		CaptchaPuzzle puzzle = new CaptchaPuzzle(new Random(3));
		List<Integer> diamonds = new ArrayList<>();
		// A tile value of 0 marks a diamond, and seed 3 fixes which tiles those are.
		for (int tile = 0; tile < 9; tile++) if (puzzle.tile(tile) == 0) diamonds.add(tile);
		assertEquals(3, diamonds.size());
		puzzle.toggle(diamonds.get(0));
		puzzle.toggle(diamonds.get(1));
		assertFalse(puzzle.solved());
		puzzle.toggle(diamonds.get(2));
		assertTrue(puzzle.solved());
		// Toggling tile 8, or tile 0 when 8 is the last diamond, moves the selection off exactly
		// the three diamonds, either by adding a non-diamond or by removing one already picked.
		puzzle.toggle(diamonds.get(2) == 8 ? 0 : 8);
		assertFalse(puzzle.solved());
	}

	@Test
	void layoutFitsNormalAndCompactScreens() {
		for (int[] size : new int[][] {{427, 240}, {300, 180}}) {
			for (boolean grid : new boolean[] {false, true}) {
				CaptchaLayout layout = CaptchaLayout.fit(size[0], size[1], grid);
				// Compact mode is expected just below height 200, so 180 is compact and 240 is
				// not.
				assertEquals(size[1] < 200, layout.compact());
				assertTrue(layout.left() >= 0 && layout.left() + layout.width() <= size[0]);
				// Without the grid, 28 more rows below the box must still fit on screen; with it,
				// the header, three cell rows and 24 more must fit inside the box height.
				assertTrue(layout.top() >= 0 && layout.top() + layout.height() + (grid ? 0 : 28) <= size[1], size[0] + "x" + size[1]);
				assertTrue(!grid || layout.header() + 3 * layout.cellHeight() + 24 <= layout.height());
			}
		}
	}
}
