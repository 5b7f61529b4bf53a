/*
 * Binds a RecyclerView over a list in which UnifiedNativeAd entries are mixed with vocabulary
 * rows. getItemViewType separates ads from words by class. onCreateViewHolder inflates
 * list_ad_unified or learning_data_row, and onBindViewHolder hands ads to
 * LearnCategoryUnifiedAdapter.populateNativeAdView. For words it sets the shared font and text and
 * attaches two tap listeners. The speech tap fills speech_text and then starts a new TextToSpeech
 * engine whose init callback speaks it through speakOut. The row tap writes static EUGeneralHelper
 * fields before DataScreen starts WordDetailActivity.
 */
package com.king.hindi.spanish.translator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.WordDetailActivity;
import com.king.hindi.spanish.translator.classes.VocabularyData;

import java.util.List;
import java.util.Locale;

/**
 * Adapter over one mixed list of UnifiedNativeAd entries and VocabularyData rows, the vocabulary
 * twin of LearnDataUnifiedAdapter. The speech area of a row speaks the word and its meaning; the
 * rest of the row opens WordDetailActivity.
 */
public class VocabularyDataUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two view types; any value other than 1 falls to the word row layout in onCreateViewHolder.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    // The list of Native Ads and vocabulary rows, kept by reference.
    private final List<Object> mRecyclerViewItems;
    // Must be an Activity, because DataScreen casts it.
    private final Context mContext;
    /**
     * Read by speakOut from the init callback, so it is written before the engine is created.
     */
    String speech_text;
    /**
     * Each speech tap shuts the previous engine down and replaces it.
     */
    TextToSpeech text_to_speech;

    // Loaded once in the constructor and shared by every row.
    Typeface font_type;

    /**
     * The four views are found once per holder; rel_speech is the speech target and
     * rel_main_layout opens the detail screen.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name_english;
        TextView txt_name_spanish;

        RelativeLayout rel_main_layout;
        RelativeLayout rel_speech;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            rel_main_layout = (RelativeLayout) itemView.findViewById(R.id.data_row_main_layout);
            rel_speech = (RelativeLayout) itemView.findViewById(R.id.data_row_no_layout);
            txt_name_english = (TextView) itemView.findViewById(R.id.data_row_txt_name_english);
            txt_name_spanish = (TextView) itemView.findViewById(R.id.data_row_txt_name_spanish);
        }
    }

    public VocabularyDataUnifiedAdapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        // The font file is read from assets once here rather than on every bind.
        font_type = Typeface.createFromAsset(mContext.getAssets(), EUGeneralHelper.app_font_path);
    }

    @Override
    public int getItemViewType(int position) {
        // Only UnifiedNativeAd counts as an ad; every other entry is bound as VocabularyData.
        if (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView;
        // MENU_ITEM_VIEW_TYPE and unknown types share one branch, so a holder is always returned.
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ad_unified,
                        viewGroup, false);
                return new UnifiedNativeAdViewHolder(itemLayoutView);
            case MENU_ITEM_VIEW_TYPE:
            default:
                itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.learning_data_row,
                        viewGroup, false);
                return new MenuItemViewHolder(itemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is recomputed from the entry, so the holder cast holds only while the entry at
        // this position keeps its class.
        switch (getItemViewType(position)) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                LearnCategoryUnifiedAdapter.populateNativeAdView((UnifiedNativeAd) mRecyclerViewItems.get(position),
                        ((UnifiedNativeAdViewHolder) viewHolder).getAdView());
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;

                final VocabularyData menu_item_data = (VocabularyData) mRecyclerViewItems.get(position);

                // Trimmed for display, e.g. " gato " is shown as "gato"; both fields must be
                // non-null.
                String english = menu_item_data.vocabulary_data_english.trim();
                String meaning = menu_item_data.vocabulary_data_spanish_meaning.trim();

                // The font is set on every bind, because holders are reused between rows.
                holder.txt_name_english.setTypeface(font_type);
                holder.txt_name_spanish.setTypeface(font_type);

                holder.txt_name_english.setText(english);
                holder.txt_name_spanish.setText(meaning);

                // setOnClickListener replaces the listener left on a reused holder, so a tap acts
                // on the entry bound last.
                holder.rel_speech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-read from the same captured entry at tap time, so the spoken words
                        // match the row shown.
                        String english = menu_item_data.vocabulary_data_english.trim();
                        String meaning = menu_item_data.vocabulary_data_spanish_meaning.trim();

                        // Both words are joined into one phrase, e.g. "apple and The Pronunciation
                        // is manzana", spoken once the engine has started.
                        speech_text = english + " and The Pronunciation is " + meaning;

                        // Releases the engine of any earlier tap before a new one starts.
                        if (text_to_speech != null) text_to_speech.shutdown();
                        // Start is asynchronous; speech happens only once onInit reports SUCCESS.
                        text_to_speech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    // An underscore form such as es_ES is turned into es-ES for
                                    // forLanguageTag.
                                    Locale locSpanish = Locale.forLanguageTag(EUGeneralHelper.speech_locale.replace('_', '-'));
                                    int result = text_to_speech.setLanguage(locSpanish);
                                    // Pitch 1 is normal; rate 0.6 speaks at 60 percent of normal
                                    // speed.
                                    text_to_speech.setPitch(1f);
                                    text_to_speech.setSpeechRate(0.6f);
                                    // With the voice data missing or the language unsupported, the
                                    // phrase is logged and never spoken.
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

                // The word reaches the detail screen through static EUGeneralHelper fields, set
                // before DataScreen runs.
                holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selected_vocabulary_category_name must be set before this tap, since
                        // trim on null throws.
                        EUGeneralHelper.word_header = EUGeneralHelper.selected_vocabulary_category_name.trim();

                        String english = menu_item_data.vocabulary_data_english.trim();
                        String meaning = menu_item_data.vocabulary_data_spanish_meaning.trim();

                        // These must be written before DataScreen starts the detail screen.
                        EUGeneralHelper.word = english;
                        EUGeneralHelper.word_meaning = meaning;

                        DataScreen();
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts ads and words together, so positions index the mixed list directly.
        return mRecyclerViewItems.size();
    }

    /**
     * The fade is applied after startActivity because overridePendingTransition affects the
     * transition just requested.
     */
    private void DataScreen() {
        Intent ni = new Intent(mContext, WordDetailActivity.class);
        mContext.startActivity(ni);
        ((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void speakOut() {
        // QUEUE_FLUSH cuts off anything still being spoken; the null bundle passes no extra
        // parameters.
        text_to_speech.speak(speech_text, TextToSpeech.QUEUE_FLUSH, null);
    }
}
