/*
 * Drives the app from its launcher activity through the splash and Start screens to Home,
 * following each started activity with AppDriver, and prints the texts of the screen reached. A
 * second test clicks every Home tile on one Home instance and checks which screen each opens. It
 * then grants the camera and media permissions so that the camera tile shows its chooser dialog.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start as Android runs it: Application, LAUNCHER activity, Start, Home. Prints the
 * screen reached and its texts (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesHome() {
        Activity splash = AppDriver.launch();
        assertEquals(SplashOpenAdActivity.class, splash.getClass());
        Activity start = AppDriver.next(splash);
        assertEquals(StartActivity.class, start.getClass());
        // By the time Start shows, startup has filled EUGeneralHelper's static fields: the open-ad
        // id and a word list that must hold more than 80000 entries.
        assertEquals("stand-in-open-ads", EUGeneralHelper.ad_mob_open_ads_ad_id);
        assertTrue(EUGeneralHelper.array_dict_words.size() > 80000);

        start.findViewById(R.id.start_btn_start).performClick();
        Activity home = AppDriver.next(start);
        // The screen and its texts are printed before the class check, so they still appear when
        // that assert fails.
        System.out.println("Screen reached: " + home.getClass().getSimpleName());
        for (String text : AppDriver.texts(home)) {
            System.out.println("  " + text);
        }
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(AppDriver.texts(home).contains("Translator"));
    }

    @Test
    public void everyHomeTileOpensItsScreen() {
        HomeActivity home = AppDriver.launchToHome();
        // tiles and screens are parallel arrays: tiles[i] must open screens[i], so a new tile
        // needs its screen at the same index.
        int[] tiles = {R.id.home_lin_translator, R.id.home_lin_dictionary, R.id.home_lin_learning,
                R.id.home_lin_phrases, R.id.home_lin_talkative, R.id.home_lin_spell_checker,
                R.id.home_lin_check_pronounce, R.id.home_lin_game};
        Class<?>[] screens = {TranslatorActivity.class, DictionarySearchActivity.class, LearnEnglishActivity.class,
                PhrasesCategoryActivity.class, TalkCategoryActivity.class, SpellCheckerActivity.class,
                PronunciationActivity.class, QuizActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Activity screen = AppDriver.open(home, tiles[i], Activity.class);
            assertEquals(screens[i], screen.getClass());
            assertTrue(screen.getClass().getSimpleName(), AppDriver.texts(screen).size() > 0);
        }

        // The permissions are granted before the click, so the tile skips its permission request
        // and shows the chooser at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.home_lin_camera_translate).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertNotNull(chooser.findViewById(R.id.dialog_choose_rel_gallery));
    }
}
