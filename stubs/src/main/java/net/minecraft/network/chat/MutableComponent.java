// Stand-in for Minecraft's mutable chat component: literal text, a style, and appended siblings that inherit it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Holds only literal text, where Minecraft's class also holds translated and other contents.
 */
public final class MutableComponent implements Component {
	private final String text;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text) {
		this.text = text;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	@Override
	public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
		Style own = style.applyTo(parent);
		Optional<T> result = text.isEmpty() ? Optional.empty() : consumer.accept(own, text);
		for (int index = 0; result.isEmpty() && index < siblings.size(); index++) result = siblings.get(index).visit(consumer, own);
		return result;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MutableComponent component && text.equals(component.text)
			&& style.equals(component.style) && siblings.equals(component.siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, style, siblings);
	}
}
