/*
 * Supplies rows for a navigation list from a list of LeftNavItemsData. getView inflates
 * left_nav_item_raw only when no recycled view is given, caches the row's child views in a
 * ViewHolder stored as the view's tag, and then sets the item's name and picks an icon by its
 * position.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.LeftNavItemsData;

import java.util.ArrayList;

public class LeftNavigationAdapter extends BaseAdapter {
    private ArrayList<LeftNavItemsData> array_left_items;
    private Context context;
    /**
     * Scratch field overwritten by every getView call with the item being drawn.
     */
    LeftNavItemsData left_nav_data;

    public LayoutInflater mInflater;

    public class ViewHolder {
        RelativeLayout rel_main_layout;
        RelativeLayout rel_listitem_layout;
        ImageView img_left_icon;
        TextView txt_name;
        ImageView img_right_arrow;
    }

    /**
     * The inflater comes from the system service of the given context, and the list reference is
     * kept as passed.
     */
    public LeftNavigationAdapter(Context ctx, int textViewResourceId, ArrayList<LeftNavItemsData> objects) {
        context = ctx;
        array_left_items = objects;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array_left_items.size();
    }

    @Override
    public LeftNavItemsData getItem(int position) {
        return array_left_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row can be reused, so the row is inflated and its child
        // lookups are cached once, with the holder stored as the view's tag for later calls.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating with a null parent means the layout params of the row's root in the XML
            // are not applied.
            convertView = mInflater.inflate(R.layout.left_nav_item_raw, null);

            holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.article_main_layout);
            holder.rel_listitem_layout = (RelativeLayout) convertView.findViewById(R.id.article_listitems_layout);
            holder.img_left_icon = (ImageView) convertView.findViewById(R.id.left_nev_item_img_icon);
            holder.txt_name = (TextView) convertView.findViewById(R.id.left_nev_item_txt_name);
            holder.img_right_arrow = (ImageView) convertView.findViewById(R.id.left_nev_item_img_arrow);

            convertView.setTag(holder);
        } else {
            // Get holder back
            holder = (ViewHolder) convertView.getTag();
        }

        left_nav_data = getItem(position);

        holder.txt_name.setText(left_nav_data.item_name);

        // Icons are tied to fixed positions 0 to 4; at position 5 or higher the ImageView keeps
        // whatever drawable it already has, which on a recycled row is an earlier row's icon.
        if (position == 0) {
            holder.img_left_icon.setImageResource(R.drawable.ic_navigation_store);
        } else if (position == 1) {
            holder.img_left_icon.setImageResource(R.drawable.ic_navigation_share);
        } else if (position == 2) {
            holder.img_left_icon.setImageResource(R.drawable.ic_navigation_rate);
        } else if (position == 3) {
            holder.img_left_icon.setImageResource(R.drawable.ic_navigation_more_apps);
        } else if (position == 4) {
            holder.img_left_icon.setImageResource(R.drawable.icon_privacy_policy);
        }

        return convertView;
    }

}
