/*
 * Opens the daily-words screen through Home and the learning screen, after first reading the five
 * words held in preferences as a JSON list, and checks that the rows show them in order. Other
 * tests tap a row's speech, share and favourite views. They then open the favourites screen from
 * the menu, where words are spoken, shared and removed through a confirm dialog. Each helper that
 * reads a row first waits until the list has laid that row out.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.hindi.spanish.translator.classes.DailyWords;
import com.king.hindi.spanish.translator.sqlite.SQLiteFavouriteQueries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Daily words from the learning screen, and favourites from its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DictionaryDailyWordsTest {

    /**
     * The day's words decoded from preferences; rows are compared to these by index.
     */
    private List<DailyWords> picked;
    private DailyWordsActivity daily;

    @Before
    public void openDailyWords() {
        HomeActivity home = AppDriver.launchToHome();
        // Read from Home before the learning screen opens, so the expected words are the ones
        // already stored when Home is reached.
        picked = new Gson().fromJson(StoredPreferencesValue.getDailyWordsArray(home),
                new TypeToken<List<DailyWords>>() {}.getType());
        LearnEnglishActivity learn = AppDriver.open(home, R.id.home_lin_learning, LearnEnglishActivity.class);
        daily = AppDriver.open(learn, R.id.learn_english_btn_daily_words, DailyWordsActivity.class);
    }

    /**
     * Waits until the list has at least i + 1 child views, because getChildAt only returns rows
     * already laid out; for i = 4 it waits for five children.
     */
    private static View row(Activity screen, int list_id, int i) {
        ListView list = screen.findViewById(list_id);
        AppDriver.waitUntil("row " + i, () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /**
     * Builds "english=spanish", the same shape picked(i) builds, so a row and a stored word
     * compare with one equals.
     */
    private static String words(View row) {
        return ((TextView) row.findViewById(R.id.data_row_txt_english_word)).getText() + "="
                + ((TextView) row.findViewById(R.id.data_row_txt_spanish_word)).getText();
    }

    private String picked(int i) {
        return picked.get(i).english_word.trim() + "=" + picked.get(i).spanish_word.trim();
    }

    /**
     * The resource id the favourite icon's drawable was created from, which tells icon_favourite
     * apart from icon_unfavourite.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.data_row_img_favourite)).getDrawable()).getCreatedFromResId();
    }

    /** Speaks row 0 with the engine ready, and shares it; returns the spoken texts and the shared text. */
    private static List<String> speakAndShare(Activity screen, int list_id) {
        row(screen, list_id, 0).findViewById(R.id.data_row_speech_layout).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The speech click only queues the text; it is spoken once the engine's init listener gets
        // SUCCESS, which the test calls by hand.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppDriver.waitUntil("speech", () -> tts.getLastSpokenText() != null);

        row(screen, list_id, 0).findViewById(R.id.data_row_img_share).performClick();
        // Share goes out as a chooser intent that wraps an ACTION_SEND carrying the text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Spoken texts are joined with "|", so one utterance equals the expected sentence and any
        // second utterance breaks the match.
        return Arrays.asList(String.join("|", tts.getSpokenTextList()), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void addFavourite(int i) {
        ListView list = daily.findViewById(R.id.daily_word_list);
        ListAdapter before = list.getAdapter();
        row(daily, R.id.daily_word_list, i).findViewById(R.id.data_row_img_favourite).performClick();
        // A favourite click must install a new adapter, which shows the list was reloaded and not
        // only the icon changed.
        assertNotSame(before, list.getAdapter());
    }

    @Test
    public void showsTheFiveWordsSplashPickedForToday() {
        assertEquals(5, picked.size());
        assertEquals(5, ((ListView) daily.findViewById(R.id.daily_word_list)).getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(picked(i), words(row(daily, R.id.daily_word_list, i)));
        }
    }

    @Test
    public void speaksAndSharesAWord() {
        DailyWords word = picked.get(0);
        List<String> spoken_shared = speakAndShare(daily, R.id.daily_word_list);
        assertEquals(word.english_word.trim() + " and It's spanish meaning is " + word.spanish_word.trim(), spoken_shared.get(0));
        assertTrue(spoken_shared.get(1).contains("English :: " + word.english_word.trim() + "\nSpanish :: " + word.spanish_word.trim()));
    }

    @Test
    public void addingAFavouriteChangesTheIconAndReloadsAndTheMenuListsIt() {
        View first = row(daily, R.id.daily_word_list, 0);
        // first is the row view from before the reload; both it and the row re-read afterwards
        // must show the favourite icon, while row 1 stays unfavourite.
        assertEquals(R.drawable.icon_unfavourite, icon(first));
        addFavourite(0);
        assertEquals(R.drawable.icon_favourite, icon(first));
        assertEquals("Word added successfully in favourite list...", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_favourite, icon(row(daily, R.id.daily_word_list, 0)));
        assertEquals(R.drawable.icon_unfavourite, icon(row(daily, R.id.daily_word_list, 1)));

        // A second click on the same word only brings the "already in" toast; the favourites count
        // of 1 below confirms it was not stored twice.
        row(daily, R.id.daily_word_list, 0).findViewById(R.id.data_row_img_favourite).performClick();
        assertEquals("Word is already in your favourite list...", ShadowToast.getTextOfLatestToast());

        shadowOf(daily).clickMenuItem(R.id.daily_action_favourite);
        FavouriteWordsActivity favourites = (FavouriteWordsActivity) AppDriver.next(daily);
        assertEquals(1, ((ListView) favourites.findViewById(R.id.favourite_word_list)).getAdapter().getCount());
        assertEquals(picked(0), words(row(favourites, R.id.favourite_word_list, 0)));
    }

    @Test
    public void favouritesSpeakShareAndRemoveAfterConfirming() {
        // Two favourites, so removing one leaves exactly one row and removing the second shows the
        // empty label.
        addFavourite(0);
        addFavourite(1);
        shadowOf(daily).clickMenuItem(R.id.daily_action_favourite);
        FavouriteWordsActivity favourites = (FavouriteWordsActivity) AppDriver.next(daily);
        assertEquals(picked(1), words(row(favourites, R.id.favourite_word_list, 1)));

        DailyWords word = picked.get(0);
        List<String> spoken_shared = speakAndShare(favourites, R.id.favourite_word_list);
        assertEquals(word.english_word.trim() + " and It's spanish meaning is " + word.spanish_word.trim(), spoken_shared.get(0));
        assertTrue(spoken_shared.get(1).contains("English :: " + word.english_word.trim()));

        removeFirst(favourites);
        assertEquals(1, ((ListView) favourites.findViewById(R.id.favourite_word_list)).getAdapter().getCount());
        assertEquals(picked(1), words(row(favourites, R.id.favourite_word_list, 0)));
        // The removal is also checked in the database through the same query class the app uses.
        assertFalse(SQLiteFavouriteQueries.CheckFavouriteWordExist(word.english_word));
        removeFirst(favourites);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.lbl_no_data).getVisibility());
    }

    /**
     * Only the confirm dialog's yes button deletes the word; the header text and the toast confirm
     * each step.
     */
    private static void removeFirst(FavouriteWordsActivity favourites) {
        row(favourites, R.id.favourite_word_list, 0).findViewById(R.id.data_row_img_favourite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove Favourite", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals("Word is Remove Successfully From Favourite List...", ShadowToast.getTextOfLatestToast());
    }
}
