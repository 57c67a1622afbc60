// Stand-in for Minecraft's click event: what a click on the text does.
package net.minecraft.network.chat;

public record ClickEvent(String action, String value) {
}
