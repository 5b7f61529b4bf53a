/*
 * Wraps one TextToSpeech engine so callers can queue text before the engine has finished starting.
 * init creates the engine, and its callback sets the language, marks the manager ready and replays
 * the texts held in pending_texts. After that, initQueue speaks directly, adding each text behind
 * speech already queued. stop drops pending texts and halts the engine.
 */
package com.king.hindi.spanish.translator;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speaks texts through one TextToSpeech engine. Texts queued before the engine is ready are
 * spoken once it is.
 */
public class TTSManager {

    private TextToSpeech text_to_speech;
    private boolean is_ready = false;
    private final ArrayList<String> pending_texts = new ArrayList<>();

    // language: a locale such as "es_ES"; empty for the app's speech locale.
    public void init(Context context, final String language) {
        text_to_speech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On failure is_ready stays false, so texts passed to initQueue keep collecting in
                // pending_texts.
                if (status != TextToSpeech.SUCCESS) {
                    Log.e("TTSManager", "TextToSpeech init failed: " + status);
                    return;
                }
                // Splits on underscore or hyphen: "es_ES" gives {"es","ES"} and so
                // Locale("es","ES"), while "es" gives one part and a language-only Locale.
                String[] parts = (language.isEmpty() ? EUGeneralHelper.speech_locale : language).split("[_-]");
                text_to_speech.setLanguage(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
                // Set before the replay so each initQueue call in the loop speaks instead of
                // adding to the list being iterated.
                is_ready = true;
                for (String text : pending_texts) {
                    initQueue(text);
                }
                pending_texts.clear();
            }
        });
    }

    public void initQueue(String text) {
        if (is_ready) {
            text_to_speech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            pending_texts.add(text);
        }
    }

    public boolean isSpeaking() {
        return text_to_speech != null && text_to_speech.isSpeaking();
    }

    public void stop() {
        pending_texts.clear();
        if (text_to_speech != null) {
            text_to_speech.stop();
        }
    }
}
