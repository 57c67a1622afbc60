/*
 * Decides whether chat is shown translated and renders each chat message accordingly. A timed
 * unlock is tied both to the connection that was active when translateHistory ran and to a
 * TranslationWindow, while a permanent unlock skips both checks. display then decodes encoded
 * segments when unlocked and scrambles plain ones with the world seed when locked.
 */
package de.fenvodex.gibberish.client;

import de.fenvodex.gibberish.Cipher;
import de.fenvodex.gibberish.GibberishChat;
import de.fenvodex.gibberish.client.mixin.ChatHistoryAccessor;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class Translation {
	private static final TranslationWindow WINDOW = new TranslationWindow();
	/**
	 * Holds the connection captured at unlock. It is compared by identity with the current one, so
	 * a timed unlock never carries over to a later connection.
	 */
	private static Object connection;

	public static void resetSession() {
		WINDOW.reset();
		connection = null;
	}

	public static boolean isUnlocked() {
		return TranslatorAds.permanent()
				|| connection != null
						&& connection == Minecraft.getInstance().getConnection()
						&& WINDOW.active(System.nanoTime());
	}

	public static int remainingSeconds() {
		return connection != null
				&& connection == Minecraft.getInstance().getConnection()
				? WINDOW.remainingSeconds(System.nanoTime())
				: 0;
	}

	public static String timeLabel() {
		int seconds = remainingSeconds();

		// Example: 125 seconds gives "2:05"; outside a window the label reads "0:00".
		return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Binds the window to the current connection and starts it before re-rendering, so every
	 * stored message retranslates under the new state; rescaleChat then rebuilds the wrapped
	 * lines.
	 */
	public static void translateHistory() {
		TranslatorAds.markVerified();
		connection = Minecraft.getInstance().getConnection();
		WINDOW.unlock(System.nanoTime());

		ChatComponent chat = Minecraft.getInstance().gui.hud.getChat();

		for (GuiMessage message : ((ChatHistoryAccessor) chat).gibberish$messages()) {
			((TranslatedMessage) message).gibberish$translate();
		}

		chat.rescaleChat();
	}

	public static Component display(FormattedText original, boolean unlocked) {
		MutableComponent result = Component.empty();

		original.visit(
				(style, text) -> {
					// Encoded segments carry their marker (and for v2 the key) in the insertion
					String marker = style.getInsertion();
					Long key = null;

					if (marker != null && marker.startsWith(GibberishChat.KEYED)) {
						try {
							// A marker with the keyed prefix but an unparseable number leaves key
							// null. The segment is then treated as plain unless it equals the
							// legacy marker.
							key = Long.parseLong(marker.substring(GibberishChat.KEYED.length()));
						} catch (NumberFormatException ignored) {
						}
					}

					boolean legacy = GibberishChat.ENCODED.equals(marker);
					boolean encoded = legacy || key != null;
					// When unlocked, keyed segments decode with their own key, legacy ones use the
					// unkeyed decoder, and plain text stays as it is. When locked, encoded text is
					// shown as received and plain text is scrambled with the world seed.
					String shown = unlocked
							? key != null
									? Cipher.decode(text, key)
									: legacy ? Cipher.decode(text) : text
							: encoded ? text : Cipher.encode(text, TranslatorAds.seed());

					Style visible = style.withInsertion(null);

					if (!unlocked) {
						visible = visible.withClickEvent(null).withHoverEvent(null);
					}

					result.append(Component.literal(shown).setStyle(visible));

					// An empty result keeps the visitor going over every segment.
					return Optional.empty();
				},
				Style.EMPTY);

		return result;
	}
}
