/*
 * Holds one randomly arranged 3x3 board of four tile kinds, three of kind 0 and two of each other
 * kind, plus a per-tile selection flag that the screen toggles and checks.
 */
package de.fenvodex.gibberish.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.random.RandomGenerator;

/** Shuffled 3x3 tile grid for one verification attempt; every tile of kind 0 must be selected. */
public final class CaptchaPuzzle {
	private final int[] tiles = new int[9];
	private final boolean[] selected = new boolean[9];

	public CaptchaPuzzle(RandomGenerator random) {
		List<Integer> values = new ArrayList<>(List.of(0, 0, 0, 1, 1, 2, 2, 3, 3));
		// Fisher-Yates shuffle: each position from the end swaps with a random index at or below
		// it.
		for (int index = 8; index > 0; index--) {
			Collections.swap(values, index, random.nextInt(index + 1));
		}
		for (int index = 0; index < tiles.length; index++) tiles[index] = values.get(index);
	}

	public int tile(int index) { return tiles[index]; }
	public boolean selected(int index) { return selected[index]; }
	public void toggle(int index) { selected[index] = !selected[index]; }
	public int selectedCount() {
		int count = 0;
		for (boolean value : selected) if (value) count++;
		return count;
	}

	public boolean solved() {
		for (int index = 0; index < tiles.length; index++) {
			// The board is solved only when the selection matches kind 0 exactly, so a missed
			// kind-0 tile or any extra selection fails.
			if (selected[index] != (tiles[index] == 0)) return false;
		}
		return true;
	}
}
