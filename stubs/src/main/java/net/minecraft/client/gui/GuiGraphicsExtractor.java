// Stand-in for Minecraft's GUI drawing: records each text and texture with its position through pose(), and paints the frame into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
	/** Image pixels per GUI pixel. */
	private static final int SCALE = 2;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final BufferedImage image;
	private final Graphics2D canvas;
	private final List<String> drawn = new ArrayList<>();

	public GuiGraphicsExtractor(int width, int height) {
		image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_RGB);
		canvas = image.createGraphics();
		canvas.setColor(new Color(0x4E6B3A));
		canvas.fillRect(0, 0, image.getWidth(), image.getHeight());
		// A monospaced font 10 units high advances about 6 units, as the stand-in's Font counts.
		canvas.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	public List<String> drawn() {
		return drawn;
	}

	public BufferedImage image() {
		return image;
	}

	private Graphics2D posed(int color) {
		canvas.setTransform(new AffineTransform(SCALE * pose.m00, SCALE * pose.m01, SCALE * pose.m10, SCALE * pose.m11, SCALE * pose.m20, SCALE * pose.m21));
		canvas.setColor(new Color(color, true));
		return canvas;
	}

	private String where(int x, int y) {
		Vector2f at = pose.transformPosition(x, y, new Vector2f());
		String scale = pose.m00 == 1.0F ? "" : String.format(Locale.ROOT, " scale %.2f", pose.m00);
		return "at " + Math.round(at.x) + "," + Math.round(at.y) + scale;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		posed(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void outline(int x, int y, int width, int height, int color) {
		fill(x, y, x + width, y + 1, color);
		fill(x, y + height - 1, x + width, y + height, color);
		fill(x, y + 1, x + 1, y + height - 1, color);
		fill(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add("text \"" + text + "\" " + where(x, y));
		if (shadow) posed((color & 0xFCFCFC) >> 2 | color & 0xFF000000).drawString(text, x + 1, y + 9);
		posed(color).drawString(text, x, y + 8);
	}

	public void text(Font font, FormattedText text, int x, int y, int color, boolean shadow) {
		text(font, text.getString(), x, y, color, shadow);
	}

	/** Draws the u, v, width, height part of a texture that is textureWidth by textureHeight; a missing one is magenta. */
	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		// The pipeline argument goes unused, so the image is drawn as it is, without the blending
		// or other state that a Minecraft render pipeline sets.
		BufferedImage source = null;
		try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + texture.namespace() + "/" + texture.path())) {
			if (in != null) source = ImageIO.read(in);
		} catch (IOException exception) {
			// An unreadable texture is drawn as missing.
		}
		drawn.add("texture " + texture + (source == null ? " (missing)" : "") + " " + where(x, y) + " size " + width + "x" + height);
		if (source == null) {
			// A missing texture becomes one flat magenta box here, where Minecraft shows its
			// magenta and black checkered missing texture.
			fill(x, y, x + width, y + height, 0xFFF800F8);
			return;
		}
		float across = source.getWidth() / (float) textureWidth;
		float down = source.getHeight() / (float) textureHeight;
		posed(0xFFFFFFFF).drawImage(source, x, y, x + width, y + height, Math.round(u * across), Math.round(v * down),
			Math.round((u + width) * across), Math.round((v + height) * down), null);
	}
}
