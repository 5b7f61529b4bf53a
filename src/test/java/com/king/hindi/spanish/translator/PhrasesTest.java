/*
 * Drives the phrase and conversation screens from Home under Robolectric, with AppDriver opening
 * screens, turning each started intent into the next activity and waiting for rows. Each test
 * fires the speech engine's init callback itself through the shadow, then reads spoken text, icons
 * and highlight spans. Both conversation tests reach the first conversation through
 * openConversation.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

/** Phrases and talkative conversations, reached from Home's tiles. */
@RunWith(RobolectricTestRunner.class)
public class PhrasesTest {

    /**
     * Rows appear only once the list is laid out and filled, so this polls for a first child
     * before any texts are read; child 0 is cast to ViewGroup so its own ids can be found.
     */
    private static ViewGroup firstRow(Activity activity, int list_id) {
        ViewGroup list = activity.findViewById(list_id);
        AppDriver.waitUntil("rows of " + activity.getClass().getSimpleName(), () -> list.getChildCount() > 0);
        return (ViewGroup) list.getChildAt(0);
    }

    /**
     * Resource id the shown drawable came from, as Robolectric records it, so icons compare by
     * R.drawable id.
     */
    private static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void phraseCategorySpeaksAndOpensDetail() {
        HomeActivity home = AppDriver.launchToHome();
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        // The shared manager keeps its engine in a private field; reflection gives the test that
        // same engine, to fire init and later read what a row tap spoke.
        TextToSpeech engine = ReflectionHelpers.getField(HomeActivity.ttsManager, "text_to_speech");
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        PhrasesCategoryActivity categories = AppDriver.open(home, R.id.home_lin_phrases, PhrasesCategoryActivity.class);
        firstRow(categories, R.id.phrase_category_list);
        assertTrue(AppDriver.texts(categories).contains("At the Restaurant"));

        ListView list = categories.findViewById(R.id.phrase_category_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PhrasesDataActivity phrases = (PhrasesDataActivity) AppDriver.next(categories);
        ViewGroup row = firstRow(phrases, R.id.phrases_data_list);
        assertTrue(AppDriver.texts(phrases).containsAll(Arrays.asList(
                "Greetings and Introductions", "How are you?", "¿Cómo estás?", "Mucho gusto.")));

        // The number area speaks the Spanish text; the main area, tapped next, opens the detail
        // screen.
        row.findViewById(R.id.data_row_no_layout).performClick();
        assertEquals("¿Cómo estás?", shadowOf(engine).getLastSpokenText());
        row.findViewById(R.id.data_row_main_layout).performClick();
        Activity detail = AppDriver.next(phrases);
        assertEquals(WordDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("How are you?", "¿Cómo estás?")));

        // Back is pressed on the category screen itself; idling the main looper runs posted work
        // before its state is read.
        categories.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(categories.isFinishing());
        assertTrue(EUGeneralHelper.is_show_open_ad);
    }

    /**
     * Clicks the first row of each list and lets AppDriver.next yield the screen that click
     * started; each text check runs on the screen just left.
     */
    private TalkConversationActivity openConversation() {
        TalkCategoryActivity categories = AppDriver.open(AppDriver.launchToHome(), R.id.home_lin_talkative, TalkCategoryActivity.class);
        firstRow(categories, R.id.talk_category_recycler_data).performClick();
        assertTrue(AppDriver.texts(categories).contains("De compras"));
        Activity headers = AppDriver.next(categories);
        firstRow(headers, R.id.conv_header_recycler_data).performClick();
        assertTrue(AppDriver.texts(headers).containsAll(Arrays.asList("At the Airport", "Asking about a delay")));
        return (TalkConversationActivity) AppDriver.next(headers);
    }

    @Test
    public void conversationPlaysWithHighlightAndPauses() {
        // Registers English with the shadow engine; speechFailuresShowTheErrorToast registers none
        // and gets the error toast instead.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        TalkConversationActivity talk = openConversation();
        TextView text = talk.findViewById(R.id.conversation_txt_talk);
        ImageView icon = talk.findViewById(R.id.talkative_img_play);
        assertTrue(text.getText().toString().startsWith("A: Good morning. Can I see your passport, please?\nB: Yes"));
        ShadowTextToSpeech engine = shadowOf(talk.text_to_speech);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        talk.findViewById(R.id.talkative_rel_play_pause).performClick();
        assertEquals(R.drawable.ic_conversation_pause, drawn(icon));
        String spoken = engine.getLastSpokenText();
        assertTrue(spoken.startsWith("A: Good morning. Can I see your passport, please? B: Yes"));
        // Offsets come from the spoken string yet land correctly on the shown text, since each
        // newline there is a space here, one character each; start + 8 covers the eight letters of
        // "boarding", fired as the engine would while saying it.
        int start = spoken.indexOf("boarding");
        engine.getUtteranceProgressListener().onRangeStart("utteranceId", start, start + 8, 0);
        Spanned shown = (Spanned) text.getText();
        ForegroundColorSpan span = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals(talk.getResources().getColor(R.color.material_blue), span.getForegroundColor());
        assertEquals("boarding", shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());

        // Once queued work runs the icon is ic_btn_play, not the ic_conversation_play that
        // stopping sets below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_btn_play, drawn(icon));
        talk.findViewById(R.id.talkative_rel_play_pause).performClick();
        talk.findViewById(R.id.talkative_rel_play_pause).performClick();
        assertTrue(engine.isStopped());
        assertEquals(R.drawable.ic_conversation_play, drawn(icon));
    }

    @Test
    public void speechFailuresShowTheErrorToast() {
        // With no language registered, even a successful init leaves play unavailable: a toast,
        // and nothing spoken.
        TalkConversationActivity talk = openConversation();
        ShadowTextToSpeech engine = shadowOf(talk.text_to_speech);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        talk.findViewById(R.id.talkative_rel_play_pause).performClick();
        assertEquals("Feature is not Available!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, engine.getLastSpokenText());

        // Cleared so the next toast can only come from the init ERROR.
        ShadowToast.reset();
        engine.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("Feature is not Available!", ShadowToast.getTextOfLatestToast());
    }
}
