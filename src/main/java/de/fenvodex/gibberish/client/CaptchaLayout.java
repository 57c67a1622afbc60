/*
 * Places the captcha card on screen. The grid view sizes three rows of cells between a header and
 * a footer, while the checkbox view is a short card with room for a Cancel button below it.
 */
package de.fenvodex.gibberish.client;

/** Positions and sizes the captcha card for the current screen size. */
public record CaptchaLayout(int left, int top, int width, int height, int cellWidth, int cellHeight, int header, boolean compact) {
	public static CaptchaLayout fit(int screenWidth, int screenHeight, boolean gridVisible) {
		int width = Math.min(260, Math.max(1, screenWidth - 16));
		boolean compact = screenHeight < 200;
		int header = compact ? 32 : 52;
		int footer = compact ? 28 : 44;
		// Example: a 300x240 screen is not compact, so cells are (240-8-52-44)/3 = 45 high, the
		// card is 231 high and 260 wide with 82-wide cells, and it sits at left 20, top 4.
		int cellHeight = Math.max(1, Math.min(62, (screenHeight - 8 - header - footer) / 3));
		int height = gridVisible ? header + cellHeight * 3 + footer : Math.min(78, Math.max(1, screenHeight - 36));
		// The extra 28 pixels cover the 8-pixel gap and the 20-pixel Cancel button that the
		// checkbox step places under the card.
		int fullHeight = gridVisible ? height : height + 28;
		return new CaptchaLayout((screenWidth - width) / 2, Math.max(4, (screenHeight - fullHeight) / 2),
			width, height, (width - 12) / 3, cellHeight, header, compact);
	}
}
