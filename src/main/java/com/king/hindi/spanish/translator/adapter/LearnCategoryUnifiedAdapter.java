/*
 * Backs a RecyclerView whose list mixes learning categories with unified native ads.
 * getItemViewType treats every UnifiedNativeAd as an ad row and everything else as a category row.
 * onBindViewHolder either fills the ad through populateNativeAdView or binds the trimmed category
 * texts in one typeface that the constructor loads once. A category click reads the element at the
 * bound position, stores its id and English name in EUGeneralHelper's static fields, then opens
 * LearnDataUnifiedActivity with a fade transition.
 */
package com.king.hindi.spanish.translator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.king.hindi.spanish.translator.LearnDataUnifiedActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.LearnCategoriesData;

import java.util.List;

public class LearnCategoryUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // A menu item view type.
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    // The unified Native Ad view type.
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    // An Activity's Context.
    private final Context mContext;

    // The list of Native Ads and menu items.
    private final List<Object> mRecyclerViewItems;

    Typeface font_type;

    /**
     * The list is kept by reference and the context must be an Activity, because LearnDataScreen
     * casts it. The typeface is loaded here without a try block, so a missing font asset makes the
     * constructor throw.
     */
    public LearnCategoryUnifiedAdapter(Context context, List<Object> recyclerViewItems) {

        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        font_type = Typeface.createFromAsset(mContext.getAssets(), EUGeneralHelper.app_font_path);

    }

    /**
     * Caches the number, English name and Spanish name views of one category row, along with the
     * clickable root layout.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_no, txt_category_name_english, txt_category_name_spanish;

        MenuItemViewHolder(View view) {
            super(view);
            rel_main_layout = (RelativeLayout) view.findViewById(R.id.category_row_main_layout);
            txt_no = (TextView) view.findViewById(R.id.category_row_txt_no);
            txt_category_name_english = (TextView) view.findViewById(R.id.category_row_txt_name_english);
            txt_category_name_spanish = (TextView) view.findViewById(R.id.category_row_txt_name_spanish);
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only UnifiedNativeAd instances count as ads, so any other element is bound as a
        // LearnCategoriesData and cast to that class.
        return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? UNIFIED_NATIVE_AD_VIEW_TYPE :
                MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View unifiedNativeLayoutView;
        // Default and the category case share one branch, so an unknown view type falls back to
        // the category layout.
        switch (viewType) {
            default:
            case MENU_ITEM_VIEW_TYPE:
                unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_category_row,
                        parent, false);
                return new MenuItemViewHolder(unifiedNativeLayoutView);
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_unified,
                        parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
            // The holder is cast to UnifiedNativeAdViewHolder, and getAdView supplies the view
            // that populateNativeAdView fills.
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            populateNativeAdView(nativeAd, adHolder.getAdView());

        } else {
            MenuItemViewHolder menu_holder = (MenuItemViewHolder) holder;

            LearnCategoriesData learnCategoriesData = (LearnCategoriesData) mRecyclerViewItems.get(position);
            // All three fields are trimmed, so a null field throws NullPointerException here,
            // during binding.
            String category_no = learnCategoriesData.category_id.trim();
            String category_name_english = learnCategoriesData.category_name_english.trim();
            String category_name_spanish = learnCategoriesData.category_name_spanish.trim();

            // The same typeface is applied on every bind, because a recycled holder may come from
            // any earlier row.
            menu_holder.txt_no.setTypeface(font_type);
            menu_holder.txt_category_name_english.setTypeface(font_type);
            menu_holder.txt_category_name_spanish.setTypeface(font_type);

            menu_holder.txt_no.setText(category_no);
            menu_holder.txt_category_name_english.setText(category_name_english);
            menu_holder.txt_category_name_spanish.setText(category_name_spanish);

            menu_holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The item is looked up again from the position captured at bind time. The
                    // click therefore acts on whatever element sits at that index when it happens,
                    // and that element must be a LearnCategoriesData for the cast to succeed.
                    LearnCategoriesData learnCategoriesData = (LearnCategoriesData) mRecyclerViewItems.get(position);

                    EUGeneralHelper.selected_learn_category_id = learnCategoriesData.category_id.trim();
                    EUGeneralHelper.selected_learn_category_name = learnCategoriesData.category_name_english.trim();

                    LearnDataScreen();

                }
            });

        }
    }

    private void LearnDataScreen() {
        Intent i = new Intent(mContext, LearnDataUnifiedActivity.class);
        mContext.startActivity(i);
        ((Activity)mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * For each asset, a null value hides its view and a present one is filled before being made
     * visible. Visibility is reset on every bind, so a recycled ad row does not keep the assets of
     * the ad it showed before.
     */
    static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        if(nativeAd.getHeadline() == null){
            adView.getHeadlineView().setVisibility(View.GONE);
        }else{
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getHeadlineView().setVisibility(View.VISIBLE);
        }

        if(nativeAd.getBody() == null){
            adView.getBodyView().setVisibility(View.GONE);
        }else{
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }

        if(nativeAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.GONE);
        }else{
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        // The icon is checked on the image object rather than its drawable. A non-null icon shows
        // whatever drawable it returns.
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

        // The rating is converted to a float for the RatingBar and applied before the bar is
        // shown.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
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
        // These calls run after the per-asset checks above and override them. Price and store end
        // up hidden here even when the ad supplies them.
        adView.getPriceView().setVisibility(View.GONE);
        adView.getStoreView().setVisibility(View.GONE);

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

}
