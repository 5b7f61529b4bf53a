/*
 * Fills a list view with vocabulary categories, each row showing the category id followed by ")"
 * and the English and Spanish category names. getView inflates a row only when the list offers no
 * recycled one, caches its child views in a ViewHolder kept as the row's tag, then sets the three
 * texts from the item at that position. Unlike the data adapters, it sets no click listeners, and
 * it keeps no state beyond the list, the inflater and the last bound item.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;

import java.util.ArrayList;

public class VocabularyCategoryAdapter extends BaseAdapter {

    private Context mContext;
    public LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with the caller's list itself, so the adapter
     * always reads from that list object.
     */
    ArrayList<VocabularyCategoriesData> array_items = new ArrayList<VocabularyCategoriesData>();
    /**
     * Overwritten on each getView call; it holds only the most recently bound category.
     */
    VocabularyCategoriesData item_data;

    public VocabularyCategoryAdapter(Context ctx, ArrayList<VocabularyCategoriesData> arrayData) {
        try {
            this.mContext = ctx;
            array_items = arrayData;
            // The inflater is looked up once and reused for every row.
            mInflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Backed directly by the list size; a null list passed to the constructor would make this
        // throw.
        return array_items.size();
    }

    @Override
    public VocabularyCategoriesData getItem(int position) {
        return array_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell categories apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // Only a missing recycled row causes inflation; otherwise the cached ViewHolder is
            // read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_learning_category, null);
                holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.category_row_main_layout);
                holder.txt_no = (TextView) convertView.findViewById(R.id.category_row_txt_no);
                holder.txt_category_name_english = (TextView) convertView.findViewById(R.id.category_row_txt_name_english);
                holder.txt_category_name_spanish = (TextView) convertView.findViewById(R.id.category_row_txt_name_spanish);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            item_data = getItem(position);

            // All three strings are trimmed, so item fields must not be null or trim throws and
            // the catch below prints the stack trace.
            String category_id = item_data.category_id.trim();
            String category_name_english = item_data.category_name_english.trim();
            String category_name_spanish = item_data.category_name_spanish.trim();

            // The id, not the position, is shown with a ")" suffix: id "3" displays "3)".
            holder.txt_no.setText(category_id + ")");
            holder.txt_category_name_english.setText(category_name_english);
            holder.txt_category_name_spanish.setText(category_name_spanish);

        } catch (Exception e) {
            // Failures are printed, and convertView is returned in whatever state it reached,
            // possibly null.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row layout and the three text views found once per inflated row.
     */
    public class ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_no, txt_category_name_english, txt_category_name_spanish;
    }
}
