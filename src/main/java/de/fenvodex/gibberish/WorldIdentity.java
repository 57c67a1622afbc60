package de.fenvodex.gibberish;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/** A world's id and cipher seed, kept in the world folder so that they survive restarts. */
public record WorldIdentity(UUID id, long seed) {
	/** Reads the file, or makes a new random identity and writes it there when the file is missing. */
	public static WorldIdentity load(Path file) throws IOException {
		Properties props = new Properties();
		if (Files.exists(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				props.load(in);
				return new WorldIdentity(UUID.fromString(props.getProperty("id")), Long.parseLong(props.getProperty("seed")));
			} catch (IllegalArgumentException | NullPointerException exception) {
				// A missing or malformed value makes the whole file unusable.
				throw new IOException("Broken world identity file " + file, exception);
			}
		}
		WorldIdentity identity = new WorldIdentity(UUID.randomUUID(), ThreadLocalRandom.current().nextLong());
		props.setProperty("id", identity.id().toString());
		props.setProperty("seed", Long.toString(identity.seed()));
		Files.createDirectories(file.getParent());
		// Written to a temp file first, so an interrupted write never leaves a broken file behind.
		Path temp = file.resolveSibling(file.getFileName() + ".tmp");
		try (OutputStream out = Files.newOutputStream(temp)) {
			props.store(out, "Gibberish Chat: world identity");
		}
		Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		return identity;
	}
}
