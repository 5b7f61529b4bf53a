package com.google.mlkit.nl.translate;

/**
 * Stand-in for ML Kit's TranslatorOptions: the source and target language codes of a
 * {@link Translator}.
 */
public class TranslatorOptions {

    final String source_language;
    final String target_language;

    private TranslatorOptions(String source_language, String target_language) {
        this.source_language = source_language;
        this.target_language = target_language;
    }

    public static class Builder {

        private String source_language;
        private String target_language;

        public Builder setSourceLanguage(String language) {
            source_language = language;
            return this;
        }

        public Builder setTargetLanguage(String language) {
            target_language = language;
            return this;
        }

        public TranslatorOptions build() {
            return new TranslatorOptions(source_language, target_language);
        }
    }
}
