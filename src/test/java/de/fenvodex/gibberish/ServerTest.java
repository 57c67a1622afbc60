/*
 * Covers the server side: the world identity file surviving restarts and reaching the joining
 * client, a malformed file stopping the start, player chat encoded with the world seed while
 * console chat stays plain, the Cipher round trip, and the WorldContext network codec.
 */
package de.fenvodex.gibberish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fenvodex.gibberish.client.TranslatorAds;
import de.fenvodex.gibberish.client.mixin.ChatHistoryAccessor;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {
	/**
	 * Printable ASCII without space, plus accented Latin letters; each one must change on its own
	 * under both encode forms, and the whole string must decode back.
	 */
	private static final String RINGS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~"
		+ "äöüßéèêëáàâãåæçíìîïñóòôõøúùûýÿÄÖÜẞÉÈÊËÁÀÂÃÅÆÇÍÌÎÏÑÓÒÔÕØÚÙÛÝŸ";

	@TempDir Path dir;

	private WorldIdentity identity() throws IOException {
		return WorldIdentity.load(dir.resolve("saves/world/gibberish-world.properties"));
	}

	@Test
	void worldKeepsItsIdAndSeedAcrossRestartsAndJoiningClientsGetThem() throws Exception {
		// The first Game creates the identity file on start; after quit, the next Game must read
		// that file rather than make a new identity.
		new Game(dir).run("wait 0.1", "quit");
		WorldIdentity first = identity();
		Game game = new Game(dir);
		game.run("wait 0.1");
		assertEquals(first, identity());
		// The joining client got the same seed the server keeps on disk.
		assertEquals(first.seed(), TranslatorAds.seed());
		assertTrue(TranslatorAds.ready());
		game.run("quit");
	}

	@Test
	void brokenIdentityFileFailsTheServerStart() throws Exception {
		Files.createDirectories(dir.resolve("saves/world"));
		Files.writeString(dir.resolve("saves/world/gibberish-world.properties"), "id=not-a-uuid\nseed=1\n");
		// WorldIdentity.load wraps the UUID parse failure in IOException, and the start surfaces
		// it as an IllegalStateException with that cause.
		var failure = assertThrows(IllegalStateException.class, () -> new Game(dir));
		assertInstanceOf(IOException.class, failure.getCause());
	}

	@Test
	void playerChatIsEncodedWithTheWorldSeedAndConsoleChatIsNot() throws Exception {
		Game game = new Game(dir);
		game.run("chat Hello, world!", "say Server notice");
		long seed = identity().seed();
		// The history holds the newest message first, so index 0 is the say line and index 1 is
		// the player's chat.
		var messages = ((ChatHistoryAccessor) Minecraft.getInstance().gui.hud.getChat()).gibberish$messages();
		Component player = messages.get(1).content();
		assertEquals(Cipher.encode("Hello, world!", seed), player.getString());
		player.visit((style, text) -> {
			// Every styled piece carries KEYED followed by the seed, so the seed travels with the
			// message itself.
			assertEquals(GibberishChat.KEYED + seed, style.getInsertion());
			return Optional.empty();
		}, net.minecraft.network.chat.Style.EMPTY);
		assertEquals(Component.literal("Server notice"), messages.getFirst().content());
		game.run("quit");
	}

	@Test
	void cipherRoundTripsOverEveryRingAndLeavesOtherCodePointsAlone() {
		for (int index = 0; index < RINGS.length(); index++) {
			String single = RINGS.substring(index, index + 1);
			assertNotEquals(single, Cipher.encode(single));
			assertNotEquals(single, Cipher.encode(single, 42L));
		}
		assertEquals(RINGS, Cipher.decode(Cipher.encode(RINGS)));
		// A negative seed must round-trip too.
		assertEquals(RINGS, Cipher.decode(Cipher.encode(RINGS, -7L), -7L));
		// Whitespace, CJK text and an emoji outside the BMP pass through unchanged.
		for (String other : List.of(" \t", "漢字", "😀")) {
			assertEquals(other, Cipher.encode(other));
			assertEquals(other, Cipher.encode(other, 42L));
		}
	}

	@Test
	void worldContextCodecRoundTrips() {
		var buffer = new FriendlyByteBuf(Unpooled.buffer());
		// The extreme seed checks that the codec keeps all 64 bits.
		var context = new WorldContext(UUID.randomUUID(), Long.MIN_VALUE);
		WorldContext.CODEC.encode(buffer, context);
		assertEquals(context, WorldContext.CODEC.decode(buffer));
	}
}
