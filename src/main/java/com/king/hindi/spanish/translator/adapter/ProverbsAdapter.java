/*
 * Binds a list of proverbs into a RecyclerView, showing each row's 1-based number and trimmed
 * proverb text. The class is abstract: whoever creates it must subclass it and implement
 * onProverbsAdapterClickItem, which each row's click listener calls. onCreateViewHolder inflates
 * the row layout, ProverbsViewHolder caches its views, and onBindViewHolder fills them for a
 * position.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.ProverbsData;

import java.util.ArrayList;
import java.util.List;

public abstract class ProverbsAdapter extends RecyclerView.Adapter<ProverbsAdapter.ProverbsViewHolder> {
    private List<ProverbsData> array_data;
    private Context mContext;

    public ProverbsAdapter(Context context, ArrayList<ProverbsData> data) {
        this.array_data = data;
        this.mContext = context;
    }

    public void onBindViewHolder(ProverbsViewHolder holder, int i) {

        final ProverbsData proverbs_data = array_data.get(i);
        // The displayed number is the position plus one, so position 0 shows "1".
        String number = String.valueOf(i + 1);
        String proverb = proverbs_data.proverb.trim();

        holder.txt_no.setText(number);
        holder.txt_word.setText(proverb);

        // The listener passes the position i it was bound with, not the holder's current adapter
        // position.
        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProverbsAdapterClickItem(i, view);
            }
        });
    }

    public ProverbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types get the same row layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_idioms_proverbs, null);
        ProverbsViewHolder holder = new ProverbsViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegating to the default keeps every row on one view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    /**
     * Receives the clicked row's position as its first argument and the clicked row layout as its
     * second.
     */
    public abstract void onProverbsAdapterClickItem(int view, View viewParent);

    public static class ProverbsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main;
        TextView txt_no, txt_word;

        public ProverbsViewHolder(View view) {
            super(view);

            // The ids belong to the shared idioms-and-proverbs row layout inflated above.
            rel_main = (RelativeLayout) view.findViewById(R.id.proverb_row_rel_main);
            txt_no = (TextView) view.findViewById(R.id.proverb_row_txt_no);
            txt_word = (TextView) view.findViewById(R.id.proverb_row_txt_word);

        }
    }
}
