/*
 * Feeds a RecyclerView a single list in which learning categories sit next to native ads of two
 * kinds. getItemViewType chooses the row type from the runtime class of each element.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills an ad view
 * through one of the two static populate methods or binds the category texts and a click listener.
 * A category click writes the category's id and English name into static fields of
 * EUGeneralHelper, then starts LearnDataAdsActivity with a fade transition. Any element that is
 * neither ad type is cast to LearnCategoriesData when bound.
 */
package com.king.hindi.spanish.translator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.LearnDataAdsActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.LearnCategoriesData;

import java.util.List;

public class LearnCategoryAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // A menu item view type.
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    // The Native app install ad view type.
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;

    // The Native content ad view type.
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    // An Activity's Context.
    private final Context mContext;

    // The list of Native ads and menu items.
    private final List<Object> mRecyclerViewItems;

    /**
     * The caller's list is stored by reference, so its order is the display order. The context
     * must be an Activity, because LearnDataScreen casts it to one.
     */
    public LearnCategoryAdsAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    /**
     * Holds the four views of a learning_category_row layout. itemView is the same view passed to
     * super, so the lookups run against the inflated row.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout category_row_main_layout;
        TextView category_row_txt_no, category_row_txt_name_english, category_row_txt_name_spanish;

        MenuItemViewHolder(View view) {
            super(view);
            category_row_main_layout = (RelativeLayout) itemView.findViewById(R.id.category_row_main_layout);
            category_row_txt_no = (TextView) itemView.findViewById(R.id.category_row_txt_no);
            category_row_txt_name_english = (TextView) itemView.findViewById(R.id.category_row_txt_name_english);
            category_row_txt_name_spanish = (TextView) itemView.findViewById(R.id.category_row_txt_name_spanish);
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The app install check runs first, then the content check, and every other object falls
        // through to the category type. For example, the list [category, app install ad, category]
        // gives the types 0, 1, 0.
        Object recyclerViewItem = mRecyclerViewItems.get(position);
        if (recyclerViewItem instanceof NativeAppInstallAd) {
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
        }
        if (recyclerViewItem instanceof NativeContentAd) {
            return NATIVE_CONTENT_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View unifiedNativeLayoutView;

        // The default label shares the category branch, so an unrecognised view type still gets a
        // category row.
        switch (viewType) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_app_install,
                        parent, false);
                return new NativeAppInstallAdViewHolder(unifiedNativeLayoutView);
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_content,
                        parent, false);
                return new NativeContentAdViewHolder(unifiedNativeLayoutView);
            default:
            case MENU_ITEM_VIEW_TYPE:
                unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_category_row,
                        parent, false);
                return new MenuItemViewHolder(unifiedNativeLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is worked out again from the item rather than read from the holder. The ad
        // branches cast holder.itemView directly, so the root of each ad layout must be the
        // matching ad view class, or the cast throws ClassCastException.
        switch (getItemViewType(position)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                populateAppInstallAdView((NativeAppInstallAd) mRecyclerViewItems.get(position),
                        (NativeAppInstallAdView) holder.itemView);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                populateContentAdView((NativeContentAd) mRecyclerViewItems.get(position),
                        (NativeContentAdView) holder.itemView);
                break;
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:

                MenuItemViewHolder menu_holder = (MenuItemViewHolder) holder;

                // The item is final so that the click listener can capture it. A click therefore
                // acts on the object bound here, not on whatever occupies this position later.
                final LearnCategoriesData learnCategoriesData = (LearnCategoriesData) mRecyclerViewItems.get(position);

                menu_holder.category_row_txt_no.setText(String.valueOf(learnCategoriesData.category_id));
                menu_holder.category_row_txt_name_english.setText(learnCategoriesData.category_name_english);
                menu_holder.category_row_txt_name_spanish.setText(learnCategoriesData.category_name_spanish);
                menu_holder.category_row_main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Both values are trimmed and stored in shared static fields before the
                        // next activity is started, so they are already set when it launches.
                        EUGeneralHelper.selected_learn_category_id = learnCategoriesData.category_id.trim();
                        EUGeneralHelper.selected_learn_category_name = learnCategoriesData.category_name_english.trim();

                        LearnDataScreen();

                    }
                });

        }

    }

    /**
     * startActivity runs before the cast to Activity. With a non-Activity context, the new screen
     * is already requested by the time the cast throws.
     */
    private void LearnDataScreen() {
        Intent i = new Intent(mContext, LearnDataAdsActivity.class);
        mContext.startActivity(i);
        ((Activity)mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * For each asset, a null value hides its view; otherwise the view is shown and filled. Each
     * view's visibility is set on every bind, so a recycled ad row never keeps an asset that the
     * current ad lacks.
     */
    static void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        if(nativeAppInstallAd.getIcon().getDrawable() == null){
            adView.getIconView().setVisibility(View.GONE);
        }else{
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }

        if(nativeAppInstallAd.getHeadline() == null){
            adView.getHeadlineView().setVisibility(View.GONE);
        }else{
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        }

        if(nativeAppInstallAd.getBody() == null){
            adView.getBodyView().setVisibility(View.GONE);
        }else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        }

        if(nativeAppInstallAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.GONE);
        }else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        }

        if(nativeAppInstallAd.getPrice() == null){
            adView.getPriceView().setVisibility(View.GONE);
        }else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if(nativeAppInstallAd.getStore() == null){
            adView.getStoreView().setVisibility(View.GONE);
        }else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // The rating value is applied before the bar is made visible, so the bar never shows a
        // value left over from an earlier ad.
        if(nativeAppInstallAd.getStarRating() == null){
            adView.getStarRatingView().setVisibility(View.GONE);
        }else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is filled, so that the ad is attached to a fully
        // populated view.
        adView.setNativeAd(nativeAppInstallAd);
    }
    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    static void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        if(nativeContentAd.getHeadline() == null){
            adView.getHeadlineView().setVisibility(View.GONE);
        }else{
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());

        }

        if(nativeContentAd.getBody() == null){
            adView.getBodyView().setVisibility(View.GONE);
        }else{
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
        }

        if(nativeContentAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.GONE);
        }else{
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        }

        if(nativeContentAd.getAdvertiser() == null){
            adView.getAdvertiserView().setVisibility(View.GONE);
        }else{
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
            ((TextView)adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        }

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // An empty image list clears the drawable, so a recycled row does not keep the image of a
        // previous ad. The image view stays visible in both cases.
        if (images.size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        } else {
            ((ImageView)adView.getImageView()).setImageDrawable(null);
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // The logo is the only asset here checked for null on the image object itself, not on a
        // text value.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView)adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }
}
