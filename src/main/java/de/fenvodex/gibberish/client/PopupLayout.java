package de.fenvodex.gibberish.client;

/** Uniformly scales the ad popup to fit the screen and aligns it to the right edge. */
public record PopupLayout(float scale, int left) {
	public static final int WIDTH = 224;
	public static final int MAX_HEIGHT = 170;
	public static final int TOP = 8;
	public static final int CHAT_SPACE = 48;

	public static PopupLayout fit(int screenWidth, int screenHeight) {
		// The scale never exceeds 1.
		float scale = Math.min(1.0F, Math.min(Math.max(1, screenWidth - 16) / (float) WIDTH,
			Math.max(1, screenHeight - CHAT_SPACE) / (float) (MAX_HEIGHT + 16)));
		// left is in scaled units, keeping the right edge 8 units from the screen edge; e.g.
		// 200x180 gives scale 132/186 ≈ 0.71 and left 281-232 = 49.
		return new PopupLayout(scale, (int) (screenWidth / scale) - WIDTH - 8);
	}
}
