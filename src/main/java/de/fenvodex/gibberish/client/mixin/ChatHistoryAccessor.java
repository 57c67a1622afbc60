/*
 * Exposes ChatComponent's allMessages list through a Mixin-generated getter, used by casting a
 * ChatComponent instance to this interface.
 */
package de.fenvodex.gibberish.client.mixin;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChatComponent.class)
public interface ChatHistoryAccessor {
    /**
     * The generated getter returns the field's own list, not a copy.
     */
    @Accessor("allMessages")
    List<GuiMessage> gibberish$messages();
}
