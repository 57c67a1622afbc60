// Stand-in for Minecraft's styled text: visits its text segments with their resolved styles.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
	<T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

	default String getString() {
		StringBuilder text = new StringBuilder();
		visit((style, segment) -> {
			text.append(segment);
			return Optional.empty();
		}, Style.EMPTY);
		return text.toString();
	}

	interface StyledContentConsumer<T> {
		/** A present result stops the visit. */
		Optional<T> accept(Style style, String text);
	}
}
