package com.google.mlkit.nl.languageid;

/**
 * Stand-in for ML Kit's LanguageIdentification entry point: hands out a
 * {@link LanguageIdentifier} (the language-detector stand-in).
 */
public class LanguageIdentification {

    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
