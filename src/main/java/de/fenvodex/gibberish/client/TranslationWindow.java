/*
 * Tracks a five-minute unlock measured on System.nanoTime, counted from the last unlock until
 * reset.
 */
package de.fenvodex.gibberish.client;

public final class TranslationWindow {
	private static final long DURATION = 300_000_000_000L;

	private long started;
	private boolean unlocked;

	public void unlock(long now) {
		started = now;
		unlocked = true;
	}

	public void reset() {
		unlocked = false;
	}

	public int remainingSeconds(long now) {
		if (!active(now)) {
			return 0;
		}

		// Rounds up: 1.5 s elapsed leaves 298.5 s, which is shown as 299.
		return (int) ((DURATION - (now - started) + 999_999_999L) / 1_000_000_000L);
	}

	public boolean active(long now) {
		return unlocked && now - started >= 0L && now - started < DURATION;
	}
}
