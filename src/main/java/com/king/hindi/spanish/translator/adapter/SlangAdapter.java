/*
 * Binds a list of slang entries into a RecyclerView, showing each row's 1-based number and trimmed
 * slang text. The class is abstract: its creator subclasses it and implements
 * onSlangAdapterClickItem, which each row's click listener calls. It reuses the proverb row layout
 * and its view ids, so proverb and slang rows look the same.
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
import com.king.hindi.spanish.translator.classes.SlangData;

import java.util.ArrayList;
import java.util.List;

public abstract class SlangAdapter extends RecyclerView.Adapter<SlangAdapter.SlangViewHolder> {
    private List<SlangData> array_data;
    private Context mContext;

    public SlangAdapter(Context context, ArrayList<SlangData> data) {
        this.array_data = data;
        this.mContext = context;
    }

    public void onBindViewHolder(SlangViewHolder holder, int i) {

        // The local names say proverb, but the text comes from the slang field of SlangData.
        final SlangData proverbs_data = array_data.get(i);
        // The shown number is position plus one: position 4 shows "5".
        String number = String.valueOf(i + 1);
        String proverb = proverbs_data.slang.trim();

        holder.txt_no.setText(number);
        holder.txt_word.setText(proverb);

        // The listener captures the position i from this bind and passes it to the subclass.
        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSlangAdapterClickItem(i, view);
            }
        });
    }

    public SlangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the one the proverbs list also uses.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_idioms_proverbs, null);
        SlangViewHolder holder = new SlangViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Deferring to the default gives all rows one view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    /**
     * The first argument is the clicked position; the second is the clicked row layout.
     */
    public abstract void onSlangAdapterClickItem(int view, View viewParent);

    public static class SlangViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main;
        TextView txt_no, txt_word;

        public SlangViewHolder(View view) {
            super(view);

            // These ids come from the shared proverb row layout.
            rel_main = (RelativeLayout) view.findViewById(R.id.proverb_row_rel_main);
            txt_no = (TextView) view.findViewById(R.id.proverb_row_txt_no);
            txt_word = (TextView) view.findViewById(R.id.proverb_row_txt_word);

        }
    }
}
