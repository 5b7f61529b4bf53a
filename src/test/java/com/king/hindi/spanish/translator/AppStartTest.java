package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("stand-in-open-ads", EUGeneralHelper.ad_mob_open_ads_ad_id);
        assertTrue(EUGeneralHelper.array_dict_words.size() > 80000);

        start.findViewById(R.id.start_btn_start).performClick();
        Activity home = AppDriver.next(start);
        System.out.println("Screen reached: " + home.getClass().getSimpleName());
        for (String text : AppDriver.texts(home)) {
            System.out.println("  " + text);
        }
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(AppDriver.texts(home).contains("Translator"));
    }
}
