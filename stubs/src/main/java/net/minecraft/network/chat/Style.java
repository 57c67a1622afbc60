// Stand-in for Minecraft's text style: the parts that chat carries; an unset part is taken from the parent.
package net.minecraft.network.chat;

public record Style(String insertion, ClickEvent clickEvent, HoverEvent hoverEvent) {
	public static final Style EMPTY = new Style(null, null, null);

	public String getInsertion() {
		return insertion;
	}

	public Style withInsertion(String insertion) {
		return new Style(insertion, clickEvent, hoverEvent);
	}

	public Style withClickEvent(ClickEvent clickEvent) {
		return new Style(insertion, clickEvent, hoverEvent);
	}

	public Style withHoverEvent(HoverEvent hoverEvent) {
		return new Style(insertion, clickEvent, hoverEvent);
	}

	public Style applyTo(Style parent) {
		return new Style(insertion != null ? insertion : parent.insertion,
			clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent);
	}
}
