package de.fenvodex.gibberish;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;

/** The stand-in game started in a folder, as ./start starts it, taking the same commands. */
public final class Game {
	public static final UUID ID = UUID.fromString("00000000-0000-0000-0000-00000000000a");
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final Main main;

	public Game(Path dir) throws Exception {
		main = new Main(dir, new PrintStream(output, true, StandardCharsets.UTF_8));
	}

	/** A world with seed 42 that this client has verified in, and unlocked for good if permanent. */
	public static Game world(Path dir, boolean permanent) throws Exception {
		Files.createDirectories(dir.resolve("saves/world"));
		Files.writeString(dir.resolve("saves/world/gibberish-world.properties"), "id=" + ID + "\nseed=42\n");
		Files.createDirectories(dir.resolve("config/gibberish-translator/worlds"));
		Files.writeString(dir.resolve("config/gibberish-translator/worlds/" + ID + ".properties"), "verified=true\npermanent=" + permanent + "\n");
		return new Game(dir);
	}

	/** Runs the commands and returns what they printed. */
	public String run(String... commands) throws Exception {
		output.reset();
		for (String command : commands) main.command(command);
		return output.toString(StandardCharsets.UTF_8);
	}

	/** Clicks the open screen's first widget whose label starts with the text. */
	public String click(String label) throws Exception {
		for (AbstractWidget widget : Minecraft.getInstance().gui.screen().children()) {
			if (widget.getMessage().getString().startsWith(label)) return run("click " + (widget.getX() + 1) + " " + (widget.getY() + 1));
		}
		throw new AssertionError("No widget " + label);
	}

	/** From the chat screen: Translate, the checkbox, then one second until the grid shows. */
	public void captcha() throws Exception {
		click("Translate");
		click("I'm not a robot");
		run("wait 1.1");
	}

	/** Selects every diamond, or one other tile, then VERIFY. */
	public String select(boolean right) throws Exception {
		for (AbstractWidget tile : Minecraft.getInstance().gui.screen().children()) {
			if (tile.getMessage().getString().startsWith("Diamond") != right) continue;
			run("click " + (tile.getX() + 1) + " " + (tile.getY() + 1));
			if (!right) break;
		}
		return click("VERIFY");
	}
}
