/*
 * Starts each older category screen straight from Home with an Intent, then walks from a category
 * row to the data screen and on to WordDetailActivity through chain and tapFirstRow, asserting
 * which kind of list each screen shows. shownList searches the window's view tree depth-first for
 * the first visible ListView or RecyclerView, so one helper serves screens whose list ids differ.
 * Connectivity and ad state are set before a chain starts, by clearing the active network or
 * saving FastSave flags. Two tests change state part-way through (consent, then connectivity) and
 * force a pause and resume so the screen reloads.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The older Ads and Unified screens, which nothing in the app starts: each chain is started
 * directly after the app's own start, lists its rows (the RecyclerView when online with ads, the
 * plain ListView when offline or ads are removed) and a row opens the next screen, then
 * WordDetailActivity, each showing the tapped row's English text.
 */
@RunWith(RobolectricTestRunner.class)
public class OthersChainsTest {

    @Test
    public void learnAdsChainOfflineUsesThePlainLists() {
        HomeActivity home = AppDriver.launchToHome();
        // Set before the category screen starts, so both screens in the chain are created offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EUGeneralHelper.array_vocabulary_category.clear(); // a run that has opened no vocabulary screen
        // true: offline, both screens are expected to show the plain ListView.
        chain(home, LearnCategoryAdsActivity.class, LearnDataAdsActivity.class, true);
    }

    @Test
    public void learnUnifiedChainOnline() {
        // No state is changed, so the app is online with ads, and both screens are expected to
        // show a RecyclerView.
        chain(AppDriver.launchToHome(), LearnCategoryUnifiedActivity.class, LearnDataUnifiedActivity.class, false);
    }

    @Test
    public void phrasesAdsChainOnlineWithNativeAdRequests() {
        HomeActivity home = AppDriver.launchToHome();
        // The ad stand-in fills no request: the lists keep only their data rows.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        chain(home, PhrasesCategoryAdsActivity.class, PhrasesDataAdsActivity.class, false);
    }

    @Test
    public void phrasesUnifiedChainWithAdsRemoved() {
        HomeActivity home = AppDriver.launchToHome();
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // With REMOVE_ADS saved, the plain ListView is expected even though the app is online.
        chain(home, PhrasesCategoryUnifiedActivity.class, PhrasesDataUnifiedActivity.class, true);
    }

    @Test
    public void vocabularyAdsChainWithAdsRemoved() {
        HomeActivity home = AppDriver.launchToHome();
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        chain(home, VocabularyCategoryAdsActivity.class, VocabularyDataAdsActivity.class, true);
    }

    @Test
    public void vocabularyUnifiedChainOnline() {
        chain(AppDriver.launchToHome(), VocabularyCategoryUnifiedActivity.class, VocabularyDataUnifiedActivity.class, false);
    }

    @Test
    public void vocabularyUnifiedWordsForAnEeaUserAppearOnceConsentIsGiven() {
        HomeActivity home = AppDriver.launchToHome();
        // Started with an explicit Intent because no screen in the app opens it.
        Activity categories = AppDriver.start(new Intent(home, VocabularyCategoryUnifiedActivity.class));
        AppDriver.waitUntil("categories", () -> shownList(categories.getWindow().getDecorView()) != null);
        List<Runnable> loads = new ArrayList<>();
        // Makes every later AsyncTask hand its Runnable to loads instead of running it. The words
        // screen's load is held until the EEA flag below is set.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // Taps the row layout inside the first child of the visible category list.
        shownList(categories.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.category_row_main_layout).performClick();
        Activity words = AppDriver.next(categories);
        // The user is in the EEA and has not answered the consent form when the words arrive.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        // Runs the held loads now, so the results arrive while the flags say EEA user and no
        // consent.
        loads.forEach(Runnable::run);
        // A hidden loader shows the load ended, even though no list is visible yet.
        AppDriver.waitUntil("the words", () -> words.findViewById(R.id.av_loading).getVisibility() == View.GONE);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        // After consent is saved, pause and resume let the screen check again on resume. A
        // RecyclerView with rows must then appear.
        AppDriver.controller(words).pause().resume();
        AppDriver.waitUntil("the words shown", () -> shownList(words.getWindow().getDecorView()) instanceof RecyclerView
                && shownList(words.getWindow().getDecorView()).getChildCount() > 0);
    }

    @Test
    public void phrasesAdsDataLoadedOnlineStillShowsItsPhrasesWhenResumedOffline() {
        HomeActivity home = AppDriver.launchToHome();
        Activity categories = AppDriver.start(new Intent(home, PhrasesCategoryAdsActivity.class));
        // false: online, the phrases screen is expected to use a RecyclerView.
        Activity phrases = tapFirstRow(categories, R.id.category_row_main_layout, R.id.category_row_txt_name_english, false);
        AppDriver.waitUntil("online rows", () -> shownList(phrases.getWindow().getDecorView()) != null
                && shownList(phrases.getWindow().getDecorView()).getChildCount() > 0);
        // Connectivity is dropped only after the online rows are shown. The resume must then
        // switch the same screen to a ListView that still has rows.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.controller(phrases).pause().resume();
        AppDriver.waitUntil("offline rows", () -> shownList(phrases.getWindow().getDecorView()) instanceof ListView
                && shownList(phrases.getWindow().getDecorView()).getChildCount() > 0);
    }

    /**
     * plain_list is the expected list kind for both screens: true means ListView, false means
     * RecyclerView. home serves only as the Intent's context.
     */
    private static void chain(Activity home, Class<? extends Activity> category, Class<? extends Activity> data, boolean plain_list) {
        Activity categories = AppDriver.start(new Intent(home, category));
        Activity words = tapFirstRow(categories, R.id.category_row_main_layout, R.id.category_row_txt_name_english, plain_list);
        assertEquals(data, words.getClass());
        Activity detail = tapFirstRow(words, R.id.data_row_main_layout, R.id.data_row_txt_name_english, plain_list);
        assertEquals(WordDetailActivity.class, detail.getClass());
    }

    /** Waits for the shown list's rows, taps the first and returns the screen it opens. */
    private static Activity tapFirstRow(Activity screen, int row_layout, int english, boolean plain_list) {
        // A one-element array lets the lambda store the list it finds, since captured locals must
        // be effectively final.
        ViewGroup[] list = new ViewGroup[1];
        AppDriver.waitUntil("rows of " + screen.getClass().getSimpleName(),
                () -> (list[0] = shownList(screen.getWindow().getDecorView())) != null && list[0].getChildCount() > 0);
        // For example, plain_list true with a RecyclerView found fails here.
        assertEquals(plain_list, list[0] instanceof ListView);
        View row = list[0].getChildAt(0);
        // The first row's trimmed English text, which the next screen must also show.
        String text = ((TextView) row.findViewById(english)).getText().toString().trim();
        assertTrue(text.length() > 0);
        View main = row.findViewById(row_layout);
        // Some rows handle the click on their own layout. Otherwise the click goes through the
        // ListView's item listener, and that branch requires the shown list to be a ListView.
        if (main.hasOnClickListeners()) {
            main.performClick();
        } else {
            ((ListView) list[0]).performItemClick(row, 0, 0);
        }
        Activity next = AppDriver.next(screen);
        // The message names the next screen and the expected text, so a failure shows both.
        assertTrue(next.getClass().getSimpleName() + " shows " + text, AppDriver.texts(next).contains(text));
        return next;
    }

    /**
     * Depth-first, children in index order. A view that is not VISIBLE is skipped together with
     * its whole subtree, so a hidden RecyclerView beside a shown ListView is passed over. Returns
     * null when no list is found.
     */
    private static ViewGroup shownList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ListView || view instanceof RecyclerView) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
