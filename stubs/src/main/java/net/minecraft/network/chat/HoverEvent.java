// Stand-in for Minecraft's hover event: what hovering over the text shows.
package net.minecraft.network.chat;

public record HoverEvent(Component text) {
}
