/*
 * Client entrypoint that keeps the translator state for the current world and drives the ad popup.
 * A server packet with the world's id and seed calls enterWorld, which loads the flags from a
 * per-world properties file under the config directory. Joins and disconnects wipe everything
 * through leaveWorld. A tick handler shows a popup whenever the schedule is ready, but only after
 * the first translation has marked the world verified and never once it is permanently unlocked.
 * Every flag change goes through save.
 */
package de.fenvodex.gibberish.client;

import de.fenvodex.gibberish.WorldContext;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.Identifier;

import org.slf4j.LoggerFactory;

public final class TranslatorAds implements ClientModInitializer {
	private static final AdSchedule SCHEDULE =
			new AdSchedule(new Random());

	private static boolean verified;
	private static boolean permanent;
	private static boolean left;
	private static boolean reducedMotion;
	/**
	 * Stays null until a world context arrives; ready() and save() use it to tell whether a world
	 * is known.
	 */
	private static Path file;
	/**
	 * Holds the world seed that Translation.display uses to scramble plain chat while locked; it
	 * is zero outside a world.
	 */
	private static long seed;

	public static long seed() {
		return seed;
	}

	public static boolean ready() {
		return file != null;
	}

	public static void leaveWorld() {
		file = null;
		seed = 0L;
		verified = false;
		permanent = false;
		left = false;
		reducedMotion = false;

		Translation.resetSession();
		TranslatorPopup.clear();
	}

	public static void enterWorld(UUID id, long worldSeed) {
		// Clears the previous world's flags, timed unlock and popup first, so nothing leaks
		// between worlds.
		leaveWorld();
		seed = worldSeed;
		file = FabricLoader.getInstance().getConfigDir()
				.resolve("gibberish-translator/worlds")
				.resolve(id.toString() + ".properties");

		if (Files.exists(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				Properties props = new Properties();
				props.load(in);

				// Missing keys read as false. If reading fails, the flags keep the false values
				// set by leaveWorld.
				verified = Boolean.parseBoolean(props.getProperty("verified", "false"));
				permanent = Boolean.parseBoolean(props.getProperty("permanent", "false"));
				left = Boolean.parseBoolean(props.getProperty("left", "false"));
				reducedMotion = Boolean.parseBoolean(props.getProperty("reducedMotion", "false"));
			} catch (Exception e) {
				LoggerFactory.getLogger("GibberishChat")
						.warn("Could not read this world's translator settings", e);
			}
		}

		SCHEDULE.postpone(System.nanoTime());

		// A permanent unlock retranslates history at once. translateHistory also marks the world
		// verified and saves if it was not verified yet.
		if (permanent) {
			Translation.translateHistory();
		}
	}

	public static boolean left() {
		return left;
	}

	public static boolean reducedMotion() {
		return reducedMotion;
	}

	public static void toggleMotion() {
		reducedMotion = !reducedMotion;
		save();
	}

	public static void move() {
		left = !left;
		save();
	}

	public static void snooze() {
		SCHEDULE.postpone(System.nanoTime());
	}

	public static boolean permanent() {
		return permanent;
	}

	/**
	 * Only the first call per world postpones the schedule and writes the file; later calls do
	 * nothing.
	 */
	public static void markVerified() {
		if (!verified) {
			verified = true;
			SCHEDULE.postpone(System.nanoTime());
			save();
		}
	}

	public static void unlock() {
		permanent = true;
		save();
		Translation.translateHistory();
	}

	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(
				WorldContext.TYPE,
				(packet, ctx) -> {
					// The connection is read on the network thread and compared again on the
					// client thread. If it changed in between, the packet is dropped rather than
					// applied to another session.
					ClientPacketListener expected = ctx.client().getConnection();

					ctx.client().execute(() -> {
						if (expected != null
								&& ctx.client().getConnection() == expected) {
							enterWorld(packet.id(), packet.seed());
						}
					});
				});

		ClientPlayConnectionEvents.JOIN
				.register((handler, sender, client) -> leaveWorld());

		ClientPlayConnectionEvents.DISCONNECT
				.register((handler, client) -> leaveWorld());

		HudElementRegistry.addLast(
				Identifier.fromNamespaceAndPath("gibberish_chat", "translator_popup"),
				(graphics, delta) -> {
					Minecraft client = Minecraft.getInstance();

					// Drawn with mouse coordinates of -1 and only while no screen is open.
					if (client.gui.screen() == null) {
						TranslatorPopup.render(graphics, -1, -1);
					}
				});

		SCHEDULE.postpone(System.nanoTime());

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.player == null) {
				TranslatorPopup.clear();
				return;
			}

			// No popup appears before a world is known, before the first translation, after a
			// permanent unlock, or while any screen or overlay is up.
			if (!ready()
					|| !verified
					|| permanent
					|| client.getConnection() == null
					|| client.gui.screen() != null
					|| client.gui.overlay() != null) {
				return;
			}

			if (SCHEDULE.ready(System.nanoTime())) {
				SCHEDULE.postpone(System.nanoTime());
				TranslatorPopup.show();
			}
		});
	}

	/**
	 * Nothing is written without a world file. The flags go to a .tmp sibling that is then moved
	 * over the target, atomically where the file system allows, falling back to a plain replace.
	 * Any failure is only logged, and the in-memory flags stay as they are.
	 */
	private static void save() {
		if (file == null) {
			return;
		}

		try {
			Files.createDirectories(file.getParent());

			Properties props = new Properties();
			props.setProperty("verified", Boolean.toString(verified));
			props.setProperty("permanent", Boolean.toString(permanent));
			props.setProperty("left", Boolean.toString(left));
			props.setProperty("reducedMotion", Boolean.toString(reducedMotion));

			Path temp = file.resolveSibling(file.getFileName() + ".tmp");

			try (OutputStream out = Files.newOutputStream(temp)) {
				props.store(out, "Gibberish Chat: local translator progress");
			}

			try {
				Files.move(
						temp,
						file,
						StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				Files.move(
						temp,
						file,
						StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			LoggerFactory.getLogger("GibberishChat")
					.error("Could not save translator unlock", e);
		}
	}
}
