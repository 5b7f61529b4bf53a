/*
 * Fills a list view with learning categories. Each row shows the category id as a number label
 * plus the English and Spanish names. Rows are recycled through a ViewHolder kept in the view's
 * tag. The adapter reads the caller's list directly and attaches no click handling of its own.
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
import com.king.hindi.spanish.translator.classes.LearnCategoriesData;

import java.util.ArrayList;

public class LearnCategoryAdapter extends BaseAdapter {
	
	private Context mContext;
	public LayoutInflater mInflater;
	LearnCategoriesData item_data;
	ArrayList<LearnCategoriesData> array_items = new ArrayList<LearnCategoriesData>();
	
	
	
    public LearnCategoryAdapter(final Context poContext, final ArrayList<LearnCategoriesData> arrayData) {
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

    public LearnCategoriesData getItem(int position) {
        return array_items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * The holder lookup and the binding share one try block. If any step throws, the stack trace
     * is printed and the view is returned as far as it was filled.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        try {

            if (convertView == null) {
                vh = new ViewHolder();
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
            // All three fields are trimmed before display, so stored values with stray spaces
            // still line up.
            String category_id = item_data.category_id.trim();
            String category_name_english = item_data.category_name_english.trim();
            String category_name_spanish = item_data.category_name_spanish.trim();
            
            // An id of " 3 " is trimmed to "3" and shown as "3)".
            vh.txt_no.setText(category_id+")");
            vh.txt_category_name_english.setText(category_name_english);
            vh.txt_category_name_spanish.setText(category_name_spanish);
            

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * rel_main_layout is looked up along with the text views, so the row's root is reachable from
     * the holder.
     */
    public class ViewHolder {
    	RelativeLayout rel_main_layout;
        TextView txt_no,txt_category_name_english,txt_category_name_spanish;
    }

}
