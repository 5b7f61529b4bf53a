package com.google.mlkit.nl.translate;

/**
 * Stand-in for ML Kit's Translation entry point: hands out a {@link Translator} (the apertium
 * stand-in) for the given options.
 */
public class Translation {

    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
