/*
 * Binds a single List<Object> into three row kinds, chosen by each element's runtime class:
 * app-install native ads, content native ads and vocabulary category rows. getItemViewType picks
 * the kind, and onCreateViewHolder inflates the matching layout. onBindViewHolder casts the
 * element back to that class, filling ad rows through LearnCategoryAdsAdapter's static helpers and
 * category rows from their fields. A tapped category stores its trimmed id and English name in
 * EUGeneralHelper and then starts the data screen.
 */
package com.king.hindi.spanish.translator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.VocabularyDataAdsActivity;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;

import java.util.List;

/**
 * RecyclerView adapter over one list that mixes VocabularyCategoriesData rows with
 * NativeAppInstallAd and NativeContentAd objects, the vocabulary twin of LearnCategoryAdsAdapter.
 * A tapped category opens VocabularyDataAdsActivity.
 */
public class VocabularyCategoryAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    // An Activity's Context: VocabularyDataScreen casts it for the transition.
    private final Context mContext;

    // The list of Native ads and category rows, kept by reference.
    private final List<Object> mRecyclerViewItems;

    /**
     * The list is kept, not copied, so the owner can insert ads into it later; RecyclerView only
     * sees such changes after a notify call.
     */
    public VocabularyCategoryAdsAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    /**
     * Looks up the row container and its three text views once per inflated learning_category_row,
     * so binding does not search the view tree again.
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
        // Ads and categories are counted together, so positions index the mixed list directly.
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not one of the two ad types is bound as a VocabularyCategoriesData row.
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
        View itemLayoutView;

        switch (viewType) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                // Inflated with attachToRoot false because RecyclerView attaches item views
                // itself.
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_app_install,
                        parent, false);
                return new NativeAppInstallAdViewHolder(itemLayoutView);
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_content,
                        parent, false);
                return new NativeContentAdViewHolder(itemLayoutView);
            // default shares the category branch, so an unexpected code still yields a category
            // holder.
            default:
            case MENU_ITEM_VIEW_TYPE:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_category_row,
                        parent, false);
                return new MenuItemViewHolder(itemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                // The casts hold because getItemViewType derives the type from this same element,
                // and the inflated layout's root must be the matching native ad view class.
                LearnCategoryAdsAdapter.populateAppInstallAdView((NativeAppInstallAd) mRecyclerViewItems.get(position),
                        (NativeAppInstallAdView) holder.itemView);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                LearnCategoryAdsAdapter.populateContentAdView((NativeContentAd) mRecyclerViewItems.get(position),
                        (NativeContentAdView) holder.itemView);
                break;
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:

                // Reached for MENU_ITEM_VIEW_TYPE and any other code; the element is cast to
                // VocabularyCategoriesData.
                MenuItemViewHolder menu_holder = (MenuItemViewHolder) holder;

                // Final, so a click acts on the item bound here.
                final VocabularyCategoriesData vocabularyCategoriesData = (VocabularyCategoriesData) mRecyclerViewItems.get(position);

                // Shows the id as the row number and both category names as stored; only the click
                // path trims them.
                menu_holder.category_row_txt_no.setText(String.valueOf(vocabularyCategoriesData.category_id));
                menu_holder.category_row_txt_name_english.setText(vocabularyCategoriesData.category_name_english);
                menu_holder.category_row_txt_name_spanish.setText(vocabularyCategoriesData.category_name_spanish);
                // setOnClickListener replaces any listener left from this holder's earlier
                // binding.
                menu_holder.category_row_main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The selection is handed over through static fields of EUGeneralHelper,
                        // set before the next activity starts.
                        EUGeneralHelper.selected_vocabulary_category_id = vocabularyCategoriesData.category_id.trim();
                        EUGeneralHelper.selected_vocabulary_category_name = vocabularyCategoriesData.category_name_english.trim();

                        VocabularyDataScreen();

                    }
                });

        }

    }

    /**
     * Starts VocabularyDataAdsActivity with no extras, so the new screen learns its category only
     * from the static fields set before this call. The fade animations replace the default
     * transition.
     */
    private void VocabularyDataScreen() {
        Intent i = new Intent(mContext, VocabularyDataAdsActivity.class);
        mContext.startActivity(i);
        ((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
