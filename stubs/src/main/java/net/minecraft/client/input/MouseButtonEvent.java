// Stand-in for Minecraft's mouse click: GUI coordinates and the button, counted from 0 (left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
