/*
 * Interface for messages that can be translated and report whether they have been.
 */
package de.fenvodex.gibberish.client;

public interface TranslatedMessage {
    void gibberish$translate();
    boolean gibberish$isTranslated();
}
