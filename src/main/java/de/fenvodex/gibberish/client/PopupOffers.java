/*
 * Holds a fixed catalogue of fake upgrade offers for the translator popup and picks them at
 * random. Each Offer carries the card's title, two headline lines, a caption, two item texture
 * names and two colours. next() draws from ALL with the caller's Random and remembers the previous
 * pick, so the same entry never appears twice in a row.
 */
package de.fenvodex.gibberish.client;

import java.util.List;
import java.util.Random;

public final class PopupOffers {
	/**
	 * leftIcon and rightIcon are item names that the popup turns into textures/item/<name>.png in
	 * the default namespace, so each must match an existing item texture. top and bottom are plain
	 * 0xRRGGBB values: the renderer ORs in full alpha, uses top for the title bar and uses bottom
	 * for the card body.
	 */
	public record Offer(String title, String line1, String line2,
			String caption, String leftIcon, String rightIcon, int top, int bottom) {
	}

	/**
	 * The list is immutable, and order matters only because the popup starts on the first entry.
	 * Several entries share icons or headline words; that is fine because repeats are checked per
	 * entry, not per field.
	 */
	public static final List<Offer> ALL = List.of(
			new Offer("FREE TRANSLATOR!", "READ CHAT", "FOR FREE!",
					"No more gibberish. Forever.", "paper", "emerald", 0x671B71, 0x341142),
			new Offer("LOCAL VILLAGERS", "HMM?", "SAY WHAT?",
					"Even villagers need subtitles.", "emerald", "book", 0x285C43, 0x152D28),
			new Offer("DIAMOND DEAL!", "RICH IN", "REAL WORDS",
					"Finally, a use for vocabulary.", "diamond", "paper", 0x20587A, 0x172847),
			new Offer("BRAIN UPGRADE", "+100", "READING IQ",
					"Your last brain cell approves.", "redstone", "book", 0x913B55, 0x431A38),
			new Offer("WORD INSURANCE", "PROTECT", "YOUR CHAT",
					"Covers accidental gibberish.", "iron_ingot", "paper", 0x77521D, 0x382118),
			new Offer("AD DEPARTMENT", "ONE CLICK", "NO MORE ADS",
					"We regret offering this deal.", "gold_ingot", "emerald", 0x7B2567, 0x331638),
			new Offer("CREEPER COVER", "NICE BASE", "BE A SHAME",
					"Explosion cover sold separately.", "gunpowder", "paper", 0x356A31, 0x183319),
			new Offer("CHAT MENDING", "REPAIR", "YOUR WORDS",
					"No experience required. Allegedly.", "experience_bottle", "book", 0x3C6E65, 0x193A3B),
			new Offer("ENDERMAN MAIL", "WE MOVED", "YOUR WORDS",
					"They were here a second ago.", "ender_pearl", "paper", 0x58387A, 0x26173A),
			new Offer("POTATO PLAN", "SMALL PRICE", "BIG WORDS",
					"Powered by one baked potato.", "potato", "book", 0x886323, 0x3B2D19),
			new Offer("REDSTONE FIX", "HAVE YOU", "TRIED THIS?",
					"Turn the dictionary off and on.", "redstone", "repeater", 0x862F32,
					0x361C25),
			new Offer("WITCH SUPPORT", "ONE SIP", "CLEAR CHAT",
					"Side effects include reading.", "glass_bottle", "paper", 0x673A86,
					0x2D1B40),
			new Offer("FISHY OFFER", "REEL IN", "REAL WORDS",
					"This deal has a catch.", "cod", "fishing_rod", 0x276C85, 0x163242),
			new Offer("WORD DELIVERY", "YOUR WORDS", "ARE LATE",
					"The chicken took a wrong turn.", "feather", "paper", 0x7F5A24,
					0x3E2A18),
			new Offer("SLEEP MODE", "SKIP THE", "SMALL TALK",
					"Works better than counting sheep.", "string", "book", 0x526B8E, 0x242F4C),
			new Offer("MINING NEWS", "BREAKING", "GOOD NEWS",
					"Local player discovers vowels.", "iron_pickaxe", "paper", 0x59656C,
					0x283039),
			new Offer("TOTEM DEAL", "ONE MORE", "SENTENCE",
					"For conversations on one heart.", "totem_of_undying", "book", 0x7D681F,
					0x383015),
			new Offer("SLIME SERVICE", "WORDS THAT", "STICK",
					"Now with fewer loose letters.", "slime_ball", "paper", 0x4B7737,
					0x213C26),
			new Offer("NETHER PLAN", "HOT WORDS", "LOW PRICE",
					"Terms may spontaneously combust.", "blaze_rod", "paper", 0x944325,
					0x421D1A),
			new Offer("SNOW GOLEM", "COOL CHAT", "WARM DEAL",
					"Melts outside supported biomes.", "snowball", "paper", 0x3D7794,
					0x20394F),
			new Offer("ANVIL REPAIR", "HEAVY", "CONVERSATION",
					"Mind your head. And spelling.", "iron_ingot", "book", 0x55516F, 0x282537),
			new Offer("BEE PREMIUM", "BUZZ OFF", "GIBBERISH",
					"The hive reviewed your request.", "honey_bottle", "paper", 0x8D6A20,
					0x443013),
			new Offer("LOST AND FOUND", "FOUND YOUR", "ALPHABET",
					"It was behind the crafting table.", "iron_ingot", "book", 0x3D6D65,
					0x203A38),
			new Offer("FINAL NOTICE", "LAST CHANCE", "PROBABLY",
					"We have said that before.", "gold_ingot", "paper", 0x87423B, 0x3C202B));

	private final Random random;
	/**
	 * Holds the previous pick and starts as null, so the first draw accepts any entry.
	 */
	private Offer last;

	public PopupOffers(Random random) {
		this.random = random;
	}

	/**
	 * Draws uniformly until the pick differs from the previous one, compared by identity; every
	 * entry in ALL is its own instance. ALL must hold at least two entries, otherwise every call
	 * after the first would loop forever. With 24 entries, each draw after the first has a 1 in 24
	 * chance of needing a retry.
	 */
	public Offer next() {
		Offer next;

		// Never show the identical ad twice in a row
		do {
			next = ALL.get(random.nextInt(ALL.size()));
		}
		while (next == last);

		last = next;

		return next;
	}
}
