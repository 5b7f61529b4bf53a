/*
 * Fills a list view with phrase categories. Each row shows the id followed by ")" and the English
 * and Spanish names rendered as HTML. It reuses the row_learning_category layout and ids, recycles
 * rows through a ViewHolder kept as the view's tag, and reads the caller's list directly without
 * copying it.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;

import java.util.ArrayList;

public class PhrasesCategoryAdapter extends BaseAdapter {

    private Context mContext;
    public LayoutInflater mInflater;
    PhrasesCategoriesData item_data;
    ArrayList<PhrasesCategoriesData> array_items = new ArrayList<PhrasesCategoriesData>();


    public PhrasesCategoryAdapter(final Context poContext, final ArrayList<PhrasesCategoriesData> arrayData) {
        try {
            mContext = poContext;
            array_items = arrayData;
            mInflater = (LayoutInflater) poContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return array_items.size();
    }

    public PhrasesCategoriesData getItem(int position) {
        return array_items.get(position);
    }

    /**
     * Every row reports id 0, so rows are addressed by position.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only builds the row and attaches no click listeners. If any step throws, the stack trace is
     * printed and the view is returned as far as it was bound.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        try {

            if (convertView == null) {
                vh = new ViewHolder();
                // Uses the same layout and view ids as the learning-category rows, so both kinds
                // of category share one row design.
                convertView = mInflater.inflate(R.layout.row_learning_category, null);
                vh.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.category_row_main_layout);
                vh.txt_no = (TextView) convertView.findViewById(R.id.category_row_txt_no);
                vh.txt_category_name_english = (TextView) convertView.findViewById(R.id.category_row_txt_name_english);
                vh.txt_category_name_spanish = (TextView) convertView.findViewById(R.id.category_row_txt_name_spanish);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            item_data = getItem(position);
            // Each field is trimmed before use, so an id of "12 " shows as "12)".
            String category_id = item_data.category_id.trim();
            String category_name_english = item_data.category_name_english.trim();
            String category_name_spanish = item_data.category_name_spanish.trim();
            
            vh.txt_no.setText(category_id+")");
            // Markup in stored names is rendered rather than shown literally: "<b>Food</b>"
            // appears as a bold "Food", and entities such as "&amp;" display as "&".
            vh.txt_category_name_english.setText(Html.fromHtml(category_name_english));
            vh.txt_category_name_spanish.setText(Html.fromHtml(category_name_spanish));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


	public class ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_no, txt_category_name_english, txt_category_name_spanish;
    }

}
