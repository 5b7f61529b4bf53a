/*
 * Feeds a RecyclerView from one mixed list holding UnifiedNativeAd objects and LearnData word
 * entries. getItemViewType decides by runtime class, onCreateViewHolder inflates list_ad_unified
 * or learning_data_row, and onBindViewHolder either fills the ad view or binds the word using the
 * font loaded in the constructor. Tapping a word row stores it in static fields of EUGeneralHelper
 * and opens WordDetailActivity. Tapping the speech area reads the English word and its meaning
 * aloud through a TextToSpeech engine that is replaced on each tap.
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
import com.king.hindi.spanish.translator.classes.LearnData;

import java.util.List;
import java.util.Locale;

public class LearnDataUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * getItemViewType returns 1 only for UnifiedNativeAd instances and 0 for every other entry.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    // The list of Native Ads and menu items.
    private final List<Object> mRecyclerViewItems;
    private final Context mContext;
    Animation push_animation;
    int selected_position;
    String speech_text;
    TextToSpeech text_to_speech;

    /**
     * Typeface built once from the asset path in EUGeneralHelper and reused for both text views of
     * every row.
     */
    Typeface font_type;


    /**
     * Holds the two text views and two tap areas of learning_data_row, using the same view ids as
     * the word-row holder in LearnDataAdsAdapter.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {


        TextView txt_category_name_english;
        TextView txt_category_name_spanish;


        RelativeLayout rel_main_layout;
        RelativeLayout rel_speech;


        MenuItemViewHolder(View itemView) {
            super(itemView);
            rel_main_layout = (RelativeLayout) itemView.findViewById(R.id.data_row_main_layout);
            rel_speech = (RelativeLayout) itemView.findViewById(R.id.data_row_no_layout);
            txt_category_name_english = (TextView) itemView.findViewById(R.id.data_row_txt_name_english);
            txt_category_name_spanish = (TextView) itemView.findViewById(R.id.data_row_txt_name_spanish);
        }
    }

    public LearnDataUnifiedAdapter(
            Context context, List<Object> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.buttonpush);
        // createFromAsset reads the font file during construction and throws if no asset matches
        // the path, so construction fails in that case.
        font_type = Typeface.createFromAsset(mContext.getAssets(), EUGeneralHelper.app_font_path);
    }

    /**
     * Determines the view type for the given position: unified native ad or menu item.
     */
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = mRecyclerViewItems.get(position);

        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;

    }

    /**
     * Inflates {@link View}s for unified native ads and the layout for non-ad items. This
     * method is invoked by the layout manager.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both outer branches reach the same inner switch, which makes the real choice: code 1
        // inflates the ad layout, and every other code, including 0, inflates the word row.
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // fall through
            default:
                View menuItemLayoutView;
                switch (viewType) {
                    default:
                    case MENU_ITEM_VIEW_TYPE:
                        menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.learning_data_row,
                                viewGroup, false);
                        return new MenuItemViewHolder(menuItemLayoutView);
                    case UNIFIED_NATIVE_AD_VIEW_TYPE:
                        menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ad_unified,
                                viewGroup, false);
                        return new UnifiedNativeAdViewHolder(menuItemLayoutView);
                }
        }
    }

    /**
     * Populates {@link View}s with unified native ads and the data for non-ad items. This
     * method is invoked by the layout manager.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The defaults here are the reverse of onCreateViewHolder: any code other than 0 is bound
        // as an ad, so only code 0 reaches the word-binding branch.
        switch (getItemViewType(position)) {
            default:
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                populateNativeAdView((UnifiedNativeAd) mRecyclerViewItems.get(position),
                        ((UnifiedNativeAdViewHolder) viewHolder).getAdView());
                break;
            case MENU_ITEM_VIEW_TYPE:
                MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;


                // The entry is captured as final so the main-row listener below uses the object
                // seen at bind time.
                final LearnData menu_item_data = (LearnData) mRecyclerViewItems.get(position);

                String english;
                english = menu_item_data.learn_data_english.trim();

                String meaning;
                meaning = menu_item_data.learn_data_spanish_meaning.trim();

                // Both text views get the shared font before the trimmed word and meaning are set.
                holder.txt_category_name_english.setTypeface(font_type);
                holder.txt_category_name_spanish.setTypeface(font_type);

                holder.txt_category_name_english.setText(english);
                holder.txt_category_name_spanish.setText(meaning);


                // Unlike the main-row listener, this one looks the entry up again from the list by
                // position when it is tapped, instead of using the entry captured at bind time.
                holder.rel_speech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;

                        LearnData itm = (LearnData) mRecyclerViewItems.get(selected_position);

                        String english;
                        english = itm.learn_data_english.trim();

                        String meaning;
                        meaning = itm.learn_data_spanish_meaning.trim();

                        String text;
                        // Both fields are joined with a fixed phrase: for the English word "house"
                        // and the meaning "casa", the spoken text is "house and The Pronounciation
                        // is casa".
                        text = english.trim() + " and The Pronounciation is " + meaning.trim();
                        speech_text = text;

                        // The previous engine is released before the field is replaced; the null
                        // check covers the first tap.
                        if (text_to_speech != null) text_to_speech.shutdown();
                        text_to_speech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    // Underscores become hyphens so the stored locale string
                                    // parses as a language tag; setLanguage then reports through
                                    // its return code whether a voice is available.
                                    Locale locSpanish = Locale.forLanguageTag(EUGeneralHelper.speech_locale.replace('_', '-'));
                                    int result = text_to_speech.setLanguage(locSpanish);
                                    text_to_speech.setPitch(1f);
                                    // Normal pitch, with the rate reduced to 0.6 of the default
                                    // speed.
                                    text_to_speech.setSpeechRate(0.6f);
                                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                                        Log.e("TTS", "Language is not supported");
                                    else
                                        speakOut();
                                } else
                                    Log.e("TTS", "Initilization Failed");
                            }
                        });
                        // This call is made immediately, independently of onInit, which makes its
                        // own speakOut call once the language is accepted.
                        speakOut();

                    }
                });

                holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        selected_position = position;

                        // The header, word and meaning are placed in static fields before
                        // DataScreen runs, since the Intent it builds carries no extras.
                        EUGeneralHelper.word_header = EUGeneralHelper.selected_learn_category_name.trim();

                        String english = menu_item_data.learn_data_english.trim();
                        String spanish = menu_item_data.learn_data_spanish_meaning.trim();

                        EUGeneralHelper.word = english;
                        EUGeneralHelper.word_meaning = spanish;


                        DataScreen();


                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    /**
     * Opens WordDetailActivity with a fade transition; the cast requires the adapter's context to
     * be an Activity.
     */
    private void DataScreen() {
        Intent ni = new Intent(mContext, WordDetailActivity.class);
        mContext.startActivity(ni);
        ((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * QUEUE_FLUSH interrupts anything this engine is still saying, so only the latest row is
     * heard.
     */
    private void speakOut() {
        text_to_speech.speak(speech_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Fills the unified ad view field by field, setting to GONE any view whose asset is null so a
     * recycled view never shows an earlier ad's value.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // If the headline is empty, set visibility to GONE
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getHeadlineView().setVisibility(View.VISIBLE);
        }

        // If the description is empty, set visibility to GONE
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }


        // If the button is empty, set visibility to GONE
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }


        // If the icon is empty, set visibility to GONE
        NativeAd.Image icon = nativeAd.getIcon();
        // The icon is read once into a local, so the null check and the drawable read use the same
        // object.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // If the price is empty, set visibility to GONE
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }


        // If the store is empty, set visibility to GONE
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // If the star rating is empty, set visibility to GONE
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // If the advertiser is empty, set visibility to GONE
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Body, price and store are always hidden in this layout
        adView.getBodyView().setVisibility(View.GONE);
        adView.getPriceView().setVisibility(View.GONE);
        adView.getStoreView().setVisibility(View.GONE);


        // setNativeAd runs last, once every asset view, including the ones hidden just above, is
        // in its final state.
        adView.setNativeAd(nativeAd);
    }
}
