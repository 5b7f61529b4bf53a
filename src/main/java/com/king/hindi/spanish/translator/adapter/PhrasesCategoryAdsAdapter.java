/*
 * Feeds a RecyclerView from one mixed list in which install ads, content ads and phrase categories
 * sit side by side. getItemViewType sorts each entry by its runtime class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the entry back and fills that row.
 * Tapping a category stores its trimmed id and English name in static fields on EUGeneralHelper,
 * then opens PhrasesDataAdsActivity with a fade. The Intent carries no extras, so those fields are
 * the only hand-off.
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
import com.king.hindi.spanish.translator.PhrasesDataAdsActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;

import java.util.List;

public class PhrasesCategoryAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * These three codes tie getItemViewType, onCreateViewHolder and onBindViewHolder together, so
   * each switch must use the same values.
   */
  private static final int MENU_ITEM_VIEW_TYPE = 0;
  private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
  private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;
  private final Context mContext;
  /**
   * The list is kept by reference, not copied. Every entry that is not one of the two ad classes
   * must be a PhrasesCategoriesData, since the default bind branch casts it.
   */
  private final List<Object> mRecyclerViewItems;

  public PhrasesCategoryAdsAdapter(Context context, List<Object> recyclerViewItems) {
    this.mContext = context;
    this.mRecyclerViewItems = recyclerViewItems;
  }

  public int getItemCount() {
    return this.mRecyclerViewItems.size();
  }

  /**
   * Install ads are checked before content ads, and everything else counts as a category row.
   */
  public int getItemViewType(int position) {
    Object recyclerViewItem = this.mRecyclerViewItems.get(position);
    if (recyclerViewItem instanceof NativeAppInstallAd)
      return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
    if (recyclerViewItem instanceof NativeContentAd) {
      return NATIVE_CONTENT_AD_VIEW_TYPE;
    }
    return MENU_ITEM_VIEW_TYPE;
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // Only codes 1 and 2 return inside the switch; code 0, or any other value, falls through to
    // the category row.
    switch (viewType) {
      case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_app_install, parent, false);

        return new NativeAppInstallAdViewHolder(view);
      case NATIVE_CONTENT_AD_VIEW_TYPE:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_content, parent, false);

        // That holder registers the content ad's child views, which populateContentAdView reads
        // back through getHeadlineView and the other getters.
        return new NativeContentAdViewHolder(view);
    }

    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_category_row, parent, false);

    return new MenuItemViewHolder(view);
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The type is worked out again from the entry rather than read from the holder; both come from
    // the same list, so they agree while the list is unchanged between create and bind.
    switch (getItemViewType(position)) {
      case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
        // The row's root must be a NativeAppInstallAdView, or the cast throws.
        populateAppInstallAdView((NativeAppInstallAd)this.mRecyclerViewItems.get(position), (NativeAppInstallAdView)holder.itemView);

        break;
      case NATIVE_CONTENT_AD_VIEW_TYPE:
        populateContentAdView((NativeContentAd)this.mRecyclerViewItems.get(position), (NativeContentAdView)holder.itemView);

        break;
      default:
        MenuItemViewHolder menuViewHolder = (MenuItemViewHolder)holder;
        final PhrasesCategoriesData phrasesCategoriesData =
          (PhrasesCategoriesData)this.mRecyclerViewItems.get(position);

        // The id is turned into text through String.valueOf, so a null id would appear as the word
        // null.
        menuViewHolder.category_row_txt_no.setText(String.valueOf(phrasesCategoriesData.category_id));
        menuViewHolder.category_row_txt_name_english.setText(phrasesCategoriesData.category_name_english);
        menuViewHolder.category_row_txt_name_spanish.setText(phrasesCategoriesData.category_name_spanish);

        // A new listener is attached on each bind and captures the current entry, so a recycled
        // row opens the category it now shows.
        menuViewHolder.category_row_main_layout.setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View arg0) {
                // The stored id and name are trimmed, unlike the text shown in the row, and they
                // are set before the new screen starts.
                EUGeneralHelper.selected_phrase_category_id = phrasesCategoriesData.category_id.trim();
                EUGeneralHelper.selected_phrase_category_name = phrasesCategoriesData.category_name_english.trim();

                PhrasesCategoryAdsAdapter.this.PhrasesDataScreen();
              }
            });
        break;
    }
  }

  /**
   * Looks up the row's container and its three text views once per inflated row, so binding only
   * sets text and the listener.
   */
  public class MenuItemViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout category_row_main_layout;
    TextView category_row_txt_no;
    TextView category_row_txt_name_english;
    TextView category_row_txt_name_spanish;

    MenuItemViewHolder(View view) {
      super(view);

      this.category_row_main_layout = (RelativeLayout)view.findViewById(R.id.category_row_main_layout);
      this.category_row_txt_no = (TextView)view.findViewById(R.id.category_row_txt_no);
      this.category_row_txt_name_english = (TextView)view.findViewById(R.id.category_row_txt_name_english);
      this.category_row_txt_name_spanish = (TextView)view.findViewById(R.id.category_row_txt_name_spanish);
    }
  }

  /**
   * Starts the phrase data screen and then applies the fade animations. The cast means mContext
   * must be an Activity; if it is not, the start has already been requested before the cast
   * throws.
   */
  private void PhrasesDataScreen() {
    Intent intent = new Intent(this.mContext, PhrasesDataAdsActivity.class);
    this.mContext.startActivity(intent);
    ((Activity)this.mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
  }

  /**
   * Each asset is hidden when the ad lacks it, and shown otherwise. Both branches must run on
   * every bind, since rows are recycled.
   */
  private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
    // The icon counts as missing when its image has no drawable.
    if (nativeAppInstallAd.getIcon().getDrawable() == null) {
      adView.getIconView().setVisibility(View.GONE);
    } else {

      adView.getIconView().setVisibility(View.VISIBLE);
      ((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
    }

    if (nativeAppInstallAd.getHeadline() == null) {
      adView.getHeadlineView().setVisibility(View.GONE);
    } else {

      adView.getHeadlineView().setVisibility(View.VISIBLE);
      ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
    }
    if (nativeAppInstallAd.getBody() == null) {
      adView.getBodyView().setVisibility(View.GONE);
    } else {

      adView.getBodyView().setVisibility(View.VISIBLE);
      ((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
    }
    if (nativeAppInstallAd.getCallToAction() == null) {
      adView.getCallToActionView().setVisibility(View.GONE);
    } else {

      adView.getCallToActionView().setVisibility(View.VISIBLE);
      ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
    }
    if (nativeAppInstallAd.getPrice() == null) {
      adView.getPriceView().setVisibility(View.GONE);
    } else {

      adView.getPriceView().setVisibility(View.VISIBLE);
      ((TextView)adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
    }
    if (nativeAppInstallAd.getStore() == null) {
      adView.getStoreView().setVisibility(View.GONE);
    } else {

      adView.getStoreView().setVisibility(View.VISIBLE);
      ((TextView)adView.getStoreView()).setText(nativeAppInstallAd.getStore());
    }
    // The rating comes as a Double and is narrowed with floatValue for the RatingBar.
    if (nativeAppInstallAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(View.GONE);
    } else {

      ((RatingBar)adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    // The ad is attached to its view only after every asset view has been filled and shown or
    // hidden.
    adView.setNativeAd(nativeAppInstallAd);
  }

  /**
   * Follows the same hide-or-show pattern for headline, body, call to action and advertiser, then
   * sets the main image and logo before attaching the ad.
   */
  private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
    if (nativeContentAd.getHeadline() == null) {
      adView.getHeadlineView().setVisibility(View.GONE);
    } else {

      adView.getHeadlineView().setVisibility(View.VISIBLE);
      ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
    }

    if (nativeContentAd.getBody() == null) {
      adView.getBodyView().setVisibility(View.GONE);
    } else {

      adView.getBodyView().setVisibility(View.VISIBLE);
      ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
    }

    if (nativeContentAd.getCallToAction() == null) {
      adView.getCallToActionView().setVisibility(View.GONE);
    } else {

      adView.getCallToActionView().setVisibility(View.VISIBLE);
      ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
    }

    if (nativeContentAd.getAdvertiser() == null) {
      adView.getAdvertiserView().setVisibility(View.GONE);
    } else {

      adView.getAdvertiserView().setVisibility(View.VISIBLE);
      ((TextView)adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
    }

    // Only the first image is shown; any further ones are ignored.
    List<NativeAd.Image> images = nativeContentAd.getImages();

    // With an empty image list, the image view is cleared, so a recycled row shows no old image.
    if (images.size() > 0) {
      ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
    } else {
      ((ImageView)adView.getImageView()).setImageDrawable(null);
    }

    NativeAd.Image logoImage = nativeContentAd.getLogo();

    // A missing logo hides the logo view; otherwise its drawable is set before the view is shown.
    if (logoImage == null) {
      adView.getLogoView().setVisibility(View.GONE);
    } else {

      ((ImageView)adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
      adView.getLogoView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(nativeContentAd);
  }
}
