/*
 * Exercises the pronunciation and spell-check screens opened from Home. Listen speaks the input in
 * the current source language through an engine made on each tap, and a later Listen shuts the
 * previous engine; paste, clear and empty input are handled with toasts; spell check colours
 * unknown words and lists suggestions. click and text come from TranslatorScreenTest.
 */
package com.king.hindi.spanish.translator;

import static com.king.hindi.spanish.translator.TranslatorScreenTest.click;
import static com.king.hindi.spanish.translator.TranslatorScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Home's "check pronounce" and "spell checker" tiles. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorPronunciationSpellTest {

    /** Taps Listen; the new engine reports ready. */
    private static ShadowTextToSpeech listen(PronunciationActivity a) {
        // Listen creates the engine, so the latest instance is taken only after the click; the
        // screen speaks once init reports success, which is why spoken text is read after this.
        click(a, R.id.spell_check_rel_listen_text);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void listenSpeaksInTheChosenLanguage() {
        // Both languages are registered so that setting either one on the shadow engine succeeds.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        PronunciationActivity a = AppDriver.open(AppDriver.launchToHome(), R.id.home_lin_check_pronounce, PronunciationActivity.class);
        EditText input = a.findViewById(R.id.spell_check_et_input_text);
        input.setText("Good morning");
        ShadowTextToSpeech tts = listen(a);
        assertEquals("Good morning", tts.getLastSpokenText());
        assertEquals("en", tts.getCurrentLanguage().getLanguage());

        // The swap also empties the input, as asserted next.
        click(a, R.id.pronunciation_check_img_select_translate);
        assertEquals("Spanish", text(a, R.id.pronunciation_check_lbl_from_lang));
        assertEquals("", input.getText().toString());
        input.setText("Buenos días");
        // Kept to show that the second Listen shuts the English engine down.
        ShadowTextToSpeech english = tts;
        tts = listen(a);
        assertTrue(english.isShutdown());
        assertEquals("Buenos días", tts.getLastSpokenText());
        assertEquals("es", tts.getCurrentLanguage().getLanguage());
    }

    @Test
    public void pasteClearAndEmptyListen() {
        PronunciationActivity a = AppDriver.open(AppDriver.launchToHome(), R.id.home_lin_check_pronounce, PronunciationActivity.class);
        EditText input = a.findViewById(R.id.spell_check_et_input_text);
        // Empty clipboard and empty input each only toast.
        click(a, R.id.spell_check_img_paste);
        assertEquals("Copy text first", ShadowToast.getTextOfLatestToast());
        click(a, R.id.spell_check_rel_listen_text);
        assertEquals("No Text for Pronunciation", ShadowToast.getTextOfLatestToast());

        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Clip", "Hola amigo"));
        // The input was empty, so the field ends as the clip text alone.
        click(a, R.id.spell_check_img_paste);
        assertEquals("Hola amigo", input.getText().toString());
        click(a, R.id.spell_check_img_clear);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void spellCheckMarksUnknownWordsAndSuggestsDictionaryWords() {
        SpellCheckerActivity a = AppDriver.open(AppDriver.launchToHome(), R.id.home_lin_spell_checker, SpellCheckerActivity.class);
        EditText input = a.findViewById(R.id.spell_check_et_input_text);
        click(a, R.id.spell_check_btn_check);
        // Empty input gets the shared required-field error.
        assertEquals(EUGeneralHelper.error_field_require, input.getError().toString());

        // "housse" occurs twice, bare and before 's; both spans cover just "housse", so the
        // apostrophe ending is cut off before lookup, while the suggestions hold one line starting
        // "housse: house" for the repeated word.
        input.setText("My red housse and the housse's door");
        click(a, R.id.spell_check_btn_check);
        Spanned result = (Spanned) ((TextView) a.findViewById(R.id.spell_check_txt_result)).getText();
        ForegroundColorSpan[] marks = result.getSpans(0, result.length(), ForegroundColorSpan.class);
        // Two marks, one per occurrence.
        assertEquals(2, marks.length);
        assertEquals("housse", result.subSequence(result.getSpanStart(marks[0]), result.getSpanEnd(marks[0])).toString());
        assertEquals("housse", result.subSequence(result.getSpanStart(marks[1]), result.getSpanEnd(marks[1])).toString());
        String suggestions = text(a, R.id.spell_check_txt_suggestions);
        assertTrue(suggestions, suggestions.startsWith("housse: house"));
        assertEquals(1, suggestions.split("\n").length);

        // Known words with possessive and contracted forms give no marks and the all-known
        // message.
        input.setText("I ate an apple but my mother's car doesn't start.");
        click(a, R.id.spell_check_btn_check);
        assertEquals("All words are in the dictionary.", text(a, R.id.spell_check_txt_suggestions));
    }
}
