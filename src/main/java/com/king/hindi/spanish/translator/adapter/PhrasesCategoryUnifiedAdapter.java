/*
 * Feeds a RecyclerView from a mixed list of unified native ads and phrase categories, telling them
 * apart by runtime class. Ads are inflated into the unified ad row and filled by
 * populateNativeAdView; categories go into the category row. Tapping a category stores its trimmed
 * id and English name in static fields on EUGeneralHelper, then opens PhrasesDataUnifiedActivity
 * with a fade. The constructor also loads the app font from assets.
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
import com.king.hindi.spanish.translator.PhrasesDataUnifiedActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;

import java.util.List;

public class PhrasesCategoryUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int MENU_ITEM_VIEW_TYPE = 0;
  /**
   * With only two view types, one comparison in each method is enough to route a row.
   */
  private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
  private final Context mContext;
  private final List<Object> mRecyclerViewItems;
  Typeface font_type;

  public PhrasesCategoryUnifiedAdapter(Context context, List<Object> recyclerViewItems) {
    this.mContext = context;
    this.mRecyclerViewItems = recyclerViewItems;
    this.font_type = Typeface.createFromAsset(this.mContext.getAssets(), EUGeneralHelper.app_font_path);
  }

  public int getItemCount() {
    return this.mRecyclerViewItems.size();
  }

  public int getItemViewType(int position) {
    // Anything that is not a UnifiedNativeAd counts as a category and must be a
    // PhrasesCategoriesData, or the bind cast throws.
    return (this.mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
      View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_unified, parent, false);

      return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
    }

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_category_row, parent, false);

    return new MenuItemViewHolder(view);
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);

    // Every non-ad code, including 0, takes the category branch.
    if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
      MenuItemViewHolder menuViewHolder = (MenuItemViewHolder)holder;
      final PhrasesCategoriesData phrasesCategoriesData =
        (PhrasesCategoriesData)this.mRecyclerViewItems.get(position);

      menuViewHolder.category_row_txt_no.setText(String.valueOf(phrasesCategoriesData.category_id));
      menuViewHolder.category_row_txt_name_english.setText(phrasesCategoriesData.category_name_english);
      menuViewHolder.category_row_txt_name_spanish.setText(phrasesCategoriesData.category_name_spanish);

      // The listener is rebuilt on each bind, so a recycled row opens the category it currently
      // shows.
      menuViewHolder.category_row_main_layout.setOnClickListener(new View.OnClickListener()
          {
            public void onClick(View arg0) {
              EUGeneralHelper.selected_phrase_category_id = phrasesCategoriesData.category_id.trim();
              EUGeneralHelper.selected_phrase_category_name = phrasesCategoriesData.category_name_english.trim();

              PhrasesCategoryUnifiedAdapter.this.PhrasesDataScreen();
            }
          });
    } else {

      UnifiedNativeAd nativeAd = (UnifiedNativeAd)this.mRecyclerViewItems.get(position);
      // The holder supplies the ad view that populateNativeAdView fills and then attaches the ad
      // to.
      populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder)holder).getAdView());
    }
  }

  public class MenuItemViewHolder
    extends RecyclerView.ViewHolder
  {
    /**
     * These initializers can read itemView because Java runs field initializers only after the
     * super(view) call returns, and by then it is set.
     */
    RelativeLayout category_row_main_layout = (RelativeLayout)itemView.findViewById(R.id.category_row_main_layout);

    TextView category_row_txt_no = (TextView)itemView.findViewById(R.id.category_row_txt_no);
    TextView category_row_txt_name_english = (TextView)itemView.findViewById(R.id.category_row_txt_name_english);
    TextView category_row_txt_name_spanish = (TextView)itemView.findViewById(R.id.category_row_txt_name_spanish);

    MenuItemViewHolder(View view) {
      super(view);
    }
  }

  /**
   * mContext must be an Activity for the transition call, and the new screen is requested before
   * that cast.
   */
  private void PhrasesDataScreen() {
    Intent intent = new Intent(this.mContext, PhrasesDataUnifiedActivity.class);
    this.mContext.startActivity(intent);
    ((Activity)this.mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
  }

  /**
   * Each asset view is hidden when the ad lacks that asset, and otherwise filled and shown. Both
   * branches run on every bind because rows are recycled. The icon counts as missing only when the
   * icon object itself is null.
   */
  private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    if (nativeAd.getHeadline() == null) {
      adView.getHeadlineView().setVisibility(View.GONE);
    } else {

      ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
      adView.getHeadlineView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getBody() == null) {
      adView.getBodyView().setVisibility(View.GONE);
    } else {

      ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
      adView.getBodyView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getCallToAction() == null) {
      adView.getCallToActionView().setVisibility(View.GONE);
    } else {

      ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
      adView.getCallToActionView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getIcon() == null) {
      adView.getIconView().setVisibility(View.GONE);
    } else {

      ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getPrice() == null) {
      adView.getPriceView().setVisibility(View.GONE);
    } else {

      adView.getPriceView().setVisibility(View.VISIBLE);
      ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
    }

    if (nativeAd.getStore() == null) {
      adView.getStoreView().setVisibility(View.GONE);
    } else {

      adView.getStoreView().setVisibility(View.VISIBLE);
      ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
    }

    // The Double rating is narrowed with floatValue for the RatingBar.
    if (nativeAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(View.GONE);
    } else {

      ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.getAdvertiser() == null) {
      adView.getAdvertiserView().setVisibility(View.GONE);
    } else {

      ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
      adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }

    // Body, price and store are always hidden in the list row.
    adView.getBodyView().setVisibility(View.GONE);
    adView.getPriceView().setVisibility(View.GONE);
    adView.getStoreView().setVisibility(View.GONE);

    // Attaching the ad comes last, after every asset view has its final content and visibility.
    adView.setNativeAd(nativeAd);
  }
}
