/*
 * Binds a RecyclerView over a mixed list in which NativeAppInstallAd and NativeContentAd entries
 * sit between vocabulary rows. getItemViewType picks a view type from each entry's class.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder switches on the same type
 * again to cast both the holder and the entry. Ads are filled by the static populate methods of
 * LearnCategoryAdsAdapter. Word rows get two tap targets: one writes static EUGeneralHelper
 * fields, and the other starts a fresh TextToSpeech engine whose init callback calls speakOut, so
 * speech_text must be set before the engine is created.
 */
package com.king.hindi.spanish.translator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.WordDetailActivity;
import com.king.hindi.spanish.translator.classes.VocabularyData;

import java.util.List;
import java.util.Locale;

/**
 * Adapter over one mixed list of native ads and VocabularyData rows, the vocabulary twin of
 * LearnDataAdsAdapter. The speech area of a row speaks its Spanish meaning; the rest of the row
 * opens WordDetailActivity.
 */
public class VocabularyDataAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; any value
     * other than 1 or 2 gets the word row layout.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    // The list of native ads and vocabulary rows, kept by reference.
    private final List<Object> mRecyclerViewItems;
    // Must be an Activity, because DataScreen casts it.
    private final Context mContext;
    /**
     * Written by the speech tap just before the engine is created, so speakOut, run later from the
     * init callback, reads the row last tapped.
     */
    String speech_text;
    /**
     * Replaced on each speech tap after the previous engine is shut down, so earlier engines are
     * released before a new one starts.
     */
    TextToSpeech text_to_speech;

    /**
     * Views are looked up once per holder and reused on each bind; the main layout opens the
     * detail screen and the no layout is the speech target.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView data_row_txt_name_english;
        TextView data_row_txt_name_spanish;

        RelativeLayout data_row_main_layout;
        RelativeLayout data_row_no_layout;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            data_row_main_layout = (RelativeLayout) itemView.findViewById(R.id.data_row_main_layout);
            data_row_no_layout = (RelativeLayout) itemView.findViewById(R.id.data_row_no_layout);
            data_row_txt_name_english = (TextView) itemView.findViewById(R.id.data_row_txt_name_english);
            data_row_txt_name_spanish = (TextView) itemView.findViewById(R.id.data_row_txt_name_spanish);
        }
    }

    /**
     * No copy is taken, so later changes to the list must be announced to the adapter by the
     * caller.
     */
    public VocabularyDataAdsAdapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not one of the two ad classes is bound as a VocabularyData row.
        Object recyclerViewItem = mRecyclerViewItems.get(position);
        // Checked in order, e.g. a NativeContentAd at position 3 returns 2 and a VocabularyData
        // returns 0.
        if (recyclerViewItem instanceof NativeAppInstallAd) {
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof NativeContentAd) {
            return NATIVE_CONTENT_AD_VIEW_TYPE;
        }

        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView;
        // The default branch also catches unknown types, so a holder is always returned; ad item
        // views are cast in onBindViewHolder, so each ad layout's root must be the matching ad
        // view class.
        switch (viewType) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.nativead_app_install, viewGroup, false);
                return new NativeAppInstallAdViewHolder(itemLayoutView);
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.nativead_content, viewGroup, false);
                return new NativeContentAdViewHolder(itemLayoutView);
            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:
                itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.learning_data_row, viewGroup, false);
                return new MenuItemViewHolder(itemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is recomputed from the entry, so the holder cast below holds only while that
        // position keeps the entry class it had when the holder was made.
        switch (getItemViewType(position)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                LearnCategoryAdsAdapter.populateAppInstallAdView((NativeAppInstallAd) mRecyclerViewItems.get(position),
                        (NativeAppInstallAdView) viewHolder.itemView);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                LearnCategoryAdsAdapter.populateContentAdView((NativeContentAd) mRecyclerViewItems.get(position),
                        (NativeContentAdView) viewHolder.itemView);
                break;
            default:
                // Entries that are not ads must be VocabularyData, or this cast throws
                // ClassCastException.
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                final VocabularyData vocabularyData = (VocabularyData) mRecyclerViewItems.get(position);

                // Shown untrimmed, while both tap paths below trim the same strings.
                menuItemHolder.data_row_txt_name_english.setText(vocabularyData.vocabulary_data_english);
                menuItemHolder.data_row_txt_name_spanish.setText(vocabularyData.vocabulary_data_spanish_meaning);

                // The word reaches the detail screen through static EUGeneralHelper fields, set
                // before DataScreen starts it.
                menuItemHolder.data_row_main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selected_vocabulary_category_name must be set before this tap, since
                        // trim on null throws.
                        EUGeneralHelper.word_header = EUGeneralHelper.selected_vocabulary_category_name.trim();

                        // Surrounding spaces are dropped before storing, e.g. " perro " becomes
                        // "perro".
                        String english = vocabularyData.vocabulary_data_english.trim();
                        String spanish = vocabularyData.vocabulary_data_spanish_meaning.trim();

                        EUGeneralHelper.word = english;
                        EUGeneralHelper.word_meaning = spanish;

                        DataScreen();
                    }
                });

                // This tap speaks only the Spanish meaning, once the engine has started.
                menuItemHolder.data_row_no_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept in a field rather than passed on, because speaking happens later in
                        // onInit.
                        speech_text = vocabularyData.vocabulary_data_spanish_meaning.trim();

                        if (text_to_speech != null) text_to_speech.shutdown();
                        // Engine start is asynchronous; nothing is spoken until onInit reports a
                        // status.
                        text_to_speech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    // An underscore locale such as es_ES becomes es-ES, the
                                    // hyphenated form that forLanguageTag parses.
                                    Locale locSpanish = Locale.forLanguageTag(EUGeneralHelper.speech_locale.replace('_', '-'));
                                    int result = text_to_speech.setLanguage(locSpanish);
                                    // Pitch 1 is the normal pitch; rate 0.6 speaks at 60 percent
                                    // of normal speed.
                                    text_to_speech.setPitch(1f);
                                    text_to_speech.setSpeechRate(0.6f);
                                    // When the voice data is missing or the language is
                                    // unsupported, the text is only logged and not spoken.
                                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                                        Log.e("TTS", "Language is not supported");
                                    else
                                        speakOut();
                                } else
                                    Log.e("TTS", "Initilization Failed");
                            }
                        });
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Ads and words are counted together, so adapter positions index the mixed list directly.
        return mRecyclerViewItems.size();
    }

    /**
     * startActivity comes first because overridePendingTransition applies the fade to the
     * transition just requested.
     */
    private void DataScreen() {
        Intent ni = new Intent(mContext, WordDetailActivity.class);
        mContext.startActivity(ni);
        ((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void speakOut() {
        // QUEUE_FLUSH drops anything still being spoken; the null bundle passes no extra
        // parameters.
        text_to_speech.speak(speech_text, TextToSpeech.QUEUE_FLUSH, null);
    }
}
