/*
 * Covers the client with a prepared world whose seed is 42. It checks the chat button's label and
 * tooltip before and after the world settings arrive, scrambling of typed input, and the Translate
 * button opening the captcha while keeping the draft.
 */
package de.fenvodex.gibberish;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fenvodex.gibberish.client.TranslatorAds;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
	@TempDir Path dir;

	@Test
	void enteringLoadsTheWorldsProgressAndLeavingClearsIt() throws Exception {
		Game game = Game.world(dir, true);
		// Before the 0.1 s wait the settings have not arrived; after it, the saved permanent
		// unlock turns the button into Readable.
		assertTrue(game.run("open", "show").contains("\"Syncing...\" at 339,198 size 82x20 inactive tooltip \"Waiting for world settings."));
		assertTrue(game.run("wait 0.1", "show").contains("\"Readable\" at 339,198 size 82x20 inactive tooltip \"Chat is already translated"));
		assertTrue(TranslatorAds.permanent());
		// Leaving drops the loaded world state, so neither permanent nor ready holds afterwards.
		game.run("leave");
		assertFalse(TranslatorAds.permanent());
		assertFalse(TranslatorAds.ready());
	}

	@Test
	void chatInputIsScrambledWhileLockedButCommandsStayReadable() throws Exception {
		Game game = Game.world(dir, false);
		game.run("wait 0.1", "open");
		// Typed text shows as encoded with the seed 42 that Game.world wrote, while input starting
		// with / shows as typed.
		assertTrue(game.run("type hello there", "show").contains("text \"" + Cipher.encode("hello there", 42L) + "\" at 4,230"));
		assertTrue(game.run("type /msg hello", "show").contains("text \"/msg hello\" at 4,230"));
	}

	@Test
	void translateButtonOpensTheCaptchaWithTheDraftAndCountsDownTheWindowUntilTheConnectionEnds() throws Exception {
		Game game = Game.world(dir, false);
		game.run("wait 0.1", "open", "type my draft");
		assertTrue(game.run("show").contains("\"Translate\" at 339,198 size 82x20 active tooltip \"Complete the CAPTCHA"));
		assertTrue(game.click("Translate").contains("screen: CaptchaScreen"));
		// Cancel returns to the chat with the draft still scrambled, since nothing was verified.
		assertTrue(game.click("Cancel").contains("screen: ChatScreen"));
		assertTrue(game.run("show").contains("text \"" + Cipher.encode("my draft", 42L) + "\" at 4,230"));
		game.captcha();
		assertTrue(game.select(true).contains("screen: ChatScreen"));
		String countdown = game.run("wait 1.1", "show");
		// After 1.1 s the label reads 4:5x left, which puts the timed unlock at about five
		// minutes.
		assertTrue(countdown.contains("\"4:5") && countdown.contains(" left\" at 339,198 size 82x20 inactive tooltip \"Chat is already translated"));
		game.run("leave", "join", "wait 0.1", "open");
		// After leaving and rejoining the button is Translate again, so the timed unlock ends with
		// the connection.
		assertTrue(game.run("show").contains("\"Translate\" at 339,198 size 82x20 active"));
	}
}
