package de.fenvodex.gibberish.client;

import java.util.Random;

/** Ad timer; postponing schedules the next ad 120 to 420 seconds ahead. */
public final class AdSchedule {
	private final Random random;
	private long due;

	public AdSchedule(Random random) {
		this.random = random;
	}

	public void postpone(long nowNanos) {
		// nextInt(301) yields 0 to 300, so the delay spans 120 to 420 seconds.
		due = nowNanos + (120L + random.nextInt(301)) * 1_000_000_000L;
	}

	public boolean ready(long nowNanos) {
		// Comparing the difference stays correct across counter wraparound.
		return nowNanos - due >= 0;
	}
}
