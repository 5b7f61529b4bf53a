/*
 * Exercises SpanishTranslatorActivity against a local server from StandInServer, whose base URL is
 * written into EUGeneralHelper's static translate and in-app list URLs before the screen starts.
 * openTranslator also seeds the default shared preferences with today's date and a used character
 * count, so each test sets how much of the daily allowance is left. translate types the text, taps
 * translate and waits until the output changes and the loader hides. The @After method stops the
 * server after every test.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/**
 * The older translator (nothing in the app starts it: started directly) against the stand-in
 * translate server, its daily character limit, and the purchase screen it opens, whose purchases
 * the billing stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OthersTranslatorTest {

    /**
     * 17 characters. With SPANISH's 18, the two translations use 35 characters in total.
     */
    private static final String ENGLISH = "The house is big.";
    private static final String SPANISH = "La casa es grande.";

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    private static SpanishTranslatorActivity openTranslator(int used_today) throws Exception {
        HomeActivity home = AppDriver.launchToHome();
        // start returns the base URL, and the request paths are appended to it.
        String server = StandInServer.start();
        EUGeneralHelper.yandex_translate_url = server + "/translate";
        EUGeneralHelper.in_app_list_url = server + "/inapp_items";
        // Dating the count today makes it count as this day's usage, not an earlier day's.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("TODAY_DATE", EUGeneralClass.GetCurrentDateTime())
                .putInt("TRANSLATE_CHARACTER_COUNT", used_today).apply();
        // Started with an explicit Intent rather than through Home's tiles.
        return (SpanishTranslatorActivity) AppDriver.start(new Intent(home, SpanishTranslatorActivity.class));
    }

    private static String translate(Activity translator, String text) {
        TextView output = translator.findViewById(R.id.translator_txt_output);
        // The previous output is kept so the wait can detect a change. A translation equal to the
        // previous output would never end the wait.
        String before = output.getText().toString();
        ((EditText) translator.findViewById(R.id.translator_et_input)).setText(text);
        translator.findViewById(R.id.translator_rel_translate).performClick();
        AppDriver.waitUntil("a translation", () -> !output.getText().toString().equals(before)
                && translator.findViewById(R.id.av_loading).getVisibility() == View.GONE);
        return output.getText().toString();
    }

    private static int usedToday(Activity activity) {
        // Reads back the count that the screen keeps under the same key openTranslator seeded.
        return StoredPreferencesValue.getTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", activity);
    }

    @Test
    public void translatesBothWaysThenRefusesPastTheDailyLimit() throws Exception {
        // With a limit of max, the seeded count max − 35 leaves exactly the 17 + 18 characters the
        // two translations need.
        int max = EUGeneralHelper.default_max_character_translate;
        // Earlier today the user used all but the characters of the two sentences.
        SpanishTranslatorActivity translator = openTranslator(max - ENGLISH.length() - SPANISH.length());

        assertEquals(SPANISH, translate(translator, ENGLISH));
        // Swaps the direction, so the Spanish sentence is translated back to English.
        translator.findViewById(R.id.translator_rel_selecttranslate).performClick();
        assertEquals(ENGLISH, translate(translator, SPANISH));
        // Reaching exactly max shows that each translation added its input's length.
        assertEquals(max, usedToday(translator));

        ((EditText) translator.findViewById(R.id.translator_et_input)).setText("Thank you");
        // "Thank you" needs 9 characters but none are left. The screen must refuse: a toast
        // appears, the output and count stay unchanged, and a purchase dialog opens.
        translator.findViewById(R.id.translator_rel_translate).performClick();
        assertEquals("Character limit per day is " + max + " characters.\nClick purchase to buy more characters.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(ENGLISH, ((TextView) translator.findViewById(R.id.translator_txt_output)).getText().toString());
        assertEquals(max, usedToday(translator));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Purchase", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // The dialog's yes button must lead to InAppPurchaseActivity.
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(InAppPurchaseActivity.class, AppDriver.next(translator).getClass());
    }

    @Test
    public void emptyInputAndAFailedServiceTranslateNothing() throws Exception {
        SpanishTranslatorActivity translator = openTranslator(0);
        EditText input = translator.findViewById(R.id.translator_et_input);
        // Empty input sets the field error and does not touch the count.
        translator.findViewById(R.id.translator_rel_translate).performClick();
        assertEquals(EUGeneralHelper.error_field_require, input.getError().toString());
        assertEquals(0, usedToday(translator));

        // With the server stopped the request fails, and the output stays empty once loading ends.
        StandInServer.stop();
        input.setText(ENGLISH);
        translator.findViewById(R.id.translator_rel_translate).performClick();
        AppDriver.waitUntil("the request to end", () -> translator.findViewById(R.id.av_loading).getVisibility() == View.GONE);
        assertEquals("", ((TextView) translator.findViewById(R.id.translator_txt_output)).getText().toString());
    }

    @Test
    public void purchaseScreenListsThePackagesAndAPurchaseStaysUnpaid() throws Exception {
        SpanishTranslatorActivity translator = openTranslator(0);
        // The purchase button opens the purchase screen directly, without the limit dialog.
        translator.findViewById(R.id.translator_btn_purchase).performClick();
        InAppPurchaseActivity purchase = (InAppPurchaseActivity) AppDriver.next(translator);
        ListView list = purchase.findViewById(R.id.inapp_list);
        // The list is filled asynchronously from in_app_list_url, so the wait is for all three
        // rows.
        AppDriver.waitUntil("the packages", () -> list.getChildCount() == 3);
        assertTrue(AppDriver.texts(purchase).containsAll(Arrays.asList("10000 Characters", "$1.99", "Ad Free")));

        for (int row = 0; row < 3; row++) {
            // Each tap starts a purchase. Idling the main looper delivers any result before the
            // next tap.
            list.performItemClick(list.getChildAt(row), row, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No purchase completes, so the character limit stays at its default, is_purchased stays
        // false and REMOVE_ADS stays unset.
        assertEquals(EUGeneralHelper.default_max_character_translate,
                StoredPreferencesValue.getMaxCharecterTranslate("MAX_CHARACTER_COUNT", purchase));
        assertFalse(EUGeneralHelper.is_purchased);
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
    }
}
