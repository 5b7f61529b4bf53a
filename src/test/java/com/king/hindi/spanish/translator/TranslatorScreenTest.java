/*
 * Exercises the translator screen opened from Home. Typed or spoken input is translated with or
 * without the button, results arrive later and are awaited by polling the output text, and the
 * swap changes direction and clears output; copy, paste, share, speak and an output dialog are
 * checked too. After a swap to Spanish input, a touch on the input shows a custom keyboard, driven
 * by tapKey with real touch events.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Home's "translator" tile (apertium translates) and CustomKeyboard. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorScreenTest {

    private TranslatorActivity open() {
        return AppDriver.open(AppDriver.launchToHome(), R.id.home_lin_translator, TranslatorActivity.class);
    }

    /**
     * Package-visible so TranslatorPronunciationSpellTest can import it and text statically.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditText input(Activity a) {
        return a.findViewById(R.id.translator_et_input);
    }

    /**
     * Translation finishes later, so this polls until the output contains one expected word rather
     * than comparing the whole translation.
     */
    private static void waitOutput(Activity a, String part) {
        AppDriver.waitUntil("output with " + part, () -> text(a, R.id.translator_txt_output).contains(part));
    }

    /**
     * Reads the first clip item; callers copy first, as an empty clipboard gives no clip to read.
     */
    private static String clip(Activity a) {
        ClipData clip = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip.getItemAt(0).getText().toString();
    }

    /** A finger tap on the middle of the key. */
    private static void tapKey(KeyboardView view, int code) {
        // Keys are matched by their first code only.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                long now = SystemClock.uptimeMillis();
                // Key positions are relative to the keyboard's content area, so padding is added:
                // left padding 4, key x 100 and width 60 give x = 4 + 100 + 30 = 134. The centre
                // keeps clear of neighbouring keys.
                int x = view.getPaddingLeft() + key.x + key.width / 2, y = view.getPaddingTop() + key.y + key.height / 2;
                // Down then up, 10 ms apart, go straight to onTouchEvent, so the view finds the
                // key by position as for a finger tap.
                view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // A code with no key in the layout fails the test here.
        throw new AssertionError("no key " + code);
    }

    @Test
    public void translateButtonTranslatesEnglishToSpanishAndShowsSpeak() {
        TranslatorActivity a = open();
        input(a).setText("The cat eats fish.");
        click(a, R.id.translator_rel_translate_text);
        // The speak icon is shown once an output exists.
        waitOutput(a, "gato");
        assertEquals(View.VISIBLE, a.findViewById(R.id.translator_img_output_speech).getVisibility());
    }

    @Test
    public void typingTranslatesLive() {
        TranslatorActivity a = open();
        // No button: setting the text alone starts translation.
        input(a).setText("My dog has a red house.");
        waitOutput(a, "casa roja");
    }

    @Test
    public void swapTranslatesSpanishToEnglishAndReopensInEnglish() {
        HomeActivity home = AppDriver.launchToHome();
        TranslatorActivity a = AppDriver.open(home, R.id.home_lin_translator, TranslatorActivity.class);
        input(a).setText("The cat eats fish.");
        waitOutput(a, "gato");
        click(a, R.id.translator_img_select_translate);
        assertEquals("Spanish", text(a, R.id.translator_lbl_from_lang));
        assertEquals("English", text(a, R.id.translator_lbl_to_lang));
        assertEquals(R.drawable.ic_spanish_flag, shadowOf(((ImageView) a.findViewById(R.id.translator_img_from_lang)).getDrawable()).getCreatedFromResId());
        // Time enough for a translation of the old text, had one been started, to come back.
        long later = System.currentTimeMillis() + 3000;
        AppDriver.waitUntil("three seconds", () -> System.currentTimeMillis() > later);
        // The swap cleared the output, and the old English text's translation did not come back to
        // fill it.
        assertEquals("", text(a, R.id.translator_txt_output));
        input(a).setText("El perro come pan.");
        waitOutput(a, "dog");
        // Emptying the input empties the output too, but later, hence the wait.
        input(a).setText("");
        AppDriver.waitUntil("an empty output", () -> text(a, R.id.translator_txt_output).isEmpty());

        // Left in Spanish mode: the next visit starts English to Spanish, so the swap goes to Spanish.
        a.onBackPressed();
        // Reopened from the same home, the screen starts English to Spanish whatever mode it was
        // left in.
        TranslatorActivity again = AppDriver.open(home, R.id.home_lin_translator, TranslatorActivity.class);
        assertEquals("English", text(again, R.id.translator_lbl_from_lang));
        click(again, R.id.translator_img_select_translate);
        assertEquals("Spanish", text(again, R.id.translator_lbl_from_lang));
    }

    @Test
    public void emptyOrOfflineTranslateDoesNotTranslate() {
        TranslatorActivity a = open();
        click(a, R.id.translator_rel_translate_text);
        assertEquals(EUGeneralHelper.error_field_require, input(a).getError().toString());

        // A null active network reads as offline; the input is filled so the empty check passes
        // and the offline toast shows.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        input(a).setText("Hello");
        click(a, R.id.translator_rel_translate_text);
        assertEquals("Internet not enable please start internet & check again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAndPasteInput() {
        TranslatorActivity a = open();
        // With nothing on the clipboard, paste only toasts.
        click(a, R.id.translator_img_input_paste);
        assertEquals("Nothing to Paste", ShadowToast.getTextOfLatestToast());

        input(a).setText("Good morning");
        click(a, R.id.translator_img_input_copy);
        assertEquals("Good morning", clip(a));
        // Paste appends the clip: "Hello. " plus "Good morning" gives "Hello. Good morning".
        input(a).setText("Hello. ");
        click(a, R.id.translator_img_input_paste);
        assertEquals("Hello. Good morning", input(a).getText().toString());
    }

    @Test
    public void tappingOutputShowsDialogWithCopyAndCancel() {
        TranslatorActivity a = open();
        // Before any translation, tapping the output only toasts.
        click(a, R.id.translator_rel_output);
        assertEquals("There is no translated text", ShadowToast.getTextOfLatestToast());

        input(a).setText("The dog is big.");
        waitOutput(a, "perro");
        String output = text(a, R.id.translator_txt_output);
        click(a, R.id.translator_rel_output);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(output, ((TextView) dialog.findViewById(R.id.dialog_translation_txt_message)).getText().toString());
        // Copy both closes the dialog and puts the shown translation on the clipboard.
        dialog.findViewById(R.id.dialog_translation_btn_copy).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(output, clip(a));

        click(a, R.id.translator_rel_output);
        // Cancel closes a second dialog opened the same way.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_translation_btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void copyShareAndSpeakOutput() {
        TranslatorActivity a = open();
        // The screen creates its engine when it opens; init is fired here before any speak.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        input(a).setText("I have a cat.");
        waitOutput(a, "gato");
        String output = text(a, R.id.translator_txt_output);

        click(a, R.id.translator_img_output_copy);
        assertEquals(output, clip(a));
        click(a, R.id.translator_img_output_share);
        // Share opens a chooser, so the text is in the wrapped intent: input, a newline, then the
        // output.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("I have a cat.\n" + output));
        click(a, R.id.translator_img_output_speech);
        assertEquals(output, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void speechInputListensInTheInputLanguage() {
        TranslatorActivity a = open();
        click(a, R.id.translator_img_input_speech);
        // English input asks the recognizer for en_US; after the swap it asks for the helper's
        // speech locale.
        assertEquals("en_US", shadowOf(a).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        click(a, R.id.translator_img_select_translate);
        click(a, R.id.translator_img_input_speech);
        Intent spanish = shadowOf(a).getNextStartedActivity();
        assertEquals(EUGeneralHelper.speech_locale, spanish.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates come back; only the first goes into the input, which is then translated.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Tengo un perro", "Tengo un pero")));
        shadowOf(a).receiveResult(spanish, Activity.RESULT_OK, result);
        assertEquals("Tengo un perro", input(a).getText().toString());
        waitOutput(a, "dog");
    }

    @Test
    public void customKeyboardTypesIntoInputAndBackClosesItFirst() {
        TranslatorActivity a = open();
        click(a, R.id.translator_img_select_translate);
        EditText et = input(a);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP on the input at (10, 10) is enough to bring up the custom keyboard.
        et.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        KeyboardView keyboard = a.findViewById(R.id.custom_keyboard_view);
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        // The codes and the expected text are tied: the keys tapped in this order, including any
        // that removes a character, must leave exactly the string asserted below.
        for (int code : new int[] {241, 97, 55008, 78, 55009, 110, -5, 55010, 63, 550111, 191, 55007, 79}) {
            tapKey(keyboard, code);
        }
        assertEquals("ñaN?¿O", et.getText().toString());
        // This key empties the whole field.
        tapKey(keyboard, 55006);
        assertEquals("", et.getText().toString());

        // The first back only hides the keyboard; the second finishes the screen.
        a.onBackPressed();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
