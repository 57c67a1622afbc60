/*
 * Gives each chat message its own translated flag and swaps the content the chat splits into
 * screen-width lines for what Translation.display returns. The flag passed to display is true when
 * gibberish$translate was called on this message or when Translation.isUnlocked holds at the time
 * of splitting. Because the swap happens at splitting time, a message added earlier shows the new
 * state once its lines are built again.
 */
package de.fenvodex.gibberish.client.mixin;

import de.fenvodex.gibberish.client.TranslatedMessage;
import de.fenvodex.gibberish.client.Translation;

import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.FormattedText;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(GuiMessage.class)
public abstract class GuiMessageMixin implements TranslatedMessage {

    /**
     * Starts false for every message, and nothing here clears it, so once set it stays set for
     * that message.
     */
    @Unique private boolean gibberish$translated;

    @Override
    public void gibberish$translate() { gibberish$translated = true; }

    @Override
    public boolean gibberish$isTranslated() { return gibberish$translated; }

    // Every line the chat builds from this message shows its content as Translation.display decides.
    @ModifyArg(method = "splitLines", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/Font;split(Lnet/minecraft/network/chat/FormattedText;I)Ljava/util/List;"), index = 0)
    private FormattedText gibberish$display(FormattedText content) {
        return Translation.display(content, gibberish$translated || Translation.isUnlocked());
    }
}
