/*
 * Shows a RecyclerView list that mixes phrase rows with two kinds of native ads, picking a layout
 * for each entry by its runtime type. getItemViewType maps an entry to a view type code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it: ads go to the
 * two populate methods, phrase rows get their texts and two tap handlers. A tap on the main row
 * area stores the phrase in static fields of EUGeneralHelper and opens WordDetailActivity. A tap
 * on data_row_no_layout stores the phrases_data_spanish text in speech_text and builds a new
 * TextToSpeech engine, kept in a field that speakOut reads.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.WordDetailActivity;
import com.king.hindi.spanish.translator.classes.PhrasesData;

import java.util.List;
import java.util.Locale;

public class PhrasesDataAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; onCreateViewHolder switches on them, and any code other than the two ad
     * codes gets the phrase row layout.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;

    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    /**
     * Mixed list of ad objects and PhrasesData, kept by reference and not copied; any entry that
     * is not one of the two ad types is cast to PhrasesData when bound, so an entry of another
     * type throws ClassCastException.
     */
    private final List<Object> mRecyclerViewItems;

    /**
     * Used to start the detail screen and to build the speech engine; DataScreen casts it to
     * Activity, so a row tap only works when the adapter was built with an Activity.
     */
    private final Context mContext;

    Animation push_animation;

    /**
     * Position of the last tapped row; both tap handlers set it.
     */
    int selected_position;

    /**
     * Text for the next speakOut call: the trimmed phrases_data_spanish of the last row whose
     * data_row_no_layout was tapped.
     */
    String speech_text;

    /**
     * One engine for the whole adapter; null until the first speech tap, then shut down and
     * replaced on each later one.
     */
    TextToSpeech text_to_speech;

    public PhrasesDataAdsAdapter(Context context, List<Object> mRecyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = mRecyclerViewItems;
        // Loaded once per adapter, not once per row.
        push_animation = AnimationUtils.loadAnimation(this.mContext, R.anim.buttonpush);
    }

    /**
     * Keeps the two text views and the two tappable layouts of a learning_data_row, looked up once
     * per holder so binding does not search the view tree again.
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
        // Ad types are tested with instanceof first and everything else maps to
        // MENU_ITEM_VIEW_TYPE. Example: a list of a PhrasesData followed by a NativeContentAd
        // gives types 0 then 2.
        Object recyclerViewItem = this.mRecyclerViewItems.get(i);
        if (recyclerViewItem instanceof NativeAppInstallAd) {
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
        }
        if (recyclerViewItem instanceof NativeContentAd) {
            return NATIVE_CONTENT_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each layout is inflated without attaching it to the parent, because RecyclerView
        // attaches holders itself.
        switch (i) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                // The root of this layout must be a NativeAppInstallAdView, because
                // onBindViewHolder casts itemView to that type; the same holds for
                // NativeContentAdView below.
                return new NativeAppInstallAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nativead_app_install, viewGroup, false));
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                return new NativeContentAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nativead_content, viewGroup, false));
            default:
                return new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.learning_data_row, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The type is worked out again from the entry, so it matches the holder onCreateViewHolder
        // built for this position.
        switch (getItemViewType(i)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                populateAppInstallAdView((NativeAppInstallAd) this.mRecyclerViewItems.get(i), (NativeAppInstallAdView) viewHolder.itemView);
                return;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                populateContentAdView((NativeContentAd) this.mRecyclerViewItems.get(i), (NativeContentAdView) viewHolder.itemView);
                return;
            default:
                // Phrase row: set both texts, then attach new listeners that capture this bind's
                // item and position; setOnClickListener replaces the listener left on a recycled
                // holder by an earlier bind.
                final MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) viewHolder;
                final PhrasesData phrasesData = (PhrasesData) this.mRecyclerViewItems.get(i);
                menuItemViewHolder.data_row_txt_name_english.setText(phrasesData.phrases_data_english);
                menuItemViewHolder.data_row_txt_name_spanish.setText(phrasesData.phrases_data_spanish);
                menuItemViewHolder.data_row_main_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        selected_position = i;
                        // The shared static fields are filled before DataScreen starts the detail
                        // screen; the header comes from the selected phrase category, not from the
                        // row.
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
                        // A new engine replaces the last one on every tap. It speaks from onInit once the
                        // engine is ready and the language is usable.
                        if (text_to_speech != null) text_to_speech.shutdown();
                        text_to_speech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    // The underscore is turned into a hyphen for a language tag:
                                    // "es_ES" becomes "es-ES", which forLanguageTag reads as
                                    // language es and region ES.
                                    Locale locale = Locale.forLanguageTag(EUGeneralHelper.speech_locale.replace('_', '-'));
                                    int language = text_to_speech.setLanguage(locale);
                                    // Pitch 1.0 is the normal pitch; a speech rate of 0.6 is
                                    // slower than the normal 1.0.
                                    text_to_speech.setPitch(1.0f);
                                    text_to_speech.setSpeechRate(0.6f);
                                    // With missing or unsupported language data nothing is
                                    // spoken from here.
                                    if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
                                        Log.e("TTS", "Language is not supported");
                                        return;
                                    }
                                    speakOut();
                                    return;
                                }
                                // Reached only when status is not SUCCESS; onInit then speaks
                                // nothing.
                                Log.e("TTS", "Initilization Failed");
                            }
                        });
                        speakOut();
                    }
                });
                return;
        }
    }

    /**
     * Opens WordDetailActivity with a fade in and fade out; the cast to Activity throws
     * ClassCastException when mContext is not an Activity.
     */
    private void DataScreen() {
        this.mContext.startActivity(new Intent(this.mContext, WordDetailActivity.class));
        ((Activity) this.mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Reads both shared fields, so it speaks the text of the latest tap on the latest engine.
     */
    private void speakOut() {
        // Any speech still playing is dropped for the new text.
        this.text_to_speech.speak(this.speech_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Each asset is either filled and shown or hidden when absent, so a recycled ad view never
     * keeps text or images from an earlier ad.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView) {
        // The icon is hidden when its image has no drawable.
        if (nativeAppInstallAd.getIcon().getDrawable() == null) {
            ((ImageView) nativeAppInstallAdView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAppInstallAdView.getIconView()).setVisibility(View.VISIBLE);
            ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }
        if (nativeAppInstallAd.getHeadline() == null) {
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        }
        if (nativeAppInstallAd.getBody() == null) {
            ((TextView) nativeAppInstallAdView.getBodyView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeAppInstallAdView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        }
        if (nativeAppInstallAd.getCallToAction() == null) {
            ((Button) nativeAppInstallAdView.getCallToActionView()).setVisibility(View.GONE);
        } else {
            ((Button) nativeAppInstallAdView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        }
        if (nativeAppInstallAd.getPrice() == null) {
            ((TextView) nativeAppInstallAdView.getPriceView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeAppInstallAdView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }
        if (nativeAppInstallAd.getStore() == null) {
            ((TextView) nativeAppInstallAdView.getStoreView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeAppInstallAdView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }
        // The star rating, a Double, is set on the bar as a float before the bar is shown.
        if (nativeAppInstallAd.getStarRating() == null) {
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setVisibility(View.GONE);
        } else {
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setVisibility(View.VISIBLE);
        }
        // Registering the ad with its view comes last, after every asset view above is filled, so
        // the SDK tracks clicks and impressions on those views.
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Same show-or-hide pattern for content ads, plus the main image and the logo.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView nativeContentAdView) {
        if (nativeContentAd.getHeadline() == null) {
            ((TextView) nativeContentAdView.getHeadlineView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeContentAdView.getHeadlineView()).setVisibility(View.VISIBLE);
            ((TextView) nativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        }
        if (nativeContentAd.getBody() == null) {
            ((TextView) nativeContentAdView.getBodyView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeContentAdView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) nativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
        }
        if (nativeContentAd.getCallToAction() == null) {
            ((TextView) nativeContentAdView.getCallToActionView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeContentAdView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) nativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        }
        if (nativeContentAd.getAdvertiser() == null) {
            ((TextView) nativeContentAdView.getAdvertiserView()).setVisibility(View.GONE);
        } else {
            ((TextView) nativeContentAdView.getAdvertiserView()).setVisibility(View.VISIBLE);
            ((TextView) nativeContentAdView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        }
        // Only the first image is shown; with no images the drawable is cleared so a recycled view
        // shows no old picture.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(((NativeAd.Image) images.get(0)).getDrawable());
        } else {
            ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(null);
        }
        NativeAd.Image logo = nativeContentAd.getLogo();
        // Without a logo the view is hidden; otherwise the drawable is set before the view is
        // shown.
        if (logo == null) {
            nativeContentAdView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeContentAdView.getLogoView()).setImageDrawable(logo.getDrawable());
            nativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
        }
        // The ad is registered only after all assets are filled.
        nativeContentAdView.setNativeAd(nativeContentAd);
    }
}
