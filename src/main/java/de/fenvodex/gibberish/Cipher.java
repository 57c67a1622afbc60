package de.fenvodex.gibberish;

/** Reversible substitution for visible message text. */
public final class Cipher {
	// Each ring is separately cyclic.
	private static final String[] RINGS = {
		"abcdefghijklmnopqrstuvwxyz",
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ",
		"0123456789",
		"!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~",
		"äöüßéèêëáàâãåæçíìîïñóòôõøúùûýÿ",
		"ÄÖÜẞÉÈÊËÁÀÂÃÅÆÇÍÌÎÏÑÓÒÔÕØÚÙÛÝŸ",
	};

	/** Unkeyed transform with fixed shifts per ring. */
	public static String encode(String input) {
		// Each character moves forward two places within its own ring, one for punctuation, so 'a'
		// becomes 'c', 'z' wraps to 'b' and '9' to '1'.
		return shift(input, 1);
	}

	/** Inverse of {@link #encode(String)}. */
	public static String decode(String input) {
		return shift(input, -1);
	}

	/** Encode visible text with a key-dependent shift per code point. */
	public static String encode(String input, long key) {
		return keyed(input, key, 1);
	}

	/** Reverse {@link #encode(String, long)}. */
	public static String decode(String input, long key) {
		return keyed(input, key, -1);
	}

	/**
	 * The draw depends only on the key and the 1-based position, never on the character, so
	 * decoding with the same key repeats every step.
	 */
	private static String keyed(String input, long key, int direction) {
		StringBuilder output = new StringBuilder();
		int index = 0;
		for (int codePoint : input.codePoints().toArray()) {
			// Mixes the key and position into one 64-bit value; multiplication overflow wraps.
			long draw = key + 0x9E3779B97F4A7C15L * ++index;
			draw = (draw ^ (draw >>> 30)) * 0xBF58476D1CE4E5B9L;
			draw = (draw ^ (draw >>> 27)) * 0x94D049BB133111EBL;
			draw ^= draw >>> 31;
			boolean translated = false;
			for (String ring : RINGS) {
				int position = ring.indexOf(codePoint);
				if (position >= 0) {
					// Only the lowest bit is used, so each code point moves one or two places.
					int steps = 1 + (int) (draw & 1);
					// floorMod keeps negative offsets in range, e.g. 'a' moved back two lands on
					// 'y'.
					output.append(ring.charAt(Math.floorMod(position + (direction * steps), ring.length())));
					translated = true;
					break;
				}
			}
			// Code points outside every ring pass through unchanged.
			if (!translated) output.appendCodePoint(codePoint);
		}
		return output.toString();
	}

	private static String shift(String input, int direction) {
		StringBuilder output = new StringBuilder();
		input.codePoints().forEach(codePoint -> {
			for (int ringIndex = 0; ringIndex < RINGS.length; ringIndex++) {
				String ring = RINGS[ringIndex];
				int position = ring.indexOf(codePoint);
				if (position >= 0) {
					int steps = ringIndex == 3 ? 1 : 2; // Punctuation shifts by one, every other ring by two.
					// Every ring character is a single char, so charAt returns a whole code point.
					output.append(ring.charAt(Math.floorMod(position + (direction * steps), ring.length())));
					return;
				}
			}
			output.appendCodePoint(codePoint);
		});
		return output.toString();
	}
}
