// Stand-in for Minecraft's render pipelines; the stand-in draws every texture the same way.
package net.minecraft.client.renderer;

public final class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";
}
