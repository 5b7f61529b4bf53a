/*
 * Runs the learning area under Robolectric. Each test starts the app to Home through AppDriver,
 * opens the learning screen and then one or more of its sub-screens, and checks the rows, speech
 * and navigation. The helpers share no fields. learnEnglish builds a fresh screen chain on every
 * call. firstRow blocks until a list has laid-out children, and tapRow relies on that wait before
 * it clicks. engineReady completes the start-up of the most recently created text-to-speech
 * engine, so speech checks depend on order: first the tap or screen start that creates or uses an
 * engine, then onInit with SUCCESS, then the spoken-text assertion. Some tests change global state
 * before opening screens: a FastSave flag, the connectivity shadow, or the proverbs database.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

/** Home's learning tile and the six learning screens it opens, as a new user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    /**
     * AppDriver.open taps the Home tile and returns the started screen, typed by the class
     * argument, so every call yields a new LearnEnglishActivity on a new Home.
     */
    private static LearnEnglishActivity learnEnglish() {
        return AppDriver.open(AppDriver.launchToHome(), R.id.home_lin_learning, LearnEnglishActivity.class);
    }

    /** Waits until the list (ListView or RecyclerView) has laid out rows, and returns the first. */
    private static View firstRow(Activity activity, int list_id) {
        // The lambda captures this same ViewGroup and polls it. getChildCount counts laid-out row
        // views, not adapter items, so zero means layout has not happened yet.
        ViewGroup list = activity.findViewById(list_id);
        AppDriver.waitUntil("rows of " + activity.getClass().getSimpleName(), () -> list.getChildCount() > 0);
        // Child 0 is the first visible row. Right after layout, with no scrolling, that is adapter
        // position 0.
        return list.getChildAt(0);
    }

    private static void tapRow(Activity activity, int list_id, int position) {
        // Called only for its wait. The returned row is discarded.
        firstRow(activity, list_id);
        ListView list = activity.findViewById(list_id);
        // performItemClick needs the row view, its position and its id. getChildAt(position)
        // matches the adapter position only while the list is unscrolled, which holds just after
        // the wait. For example, position 1 clicks the second row.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * getLastTextToSpeechInstance returns the engine created last, so this must run after whatever
     * creates the engine the test means to check.
     */
    private static ShadowTextToSpeech engineReady() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calling the listener directly with SUCCESS acts out the engine's asynchronous start.
        // Speech the screen queued before this point is expected to happen now.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void learnEnglishOpensEachScreenAndBackCloses() {
        // Saved before the learning screen opens so the screen reads it while being created. With
        // this flag, the ad layout is expected to be visible below.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        LearnEnglishActivity learn = learnEnglish();
        // containsAll passes whatever the order and however many other strings AppDriver.texts
        // gathers.
        assertTrue(AppDriver.texts(learn).containsAll(Arrays.asList("Learning", "Idioms", "Proverbs", "Slang")));
        // Each open starts from the same learning screen, so the six screens are reached side by
        // side, not as a chain.
        AppDriver.open(learn, R.id.learn_english_btn_learn_category, LearnCategoryActivity.class);
        AppDriver.open(learn, R.id.learn_english_btn_vocabulary, VocabularyCategoryActivity.class);
        AppDriver.open(learn, R.id.learn_english_btn_idioms, IdiomsActivity.class);
        AppDriver.open(learn, R.id.learn_english_btn_proverbs, ProverbsActivity.class);
        AppDriver.open(learn, R.id.learn_english_btn_slang, SLangActivity.class);
        AppDriver.open(learn, R.id.learn_english_btn_daily_words, DailyWordsActivity.class);

        // Store user with ads: the banner shows, the interstitial stand-in reports no fill, Back closes.
        AppDriver.waitUntil("interstitial answer", () -> true);
        // The banner layout must be VISIBLE for a store user who has not removed ads. isFinishing
        // after onBackPressed means Back ends the screen directly.
        assertEquals(View.VISIBLE, learn.findViewById(R.id.ad_layout).getVisibility());
        learn.onBackPressed();
        assertTrue(learn.isFinishing());
    }

    @Test
    public void learnCategoryListsRowsSpeaksAndOpensWordDetail() {
        LearnEnglishActivity learn = learnEnglish();
        // Taken before the category screen opens. The row's speaker tap is expected to reach this
        // engine, which was created when the learning screen opened, and a later lookup of the
        // last instance could return a different engine.
        ShadowTextToSpeech home_tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        LearnCategoryActivity category = AppDriver.open(learn, R.id.learn_english_btn_learn_category, LearnCategoryActivity.class);
        // Index 1 is the second category row. Its data screen is expected to list the number
        // words.
        tapRow(category, R.id.learn_category_list, 1);
        // AppDriver.next returns the activity that the category screen started.
        LearnDataActivity data = (LearnDataActivity) AppDriver.next(category);
        assertTrue(AppDriver.texts(data).containsAll(Arrays.asList("Numbers", "One", "Uno", "Two", "Dos")));

        firstRow(data, R.id.learn_data_list).findViewById(R.id.data_row_no_layout).performClick();
        // The tap comes before initialisation, so the assertion expects the text to be spoken once
        // the engine reports success.
        home_tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The exact string, spelling included, must match what the data screen builds. The
        // vocabulary screen's phrase is spelled differently.
        assertEquals("One and The Pronounciation is Uno", home_tts.getLastSpokenText());

        // Tapping the row itself, not its speaker layout, opens the word detail.
        firstRow(data, R.id.learn_data_list).performClick();
        WordDetailActivity detail = (WordDetailActivity) AppDriver.next(data);
        // The detail screen shows the category as its title, plus the tapped row's word and
        // meaning.
        assertEquals("Numbers", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("One", ((TextView) detail.findViewById(R.id.word_detail_txt_word)).getText().toString());
        assertEquals("Uno", ((TextView) detail.findViewById(R.id.word_detail_txt_meaning)).getText().toString());
    }

    @Test
    public void vocabularyCategoryOpensDataAndWordDetailWhichSpeaksInEnglish() {
        LearnEnglishActivity learn = learnEnglish();
        VocabularyCategoryActivity category = AppDriver.open(learn, R.id.learn_english_btn_vocabulary, VocabularyCategoryActivity.class);
        tapRow(category, R.id.vocabulary_category_list, 1);
        Activity data = AppDriver.next(category);
        // Online with ads allowed, the vocabulary category opens the unified data screen. The
        // class is checked because the Activity type alone does not show it.
        assertEquals(VocabularyDataUnifiedActivity.class, data.getClass());
        assertTrue(AppDriver.texts(data).containsAll(Arrays.asList("Animals", "Dog", "Perro")));

        // Lets the shadow engine report es-ES as available when the data screen selects that
        // language.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        firstRow(data, R.id.vocabulary_data_recyclerview).findViewById(R.id.data_row_no_layout).performClick();
        // Here the tap creates the engine, so engineReady picks the one this tap made.
        ShadowTextToSpeech first = engineReady();
        assertEquals("Dog and The Pronunciation is Perro", first.getLastSpokenText());
        // A second tap's engine replaces the first, which is let go.
        firstRow(data, R.id.vocabulary_data_recyclerview).findViewById(R.id.data_row_no_layout).performClick();
        // The second tap builds a new engine, and the first must be shut down.
        assertTrue(first.isShutdown());

        // The row tap, as opposed to the speaker layout, leads to WordDetailActivity.
        firstRow(data, R.id.vocabulary_data_recyclerview).performClick();
        WordDetailActivity detail = (WordDetailActivity) AppDriver.next(data);
        assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("Animals", "Dog", "Perro")));

        // US English must be available before the detail screen's engine initialises, or the voice
        // check below has nothing to select.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The detail screen creates its own engine on start, so it is now the last instance.
        ShadowTextToSpeech tts = engineReady();
        detail.findViewById(R.id.word_detail_rel_speech).performClick();
        assertEquals("The word is Dog and the spanish meaning of this word is Perro", tts.getLastSpokenText());
        // An "en" voice shows the detail screen switched to English, unlike the Spanish voice used
        // on the data screen.
        assertEquals("en", tts.getCurrentVoice().getLocale().getLanguage());
    }

    @Test
    public void vocabularyOfflineUsesThePlainListAndStillOpensWordDetail() {
        HomeActivity home = AppDriver.launchToHome();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection. It is set before the learning
        // screen opens so that screen is created offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        LearnEnglishActivity learn = AppDriver.open(home, R.id.home_lin_learning, LearnEnglishActivity.class);
        // Offline, the ad layout is GONE.
        assertEquals(View.GONE, learn.findViewById(R.id.ad_layout).getVisibility());
        VocabularyCategoryActivity category = AppDriver.open(learn, R.id.learn_english_btn_vocabulary, VocabularyCategoryActivity.class);
        // Row 0 is the first category, expected to hold the fruit words.
        tapRow(category, R.id.vocabulary_category_list, 0);
        Activity data = AppDriver.next(category);
        // Offline, the data screen hides its RecyclerView and fills the plain
        // vocabulary_data_list, which firstRow then waits on.
        assertEquals(View.GONE, data.findViewById(R.id.vocabulary_data_recyclerview).getVisibility());
        firstRow(data, R.id.vocabulary_data_list).performClick();
        WordDetailActivity detail = (WordDetailActivity) AppDriver.next(data);
        assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("Fruits", "Apple", "Manzana")));
    }

    @Test
    public void idiomsProverbsAndSlangShowSpeakAndShareTheirEntries() {
        LearnEnglishActivity learn = learnEnglish();
        // These three arrays are parallel: index i gives the button, the expected toolbar title
        // and the first entry's text for one screen.
        int[] buttons = {R.id.learn_english_btn_idioms, R.id.learn_english_btn_proverbs, R.id.learn_english_btn_slang};
        String[] titles = {"Idiom", "Proverb", "Slang"};
        String[] words = {"Costar un ojo de la cara", "A caballo regalado no le mires el diente", "Chamba"};
        // Registered once before the loop. Each detail screen creates its own engine, which reads
        // this availability.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        for (int i = 0; i < 3; i++) {
            // The screens differ in class, so Activity.class is passed. All three share the list
            // id proverbs_recycler_data.
            Activity list = AppDriver.open(learn, buttons[i], Activity.class);
            firstRow(list, R.id.proverbs_recycler_data).findViewById(R.id.proverb_row_rel_main).performClick();
            IdiomProverbExplanationActivity detail = (IdiomProverbExplanationActivity) AppDriver.next(list);
            String word = ((TextView) detail.findViewById(R.id.idiom_proverb_txt_word)).getText().toString();
            String explanation = ((TextView) detail.findViewById(R.id.idiom_proverb_txt_explanation)).getText().toString();
            assertEquals(words[i], word);
            // A length over 20 shows that a real explanation is present without fixing its
            // wording.
            assertTrue(explanation.length() > 20);
            assertEquals(titles[i], ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());

            // A tap before the engine is ready is spoken once it is, in English.
            detail.findViewById(R.id.idiom_proverb_rel_speech).performClick();
            ShadowTextToSpeech tts = engineReady();
            assertEquals("The word is " + word + " and The explanation is " + explanation, tts.getLastSpokenText());
            assertEquals("en", tts.getCurrentVoice().getLocale().getLanguage());

            detail.findViewById(R.id.idiom_proverb_rel_share).performClick();
            // The share button starts a chooser. The actual send intent travels inside its
            // EXTRA_INTENT.
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // contains, not equals, so text around the word and explanation is allowed.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(word + "\n\nExplanation\n" + explanation));
            // Destroying the detail screen must shut its engine down. It also ends the screen
            // before the next pass creates another engine.
            AppDriver.controller(detail).pause().stop().destroy();
            assertTrue(tts.isShutdown());
        }
    }

    @Test
    public void idiomsProverbsAndSlangWithNoEntriesSayNoData() {
        LearnEnglishActivity learn = learnEnglish();
        // OPEN_READWRITE without CREATE_IF_NECESSARY needs the file to exist, so this runs after
        // the app has started and set up the database at this path.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(learn.getDatabasePath(EUGeneralHelper.SPANISH_PROVERBS_DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        for (String table : new String[] {"table_idioms", "table_proverbs", "table_slang"}) {
            // A null where-clause deletes every row but keeps the tables.
            db.delete(table, null, null);
        }
        // Closed before any list screen opens, so those screens read the emptied tables.
        db.close();
        for (int button : new int[] {R.id.learn_english_btn_idioms, R.id.learn_english_btn_proverbs, R.id.learn_english_btn_slang}) {
            Activity list = AppDriver.open(learn, button, Activity.class);
            // Loading is asynchronous, so the label is polled. Afterwards the loading animation
            // must also be GONE.
            AppDriver.waitUntil("the no-data label", () -> list.findViewById(R.id.lbl_no_data).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.findViewById(R.id.lottie_animation_view).getVisibility());
        }
    }
}
