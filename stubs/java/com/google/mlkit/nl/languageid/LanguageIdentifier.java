package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Stand-in for ML Kit's LanguageIdentifier. It asks the optimaize language-detector on a
 * background thread, among the languages that the translation stand-in takes (English and
 * Spanish), and answers the ISO 639-1 code of the most likely one when its confidence is at least
 * 0.5 (ML Kit's default threshold), or "und" below that.
 */
public class LanguageIdentifier {

    private static LanguageDetector detector;

    LanguageIdentifier() {
    }

    private static synchronized LanguageDetector getDetector() throws Exception {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readBuiltIn(
                            Arrays.asList(LdLocale.fromString("en"), LdLocale.fromString("es"))))
                    .minimalConfidence(0.5)
                    .build();
        }
        return detector;
    }

    public Task<String> identifyLanguage(final String text) {
        return Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Optional<LdLocale> locale = getDetector().detect(
                        CommonTextObjectFactories.forDetectingShortCleanText().forText(text));
                return locale.isPresent() ? locale.get().getLanguage() : "und";
            }
        });
    }
}
