/*
 * Holds process-wide state as public static fields on an Application subclass that declares no
 * methods of its own. These include FastSave preference keys, database file names, ad unit ids,
 * fonts, shared data lists, the current category selections and navigation and ad flags.
 * FireBaseInitializeApp writes the ad ids and the installer flag at startup.
 * FavouriteWordsActivity reads those values and sets is_show_open_ad. Every field apart from the
 * five keys is mutable, so a value assigned on one screen is what every later reader sees.
 */
package com.king.hindi.spanish.translator;

import android.app.Application;

import com.king.hindi.spanish.translator.classes.AllDictionaryWords;
import com.king.hindi.spanish.translator.classes.DailyWords;
import com.king.hindi.spanish.translator.classes.LearnCategoriesData;
import com.king.hindi.spanish.translator.classes.LearnData;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;
import com.king.hindi.spanish.translator.classes.PhrasesData;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;
import com.king.hindi.spanish.translator.classes.VocabularyData;

import java.util.ArrayList;

public class EUGeneralHelper extends Application {

    /**
     * FastSave keys read as booleans that default to false; in FavouriteWordsActivity a banner
     * loads only when REMOVE_ADS_KEY is false and GOOGLE_PLAY_STORE_USER_KEY is true.
     */
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USER_ONLY";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";

    public static String REMOVE_ADS_PRODUCT_ID = "ad.free_remove.ads";

    //DATABASE NAME
    public static String QUIZ_DB_NAME="english_spanish_quiz.db";
    /**
     * These names are plain non-final statics, so reassigning one changes the value every later
     * reader in the process gets.
     */
    public static String SPANISH_DATA_DB_NAME="english_spanish_data.db";
    public static String FAVOURITE_DB_NAME="favourite_data.db";
    public static String SPANISH_PHRASES_DB_NAME = "spanish_phrases_data.db";
    public static String SPANISH_TALK_DB_NAME = "spanish_talk.db";
    public static String SPANISH_DICTIONARY_DB_NAME= "spanish_dictionary.db";
    public static String SPANISH_PROVERBS_DB_NAME = "spanish_proverbs.db";




    //TODO: Set Feedback Email
    public static String feedback_email_id = "feedback@app.example";


    //TODO: Set Privacy Policy
    public static final String privacy_policy_url = "http://policy.example/privacy_policy.html";


    //TODO: URL For Rate & Share
    public static String rate_url = "https://play.google.com/store/apps/details?id=";


    //TODO: SET SPEECH LANGUAGE TO SPANISH
    public static String speech_locale = "es_ES";


    /**
     * These ad ids are null until FireBaseInitializeApp.onCreate assigns them, in declaration
     * order, from fields 0 to 20 of the split native string, with the reward id below taking field
     * 21.
     */
    public static String ad_mob_pub_id;
    public static String ad_mob_app_id;
    public static String ad_mob_banner_ad_id;
    public static String ad_mob_banner_rectangle_ad_id;
    public static String ad_mob_interstitial_ad_id;
    public static String ad_mob_interstitial_ad_id_splash;
    public static String ad_mob_interstitial_ad_id_home;
    public static String ad_mob_interstitial_ad_id_info;
    public static String ad_mob_interstitial_ad_id_daily_words;
    public static String ad_mob_interstitial_ad_id_translator;
    public static String ad_mob_interstitial_ad_id_dictionary;
    public static String ad_mob_interstitial_ad_id_image_translator;
    public static String ad_mob_interstitial_ad_id_learn_english;
    public static String ad_mob_interstitial_ad_id_phrase_category;
    public static String ad_mob_interstitial_ad_id_pronunciation;
    public static String ad_mob_interstitial_ad_id_quiz;
    public static String ad_mob_interstitial_ad_id_spell_checker;
    public static String ad_mob_interstitial_ad_id_talk_category;
    public static String ad_mob_native_ad_id;
    public static String ad_mob_native_banner_ad_id;
    public static String ad_mob_open_ads_ad_id;

    public static String ad_mob_reward_interstitial_ad_id;

    //TODO: TRANSLATE API (XML answer: <Translation><text>...</text></Translation>)
    public static String yandex_translate_url = "https://translate.example/api/v1.5/tr/translate";
    public static String yandex_api_key = "translate-api-key";
    /**
     * Starts false, and nothing in the code shown sets it.
     */
    public static boolean is_purchased = false;

    //TODO: FONTS IN ASSETS
    public static String font_path = "fonts/DejaVuSans.ttf";
    /**
     * Every font path here names the same regular file except the bold one.
     */
    public static String app_font_path = "fonts/DejaVuSans.ttf";
    public static String helvetical_font_path = "fonts/DejaVuSans.ttf";
    public static String helvetical_font_path_medium = "fonts/DejaVuSans.ttf";
    public static String helvetical_font_path_bold = "fonts/DejaVuSans-Bold.ttf";

    //TODO: LISTS SHARED BY THE ADS AND UNIFIED SCREENS
    public static ArrayList<LearnCategoriesData> array_learn_category = new ArrayList<>();
    /**
     * These lists are created once and shared for the lifetime of the process. The *_ads lists are
     * typed Object, so they can mix element types within one list.
     */
    public static ArrayList<LearnData> array_learn_data = new ArrayList<>();
    public static ArrayList<PhrasesCategoriesData> array_phrases_category = new ArrayList<>();
    public static ArrayList<PhrasesData> array_phrases_data = new ArrayList<>();
    public static ArrayList<VocabularyCategoriesData> array_vocabulary_category = new ArrayList<>();
    public static ArrayList<VocabularyData> array_vocabulary_data = new ArrayList<>();
    public static ArrayList<Object> array_learn_category_ads = new ArrayList<>();
    public static ArrayList<Object> array_learn_data_ads = new ArrayList<>();
    public static ArrayList<Object> array_phrases_category_ads = new ArrayList<>();
    public static ArrayList<Object> array_phrases_data_ads = new ArrayList<>();
    public static ArrayList<Object> array_vocabulary_category_ads = new ArrayList<>();
    public static ArrayList<Object> array_vocabulary_data_ads = new ArrayList<>();

    //TODO: URL FOR REMOVE ADS IN APP DETAILS & IN APP PRODUCTS
    public static String in_app_list_url = "http://inapp.example/EnglishSpanishTranslator/get_inapp_items_spanish.php";


    //TODO: ALL WORDS IN DICTIONARY
    public static ArrayList<AllDictionaryWords> array_dict_words = new ArrayList<AllDictionaryWords>();

    //TODO: MAX CHARACTERS TO TRANSLATE
    public static int default_max_character_translate = 5000;

    //TODO: ERROR MESSAGE
    public static String error_field_require = "This field is required!";


    //TODO: WORD OF THE DAY
    public static String word_header = "-";
    /**
     * "-" is the value shown until a word of the day is assigned.
     */
    public static String word = "-";
    public static String word_meaning = "-";


    //TODO: GET DAILY WORDS
    public static ArrayList<DailyWords> array_daily_words = new ArrayList<>();


    //TODO: RANDOM QUIZ QUESTIONS
    public static int[] array_random_no = new int[5];

    //TODO: SELECTED VOCABULARY CATEGORY ID AND NAME
    public static String selected_vocabulary_category_id = "1";
    /**
     * The selection ids default to "1" and the names to empty, so a screen read before any
     * selection gets id "1" with a blank name.
     */
    public static String selected_vocabulary_category_name = "";

    //TODO: SELECTED LEARN SPANISH CATEGORY ID AND NAME
    public static String selected_learn_category_id = "1";
    public static String selected_learn_category_name = "";

    //TODO: SELECTED PHRASES CATEGORY ID AND NAME
    public static String selected_phrase_category_id = "1";
    public static String selected_phrase_category_name = "";


    //TODO: WORD TYPES
    public static String TYPE_IDIOM = "Idiom";
    /**
     * Word-type labels kept as mutable strings; selected_word_type stays empty until one is
     * chosen.
     */
    public static String TYPE_PROVERB = "Proverb";
    public static String TYPE_SLANG = "Slang";
    public static String selected_word_type="";


    /**
     * Idiom text and explanation both start empty.
     */
    public static String selected_idiom_word = "";
    public static String selected_idiom_explanation = "";

    /**
     * Navigation flags start with home true and the other two false, so a reader that checks them
     * before any screen sets them treats the entry as coming from home.
     */
    public static boolean is_come_from_home = true;

    public static boolean is_come_from_translator = false;
    public static boolean is_come_from_daily_words = false;

    /**
     * is_ad_closed starts false and none of the shown files changes it.
     */
    public static boolean is_ad_closed = false;

    /**
     * FavouriteWordsActivity sets is_show_open_ad back to true both when it builds its view and
     * when it leaves.
     */
    public static boolean is_show_open_ad = true;
    public static boolean is_show_interstitial_ad = true;
}
