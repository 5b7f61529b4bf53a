/*
 * Feeds a RecyclerView from one mixed list in which NativeAppInstallAd and NativeContentAd objects
 * sit between LearnData word entries. getItemViewType classifies each entry by its runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the same entry again
 * to fill it. Any entry that is neither ad class is treated as a LearnData. Tapping a word row
 * stores the word in static fields of EUGeneralHelper and opens WordDetailActivity. Tapping the
 * second area of the row reads the meaning aloud through a TextToSpeech engine that is rebuilt on
 * each tap.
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
import com.king.hindi.spanish.translator.classes.LearnData;

import java.util.List;
import java.util.Locale;

/**
 * Holders are typed as the base RecyclerView.ViewHolder so ad rows and word rows can share one
 * adapter, and each bind casts them according to the view type.
 */
public class LearnDataAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from each other.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    // The list of native ads and menu items.
    private final List<Object> mRecyclerViewItems;
    private final Context mContext;
    Animation push_animation;
    /**
     * Position of the most recently tapped word row, set by both click listeners.
     */
    int selected_position;
    /**
     * Text passed to speakOut; it is assigned before a new engine is built, so the onInit callback
     * speaks the row that was just tapped.
     */
    String speech_text;
    /**
     * One engine for the whole adapter: each speech tap shuts down the previous engine before
     * replacing it, so at most one engine created here is alive at a time.
     */
    TextToSpeech text_to_speech;

    /**
     * Looks up the four views of learning_data_row once per inflated row, so binding a recycled
     * row needs no further findViewById calls.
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
     * The context is used for starting activities, building TextToSpeech and loading the
     * animation; DataScreen casts it to Activity, so an Activity must be passed.
     */
    public LearnDataAdsAdapter(
            Context context, List<Object> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.buttonpush);
    }


    /**
     * Determines the view type for the given position.
     */
    @Override
    public int getItemViewType(int position) {
        // Only the class of the entry decides the type, so a LearnData needs no marker; the same
        // entry is fetched again and cast in onBindViewHolder.
        Object recyclerViewItem = mRecyclerViewItems.get(position);
        if (recyclerViewItem instanceof NativeAppInstallAd) {
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof NativeContentAd) {
            return NATIVE_CONTENT_AD_VIEW_TYPE;
        }

        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Creates a new view for a menu item view or a native ad view based on the viewType. This
     * method is invoked by the layout manager.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the view itself while the
        // parent still supplies layout params; any unknown code falls into the word-row layout.
        switch (viewType) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.nativead_app_install,
                        viewGroup, false);
                return new NativeAppInstallAdViewHolder(menuItemLayoutView);
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.nativead_content,
                        viewGroup, false);
                return new NativeContentAdViewHolder(menuItemLayoutView);
            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:
                menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.learning_data_row,
                        viewGroup, false);
                return new MenuItemViewHolder(menuItemLayoutView);
        }
    }

    /**
     * Replaces the content in the views that make up the menu item view and the recycler view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is recomputed from the entry rather than taken from the holder, so the casts of
        // viewHolder.itemView rely on RecyclerView having created this holder for the same type.
        switch (getItemViewType(position)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                populateAppInstallAdView((NativeAppInstallAd) mRecyclerViewItems.get(position),
                        (NativeAppInstallAdView) viewHolder.itemView);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                populateContentAdView((NativeContentAd) mRecyclerViewItems.get(position),
                        (NativeContentAdView) viewHolder.itemView);
                break;
            default:
                // The default branch covers MENU_ITEM_VIEW_TYPE and any other code; an entry here
                // that is not a LearnData throws ClassCastException.
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                final LearnData learnData = (LearnData) mRecyclerViewItems.get(position);


                menuItemHolder.data_row_txt_name_english.setText(learnData.learn_data_english);
                menuItemHolder.data_row_txt_name_spanish.setText(learnData.learn_data_spanish_meaning);


                // Listeners are reassigned on every bind, so a recycled row never keeps the
                // handler of the entry it showed before; position and learnData are captured as
                // final values from this bind.
                menuItemHolder.data_row_main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;

                        // The header, word and meaning are set in shared static fields before
                        // DataScreen runs, because the Intent built there carries no extras; trim
                        // drops surrounding spaces, so "  casa " is stored as "casa".
                        EUGeneralHelper.word_header = EUGeneralHelper.selected_learn_category_name.trim();

                        String english = learnData.learn_data_english.trim();
                        String spanish = learnData.learn_data_spanish_meaning.trim();

                        EUGeneralHelper.word = english;
                        EUGeneralHelper.word_meaning = spanish;


                        DataScreen();


                    }
                });

                // The second tap area speaks instead of navigating; it shares selected_position
                // and the engine field with every other row.
                menuItemHolder.data_row_no_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_position = position;
                        String english = learnData.learn_data_english.trim();
                        String spanish = learnData.learn_data_spanish_meaning.trim();
                        // Only the trimmed meaning is spoken, not the English word.
                        speech_text = spanish.trim();

                        // The previous engine is released before the field is overwritten; the
                        // null check covers the first tap, when no engine exists yet.
                        if (text_to_speech != null) text_to_speech.shutdown();
                        // The engine initialises asynchronously and reports SUCCESS or an error to
                        // onInit, which applies language, pitch and rate only after that.
                        text_to_speech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    // Language tags use hyphens, so a stored value such as es_ES
                                    // is turned into es-ES before forLanguageTag parses it.
                                    Locale locSpanish = Locale.forLanguageTag(EUGeneralHelper.speech_locale.replace('_', '-'));
                                    int result = text_to_speech.setLanguage(locSpanish);
                                    text_to_speech.setPitch(1f);
                                    // Pitch 1 is the normal pitch; a rate of 0.6 makes speech
                                    // about 40% slower than the default rate of 1.
                                    text_to_speech.setSpeechRate(0.6f);
                                    // setLanguage reports missing voice data or an unsupported
                                    // locale through its return code; in those cases nothing is
                                    // spoken and only a log line is written.
                                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                                        Log.e("TTS", "Language is not supported");
                                    else
                                        speakOut();
                                } else
                                    Log.e("TTS", "Initilization Failed");
                            }
                        });
                        // This call is made right after the constructor returns, independently of
                        // onInit, which makes its own speakOut call once the language is accepted.
                        speakOut();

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
     * Starts WordDetailActivity with an Intent that has no extras and replaces the default
     * transition with a fade; the cast requires mContext to be an Activity.
     */
    private void DataScreen() {
        Intent ni = new Intent(mContext, WordDetailActivity.class);
        mContext.startActivity(ni);
        ((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * QUEUE_FLUSH drops anything still queued or playing on this engine, so only the latest text
     * is heard; text_to_speech must already be assigned.
     */
    private void speakOut() {
        text_to_speech.speak(speech_text, TextToSpeech.QUEUE_FLUSH, null);
    }



    /**
     * Fills the app-install layout asset by asset: each asset is shown when present and set to
     * GONE when null, so a recycled view never keeps an earlier ad's value; setNativeAd comes
     * last, after every asset view is filled.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {


        // Set the icon image.
        if (nativeAppInstallAd.getIcon().getDrawable() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
        }

        // Set the primary text.
        if (nativeAppInstallAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.GONE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        }

        // Set the secondary text.
        if (nativeAppInstallAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        }

        // Set the call-to-action button text.
        if (nativeAppInstallAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(
                    nativeAppInstallAd.getCallToAction());
        }

        // Set the price text.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // Set the store text.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // Set the star rating.
        if (nativeAppInstallAd.getStarRating() == null) {
            // The rating arrives as a Double and is converted to float for RatingBar; the value is
            // set before the view is made visible.
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(
                    nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} with the values from a {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {


        // Set the primary text.
        if (nativeContentAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.GONE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        }

        // Set the secondary text.
        if (nativeContentAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        }

        // Set the call-to-action button text.
        if (nativeContentAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        }

        // Set the advertiser's name.
        if (nativeContentAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
            ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        }

        // Show the first image asset, if any.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        // Only the first image is shown; with none, the drawable is cleared so a recycled
        // ImageView does not keep an earlier ad's picture, while its visibility is left unchanged.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        } else {
            ((ImageView) adView.getImageView()).setImageDrawable(null);
        }

        // Set the logo image.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // A null logo hides the view; otherwise the drawable is set first and the view made
        // visible afterwards.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeContentAd);
    }
}
