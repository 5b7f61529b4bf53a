/*
 * Holds app-wide public static values: language codes and labels, the selected conversation,
 * dialog strings and image URIs. None of the fields are final, so a value assigned on one screen
 * is seen by every other screen. Also provides an SDK check and the paired slide transitions for
 * entering and leaving activities.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

public class AppConstants {

    //--------------- Language Section ---------------------------------------------------
    public static String check_internet_message = "Please check your internet connection!";

    /**
     * Short ISO 639 language codes, paired with the display labels below.
     */
    public static String spanish_language_code = "es";
    public static String english_language_code = "en";
    public static String spanish_text = "Spanish";
    public static String english_text = "English";
    public static String english_speech_locale = "en-IN";
    //--------------------------------------------------------------------------------------------


    //--------------- Conversation Section ---------------------------------------------------
    public static int selected_conversation_category_id;
    public static String selected_conversation_category_name = "";
    public static String selected_conversation_text = "";


    //Dialogs Strings
    public static String reward_ad_dialog_header = "Reward Ad";
    public static String reward_ad_dialog_message = "To enable Translator Floating Window you have to watch Reward Ad.";

    //--------------- Static Values Section ---------------------------------------------------
    public static String folder_name = "SpanishEnglishTranslator";
    public static String crop_folder_name = ".Cropped";

    /**
     * Both URIs start null and stay null until some code assigns them, so readers must handle
     * null.
     */
    public static Uri gallery_pick_uri;
    public static Uri final_image_uri;





    //--------------------------Functions Declaration Section -----------------------


    //--------Check SDK Version Functions
    public static boolean isSdkHigherThan29() {

        // This returns true from API 30 upward and false on API 29 (Q) itself.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
            return true;
        }else {
            return false;
        }
    }

    //---------- Activity Transitions------------------------------------------------------

    public static void overridePendingTransitionEnter(Activity activity) {
        // The new screen slides in from the right while the old one exits left; Android applies
        // this only when it is called right after startActivity or finish.
        activity.overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
    }

    public static void overridePendingTransitionExit(Activity activity) {
        // Mirrors the enter transition, reversing both slide directions for going back.
        activity.overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }


}
