/*
 * Shows a RecyclerView list that mixes phrase rows with unified native ads, choosing the layout by
 * each entry's runtime type. onCreateViewHolder builds either a UnifiedNativeAdViewHolder over
 * list_ad_unified or a phrase row holder, and onBindViewHolder fills it. Phrase rows get one tap
 * handler that stores the phrase in EUGeneralHelper's static fields and opens WordDetailActivity,
 * and a second on data_row_no_layout that speaks the phrases_data_spanish text through a
 * TextToSpeech engine kept in a field and read by speakOut. Ads are filled by populateNativeAdView
 * on the holder's ad view.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.WordDetailActivity;
import com.king.hindi.spanish.translator.classes.PhrasesData;

import java.util.List;
import java.util.Locale;

public class PhrasesDataUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; onCreateViewHolder gives the ad layout only to UNIFIED_NATIVE_AD_VIEW_TYPE
     * and the phrase row layout to every other code.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    /**
     * Mixed list of UnifiedNativeAd and PhrasesData, kept by reference; any entry that is not an
     * ad is cast to PhrasesData when bound.
     */
    private final List<Object> mRecyclerViewItems;

    /**
     * DataScreen casts this to Activity, so row taps need an Activity context.
     */
    private final Context mContext;

    Animation push_animation;

    /**
     * Loaded in the constructor from EUGeneralHelper.app_font_path; createFromAsset throws when
     * that asset is missing, so the adapter cannot be built without it.
     */
    Typeface font_type;

    /**
     * Position of the last tapped row; both tap handlers set it.
     */
    int selected_position;

    /**
     * Trimmed phrases_data_spanish of the last speech tap, read by speakOut.
     */
    String speech_text;

    /**
     * Null until the first speech tap, then shut down and replaced on each later one.
     */
    TextToSpeech text_to_speech;

    public PhrasesDataUnifiedAdapter(Context context, List<Object> mRecyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = mRecyclerViewItems;
        push_animation = AnimationUtils.loadAnimation(this.mContext, R.anim.buttonpush);
        font_type = Typeface.createFromAsset(mContext.getAssets(), EUGeneralHelper.app_font_path);
    }

    /**
     * Keeps the views of a learning_data_row, looked up once per holder.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView data_row_txt_name_english, data_row_txt_name_spanish;

        RelativeLayout data_row_no_layout, data_row_main_layout;

        MenuItemViewHolder(View view) {
            super(view);
            data_row_txt_name_english = itemView.findViewById(R.id.data_row_txt_name_english);
            data_row_txt_name_spanish = itemView.findViewById(R.id.data_row_txt_name_spanish);
            data_row_main_layout = itemView.findViewById(R.id.data_row_main_layout);
            data_row_no_layout = itemView.findViewById(R.id.data_row_no_layout);
        }
    }

    @Override
    public int getItemCount() {
        return this.mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Only UnifiedNativeAd entries get type 1; every other entry gets 0 and is treated as a
        // phrase row.
        Object recyclerViewItem = this.mRecyclerViewItems.get(i);
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Layouts are inflated without attaching to the parent, because RecyclerView attaches
        // holders itself.
        switch (i) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View unifiedNativeLayoutView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_ad_unified, viewGroup, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
            default:
                return new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.learning_data_row, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        int viewType = getItemViewType(i);
        // Every non-ad entry takes this branch and returns early; the ad case falls through to
        // populateNativeAdView after the block.
        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            final MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) viewHolder;
            final PhrasesData phrasesData = (PhrasesData) this.mRecyclerViewItems.get(i);
            menuItemViewHolder.data_row_txt_name_english.setText(phrasesData.phrases_data_english);
            menuItemViewHolder.data_row_txt_name_spanish.setText(phrasesData.phrases_data_spanish);
            // New listeners capture this bind's item and position and replace those left on a
            // recycled holder.
            menuItemViewHolder.data_row_main_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selected_position = i;
                    // The shared static fields are filled before DataScreen starts the detail
                    // screen; the header comes from the selected phrase category.
                    EUGeneralHelper.word_header = EUGeneralHelper.selected_phrase_category_name.trim();
                    EUGeneralHelper.word = phrasesData.phrases_data_english.trim();
                    EUGeneralHelper.word_meaning = phrasesData.phrases_data_spanish.trim();
                    DataScreen();
                }
            });
            menuItemViewHolder.data_row_no_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selected_position = i;
                    phrasesData.phrases_data_english.trim();
                    speech_text = phrasesData.phrases_data_spanish.trim();
                    // A fresh engine replaces the last one on each tap. onInit speaks once the status is
                    // SUCCESS and the language is neither missing nor unsupported. A speech rate of
                    // 0.6 is slower than the normal 1.0.
                    if (text_to_speech != null) text_to_speech.shutdown();
                    text_to_speech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                // The underscore is turned into a hyphen: "es_ES" becomes "es-ES",
                                // read by forLanguageTag as language es and region ES.
                                Locale locale = Locale.forLanguageTag(EUGeneralHelper.speech_locale.replace('_', '-'));
                                int language = text_to_speech.setLanguage(locale);
                                text_to_speech.setPitch(1.0f);
                                text_to_speech.setSpeechRate(0.6f);
                                if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("TTS", "Language is not supported");
                                    return;
                                }
                                speakOut();
                                return;
                            }
                            // Reached only when status is not SUCCESS; onInit then speaks nothing.
                            Log.e("TTS", "Initilization Failed");
                        }
                    });
                    speakOut();
                }
            });
            return;
        }
        populateNativeAdView((UnifiedNativeAd) this.mRecyclerViewItems.get(i),
                ((UnifiedNativeAdViewHolder) viewHolder).getAdView());
    }

    /**
     * Opens WordDetailActivity with a fade in and fade out; the Activity cast fails for a
     * non-Activity context.
     */
    private void DataScreen() {
        this.mContext.startActivity(new Intent(this.mContext, WordDetailActivity.class));
        ((Activity) this.mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Speaks whatever text the latest tap stored, on the latest engine.
     */
    private void speakOut() {
        // Speech still playing is dropped.
        this.text_to_speech.speak(this.speech_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Each asset is filled and shown, or hidden when the ad lacks it, so a recycled view keeps
     * nothing from an earlier ad; registering the ad with setNativeAd comes last.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getHeadlineView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }
        // Here the icon image itself is checked for null, not its drawable.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // The Double rating is set as a float before the bar is shown.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Body, price and store are always hidden in this list layout.
        adView.getBodyView().setVisibility(View.GONE);
        adView.getPriceView().setVisibility(View.GONE);
        adView.getStoreView().setVisibility(View.GONE);
        adView.setNativeAd(nativeAd);
    }

}
