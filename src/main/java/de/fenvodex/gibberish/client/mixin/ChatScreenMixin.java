/*
 * Adds a translate button, a popup overlay and scrambled display of typed text to the vanilla chat
 * screen. The button's label, tooltip and active flag are rebuilt at the end of init and again
 * before every render, from the Translation and TranslatorAds state. The popup is drawn after the
 * screen and gets first claim on mouse clicks.
 */
package de.fenvodex.gibberish.client.mixin;

import de.fenvodex.gibberish.Cipher;
import de.fenvodex.gibberish.client.CaptchaScreen;
import de.fenvodex.gibberish.client.Translation;
import de.fenvodex.gibberish.client.TranslatorAds;
import de.fenvodex.gibberish.client.TranslatorPopup;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin extends Screen {

    protected ChatScreenMixin(Component title) { super(title); }

    @Shadow protected EditBox input;
    /**
     * Null until init has run; updateStatus relies on this to detect that the button is not there
     * yet.
     */
    @Unique private Button gibberish$translateButton;

    @Inject(method = "init", at = @At("TAIL"))
    private void gibberish$button(CallbackInfo ci) {
        // The click handler checks readiness and lock state again, so a click only opens the
        // CAPTCHA screen, carrying the current input text, when the button would be active. With
        // bounds at width - 88 and width 82, the button ends 6 pixels from the right edge.
        gibberish$translateButton = addRenderableWidget(Button.builder(Component.literal("Translate"), button -> {
            if (TranslatorAds.ready() && !Translation.isUnlocked()) minecraft.gui.setScreen(new CaptchaScreen(input.getValue()));
        }).bounds(width - 88, height - 42, 82, 20).build());
        gibberish$updateStatus();
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void gibberish$status(CallbackInfo ci) { gibberish$updateStatus(); }

    @Unique private void gibberish$updateStatus() {
        // Skips the update while the button has not been created.
        if (gibberish$translateButton == null) return;
        boolean unlocked = Translation.isUnlocked();
        gibberish$translateButton.active = TranslatorAds.ready() && !unlocked;
        // Label priority is not ready, then permanent, then unlocked, then locked, so a permanent
        // world shows "Readable" even when also unlocked.
        gibberish$translateButton.setMessage(Component.literal(!TranslatorAds.ready() ? "Syncing..." : TranslatorAds.permanent() ? "Readable" : unlocked ? Translation.timeLabel() + " left" : "Translate"));
        gibberish$translateButton.setTooltip(Tooltip.create(Component.literal(!TranslatorAds.ready() ? "Waiting for world settings. Server and client need Gibberish Chat 1.6.0 or newer." : unlocked ? "Chat is already translated in this world." : "Complete the CAPTCHA to translate this world's chat for five minutes.")));
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void gibberish$popup(GuiGraphicsExtractor g, int mx, int my, float dt, CallbackInfo ci) {
        TranslatorPopup.render(g, mx, my);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void gibberish$popupClick(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value cancels the vanilla handler, so a click the popup handles never
        // reaches the chat screen.
        if (TranslatorPopup.click(event.x(), event.y(), event.button())) cir.setReturnValue(true);
    }

    // Shows the typed chat text scrambled while translation is locked; commands stay readable.
    @Inject(method = "formatChat", at = @At("HEAD"), cancellable = true)
    private void gibberish$typing(String text, int offset, CallbackInfoReturnable<FormattedCharSequence> cir) {
        // The command check uses the whole input rather than text, which may be only a slice of it
        // starting at offset.
        if (!Translation.isUnlocked() && !input.getValue().startsWith("/")) cir.setReturnValue(FormattedCharSequence.forward(Cipher.encode(text, TranslatorAds.seed()), Style.EMPTY));
    }
}
