/*
 * Binds a single List<Object> into two row kinds, chosen by each element's runtime class:
 * UnifiedNativeAd elements and vocabulary category rows. onCreateViewHolder inflates
 * list_ad_unified or learning_category_row. onBindViewHolder either hands the ad to
 * LearnCategoryUnifiedAdapter.populateNativeAdView or fills the category texts in the font loaded
 * at construction. A tapped category writes its trimmed id and English name into EUGeneralHelper
 * and starts VocabularyDataUnifiedActivity, which receives nothing else.
 */
package com.king.hindi.spanish.translator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.VocabularyDataUnifiedActivity;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;

import java.util.List;

/**
 * RecyclerView adapter over one list that mixes VocabularyCategoriesData rows with
 * UnifiedNativeAd objects, the vocabulary twin of LearnCategoryUnifiedAdapter. A tapped category
 * opens VocabularyDataUnifiedActivity.
 */
public class VocabularyCategoryUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    // An Activity's Context: VocabularyDataScreen casts it for the transition.
    private final Context mContext;

    // The list of Native Ads and category rows, kept by reference.
    private final List<Object> mRecyclerViewItems;

    // Loaded from assets once and applied to every bound row.
    Typeface font_type;

    /**
     * The list is kept by reference, and the font is created from EUGeneralHelper.app_font_path
     * here, so a missing font asset fails when the adapter is built rather than while binding.
     */
    public VocabularyCategoryUnifiedAdapter(Context context, List<Object> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        font_type = Typeface.createFromAsset(mContext.getAssets(), EUGeneralHelper.app_font_path);
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_no, txt_category_name_english, txt_category_name_spanish;

        /**
         * Looks up the row views once per inflated layout, so binding only sets text, typeface and
         * listener.
         */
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
        // Ads and categories are counted together, so positions index the mixed list directly.
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a UnifiedNativeAd is bound as a VocabularyCategoriesData row.
        return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? UNIFIED_NATIVE_AD_VIEW_TYPE :
                MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView;
        switch (viewType) {
            // default sits with the category case, so an unexpected code still yields a category
            // holder.
            default:
            case MENU_ITEM_VIEW_TYPE:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_category_row,
                        parent, false);
                return new MenuItemViewHolder(itemLayoutView);
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_unified,
                        parent, false);
                return new UnifiedNativeAdViewHolder(itemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {

            // The casts rely on getItemViewType classifying this same element and on
            // onCreateViewHolder having built a UnifiedNativeAdViewHolder for that type.
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            LearnCategoryUnifiedAdapter.populateNativeAdView(nativeAd, adHolder.getAdView());

        } else {
            MenuItemViewHolder menu_holder = (MenuItemViewHolder) holder;

            VocabularyCategoriesData vocabularyCategoriesData = (VocabularyCategoriesData) mRecyclerViewItems.get(position);
            // Values are trimmed before display; category_id is a string and is shown as the row
            // number.
            String category_no = vocabularyCategoriesData.category_id.trim();
            String category_name_english = vocabularyCategoriesData.category_name_english.trim();
            String category_name_spanish = vocabularyCategoriesData.category_name_spanish.trim();

            // Set on every bind because a recycled holder can come from any earlier row; the one
            // Typeface instance is shared by all rows.
            menu_holder.txt_no.setTypeface(font_type);
            menu_holder.txt_category_name_english.setTypeface(font_type);
            menu_holder.txt_category_name_spanish.setTypeface(font_type);

            menu_holder.txt_no.setText(category_no);
            menu_holder.txt_category_name_english.setText(category_name_english);
            menu_holder.txt_category_name_spanish.setText(category_name_spanish);

            menu_holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the list again at click time, using the position captured when the row
                    // was bound, so it takes whatever element is at that index then.
                    VocabularyCategoriesData vocabularyCategoriesData = (VocabularyCategoriesData) mRecyclerViewItems.get(position);

                    // The selection goes to the next screen through static fields, set before
                    // VocabularyDataScreen runs.
                    EUGeneralHelper.selected_vocabulary_category_id = vocabularyCategoriesData.category_id.trim();
                    EUGeneralHelper.selected_vocabulary_category_name = vocabularyCategoriesData.category_name_english.trim();

                    VocabularyDataScreen();

                }
            });

        }
    }

    /**
     * Starts VocabularyDataUnifiedActivity with no extras and replaces the default transition with
     * fade animations.
     */
    private void VocabularyDataScreen() {
        Intent i = new Intent(mContext, VocabularyDataUnifiedActivity.class);
        mContext.startActivity(i);
        ((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

}
