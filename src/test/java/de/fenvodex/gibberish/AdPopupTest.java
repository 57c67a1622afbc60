/*
 * Checks the translator ad popup through the test Game: its prompts on the HUD and in chat, the X
 * and Remove ads targets, clicks that fall through to the chat, and the saved unlock. It also
 * checks AdSchedule, PopupOffers and PopupLayout alone, feeding them a scripted Random. The click
 * commands use fixed GUI coordinates that assume the 427 x 240 size.
 */
package de.fenvodex.gibberish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fenvodex.gibberish.client.AdSchedule;
import de.fenvodex.gibberish.client.PopupLayout;
import de.fenvodex.gibberish.client.PopupOffers;
import de.fenvodex.gibberish.client.TranslatorAds;
import de.fenvodex.gibberish.client.TranslatorPopup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdPopupTest {
	// At 427 x 240 the popup is unscaled, 224 wide, from x 195 and y 8.
	private static final String CLOSE = "click 404 20";
	/**
	 * Lands at 105,110 inside the popup, measured from its corner at 195,8.
	 */
	private static final String REMOVE_ADS = "click 300 118";
	/**
	 * Falls inside the chat screen's Translate button (339,198, 82 x 20 in ClientTest), not the
	 * popup, so it checks that a click outside the popup reaches the chat.
	 */
	private static final String TRANSLATE = "click 380 208";

	@TempDir Path dir;

	/** A random source whose nextInt returns the given values in turn. */
	private static Random returning(int... values) {
		return new Random() {
			private int next;

			@Override
			public int nextInt(int bound) {
				// The bound is ignored, so each value comes back exactly as given, and a call past
				// the last value throws ArrayIndexOutOfBoundsException.
				return values[next++];
			}
		};
	}

	@Test
	void popupAsksForTOnTheHudAndInChatXClosesItWhileClicksOutsideReachTheChat() throws Exception {
		Game game = Game.world(dir, false);
		// The short wait lets the world settings arrive; before it the chat button still shows
		// Syncing..., as ClientTest checks.
		game.run("wait 0.1");
		TranslatorPopup.show();
		assertTrue(game.run("show").contains("text \"Press T to interact\""));
		assertTrue(game.run("open", "show").contains("text \"Remove ads or close with X\""));
		assertTrue(game.run(TRANSLATE).contains("screen: CaptchaScreen"));
		game.run("close");
		// With the chat screen closed, the popup still takes the X click, and the next show no
		// longer draws it.
		assertTrue(game.run(CLOSE).startsWith("Click taken"));
		assertFalse(game.run("show").contains("Remove ads"));
	}

	@Test
	void removeAdsRickrollsAndUnlocksTheWorldForGood() throws Exception {
		Game game = Game.world(dir, false);
		game.run("wait 0.1", "chat secret plans");
		TranslatorPopup.show();
		String rickroll = game.run("open", REMOVE_ADS, "show");
		// The image sits at 56,33 inside the popup, and the chat written before the unlock now
		// reads as plain text.
		assertTrue(rickroll.contains("texture gibberish_chat:textures/gui/rickroll.png at 251,41"));
		assertTrue(rickroll.contains("text \"You paid with your dignity.\""));
		assertTrue(rickroll.contains("chat line: secret plans"));
		// The unlock is stored under the world's id in the client config folder, so it outlives
		// leaving the world.
		assertTrue(Files.readString(dir.resolve("config/gibberish-translator/worlds/" + Game.ID + ".properties")).contains("permanent=true"));
		String rejoined = game.run("leave", "join", "wait 0.1", "chat still readable", "open", "show");
		assertTrue(rejoined.contains("chat line: still readable") && rejoined.contains("\"Readable\""));
		TranslatorPopup.show();
		// A popup shown after the permanent unlock no longer contains the REMOVE ADS text.
		assertFalse(game.run("show").contains("REMOVE ADS"));
		assertTrue(TranslatorAds.permanent());
	}

	@Test
	void scheduleWaitsBetween120And420Seconds() {
		// Times are in nanoseconds: a draw of 0 makes the popup ready exactly 120 s after postpone
		// and not one nanosecond before, and a draw of 300 gives 420 s, so the wait is 120 s plus
		// the drawn value in seconds.
		AdSchedule soonest = new AdSchedule(returning(0));
		soonest.postpone(0L);
		assertFalse(soonest.ready(119_999_999_999L));
		assertTrue(soonest.ready(120_000_000_000L));
		AdSchedule latest = new AdSchedule(returning(300));
		latest.postpone(0L);
		assertFalse(latest.ready(419_999_999_999L));
		assertTrue(latest.ready(420_000_000_000L));
	}

	@Test
	void offersNeverRepeatTheLastOne() {
		// The repeated 0 draws would pick the same offer twice, so the two results differ only if
		// next skips the last offer and keeps drawing.
		PopupOffers offers = new PopupOffers(returning(0, 0, 0, 5));
		assertNotSame(offers.next(), offers.next());
	}

	@Test
	void layoutScalesDownToFitAndKeepsTheRightEdge() {
		// At 427 x 240 no scaling is needed: the left edge 195, plus the 224 width, plus an 8
		// margin comes to 427.
		assertEquals(new PopupLayout(1.0F, 195), PopupLayout.fit(427, 240));
		PopupLayout small = PopupLayout.fit(200, 180);
		// On 200 x 180 the popup shrinks until its full height fits above the chat space, and its
		// scaled right edge plus the margin still lands on 200, within 1.
		assertTrue(small.scale() < 1.0F && (PopupLayout.TOP + PopupLayout.MAX_HEIGHT) * small.scale() <= 180 - PopupLayout.CHAT_SPACE);
		assertEquals(200, (small.left() + PopupLayout.WIDTH + 8) * small.scale(), 1.0F);
	}
}
