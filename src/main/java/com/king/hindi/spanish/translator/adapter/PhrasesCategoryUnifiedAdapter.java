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
import com.king.hindi.spanish.translator.PhrasesDataUnifiedActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;

import java.util.List;

/**
 * Category rows interleaved with unified native ads. Any item that is not a UnifiedNativeAd is
 * cast to PhrasesCategoriesData.
 */
public class PhrasesCategoryUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int MENU_ITEM_VIEW_TYPE = 0;
  private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
  private final Context mContext;
  private final List<Object> mRecyclerViewItems;
  Typeface font_type;

  public PhrasesCategoryUnifiedAdapter(Context context, List<Object> recyclerViewItems) {
    this.mContext = context;
    this.mRecyclerViewItems = recyclerViewItems;
    // The font is loaded once per adapter, but it is not applied to any row below.
    this.font_type = Typeface.createFromAsset(this.mContext.getAssets(), EUGeneralHelper.app_font_path);
  }

  public int getItemCount() {
    return this.mRecyclerViewItems.size();
  }

  public int getItemViewType(int position) {
    // 1 matches UNIFIED_NATIVE_AD_VIEW_TYPE and 0 matches MENU_ITEM_VIEW_TYPE.
    return (this.mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? 1 : 0;
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_unified, parent, false);

      return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
    }

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_category_row, parent, false);

    return new MenuItemViewHolder(view);
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);

    // Every non-ad position is treated as a category row.
    if (viewType != 1) {
      MenuItemViewHolder menuViewHolder = (MenuItemViewHolder)holder;
      final PhrasesCategoriesData phrasesCategoriesData =
        (PhrasesCategoriesData)this.mRecyclerViewItems.get(position);

      menuViewHolder.category_row_txt_no.setText(String.valueOf(phrasesCategoriesData.category_id));
      menuViewHolder.category_row_txt_name_english.setText(phrasesCategoriesData.category_name_english);
      menuViewHolder.category_row_txt_name_german.setText(phrasesCategoriesData.category_name_spanish);

      menuViewHolder.category_row_main_layout.setOnClickListener(new View.OnClickListener()
          {
            public void onClick(View arg0) {
              // The selection goes into static fields before the data screen is started, so it is
              // in place when that screen opens.
              EUGeneralHelper.selected_phrase_category_id = phrasesCategoriesData.category_id.trim();
              EUGeneralHelper.selected_phrase_category_name = phrasesCategoriesData.category_name_english.trim();

              PhrasesCategoryUnifiedAdapter.this.PhrasesDataScreen();
            }
          });
    } else {

      UnifiedNativeAd nativeAd = (UnifiedNativeAd)this.mRecyclerViewItems.get(position);
      populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder)holder).getAdView());
    }
  }

  public class MenuItemViewHolder
    extends RecyclerView.ViewHolder
  {
    /**
     * Field initializers run after super(view) returns, so itemView is already set when these
     * lookups run.
     */
    RelativeLayout category_row_main_layout = (RelativeLayout)itemView.findViewById(R.id.category_row_main_layout);

    TextView category_row_txt_no = (TextView)itemView.findViewById(R.id.category_row_txt_no);
    TextView category_row_txt_name_english = (TextView)itemView.findViewById(R.id.category_row_txt_name_english);
    TextView category_row_txt_name_german = (TextView)itemView.findViewById(R.id.category_row_txt_name_spanish);

    MenuItemViewHolder(View view) {
      super(view);
    }
  }

  private void PhrasesDataScreen() {
    // mContext must be an Activity, because it is cast for the transition.
    Intent intent = new Intent(this.mContext, PhrasesDataUnifiedActivity.class);
    this.mContext.startActivity(intent);
    ((Activity)this.mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
  }

  /**
   * Each asset is shown or hidden on every bind, because rows are recycled and could otherwise
   * keep a previous ad's state.
   */
  private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    if (nativeAd.getHeadline() == null) {
      ((TextView)adView.getHeadlineView()).setVisibility(8);
    } else {

      ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
      ((TextView)adView.getHeadlineView()).setVisibility(0);
    }

    if (nativeAd.getBody() == null) {
      ((TextView)adView.getBodyView()).setVisibility(8);
    } else {

      ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
      ((TextView)adView.getBodyView()).setVisibility(0);
    }

    if (nativeAd.getCallToAction() == null) {
      ((Button)adView.getCallToActionView()).setVisibility(8);
    } else {

      ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
      ((Button)adView.getCallToActionView()).setVisibility(0);
    }

    if (nativeAd.getIcon() == null) {
      adView.getIconView().setVisibility(8);
    } else {

      ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
      adView.getIconView().setVisibility(0);
    }

    // The visibility set here for price, and below for store, is overridden after the advertiser
    // step.
    if (nativeAd.getPrice() == null) {
      adView.getPriceView().setVisibility(8);
    } else {

      adView.getPriceView().setVisibility(0);
      ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
    }

    if (nativeAd.getStore() == null) {
      adView.getStoreView().setVisibility(8);
    } else {

      adView.getStoreView().setVisibility(0);
      ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
    }

    if (nativeAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(8);
    } else {

      ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(0);
    }

    if (nativeAd.getAdvertiser() == null) {
      adView.getAdvertiserView().setVisibility(8);
    } else {

      ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
      adView.getAdvertiserView().setVisibility(0);
    }

    // Body, price and store are always hidden in the list row.
    adView.getBodyView().setVisibility(8);
    adView.getPriceView().setVisibility(8);
    adView.getStoreView().setVisibility(8);

    // setNativeAd comes last, after all asset views are filled and their visibility is final.
    adView.setNativeAd(nativeAd);
  }
}
