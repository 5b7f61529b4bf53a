/*
 * Binds conversation categories into a RecyclerView, each row showing its 1-based number, the
 * English category name and the Spanish category name, all trimmed. The class is abstract: its
 * creator subclasses it and implements onTalkCategoryAdapterClickItem, which each row's click
 * listener calls with the position. onCreateViewHolder inflates the category row,
 * ConversationViewHolder caches its four views, and onBindViewHolder fills them.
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
import com.king.hindi.spanish.translator.classes.TalkCategoriesData;

import java.util.ArrayList;
import java.util.List;

public abstract class TalkCategoryAdapter extends RecyclerView.Adapter<TalkCategoryAdapter.ConversationViewHolder> {
    private List<TalkCategoriesData> array_data;
    private Context mContext;

    public TalkCategoryAdapter(Context context, ArrayList<TalkCategoriesData> data) {
        this.array_data = data;
        this.mContext = context;
    }

    public void onBindViewHolder(ConversationViewHolder holder, int i) {

        final TalkCategoriesData talk_conversation_category_data = array_data.get(i);
        // The number is position plus one, so the third row, position 2, reads "3".
        String number = String.valueOf(i + 1);
        // Both names are shown as plain trimmed text, unlike the header adapter, which renders
        // HTML.
        String category_name = talk_conversation_category_data.category_name.trim();
        String category_name_spanish = talk_conversation_category_data.category_name_spanish.trim();

        holder.txt_no.setText(number);
        holder.txt_name_english.setText(category_name);
        holder.txt_name_spanish.setText(category_name_spanish);

        // A new listener is attached on every bind so that a reused holder reports the position it
        // now shows.
        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTalkCategoryAdapterClickItem(i, view);
            }
        });
    }

    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every category row uses the same layout, whatever the view type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_conversations_category, null);
        ConversationViewHolder holder = new ConversationViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Falling back to the default keeps one view type for all rows.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    /**
     * Called with the clicked position first and the clicked row layout second.
     */
    public abstract void onTalkCategoryAdapterClickItem(int view, View viewParent);

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main;
        TextView txt_no, txt_name_english, txt_name_spanish;

        public ConversationViewHolder(View view) {
            super(view);

            // The conv_category_row ids must exist in row_conversations_category, or these fields
            // stay null and binding throws.
            rel_main = (RelativeLayout) view.findViewById(R.id.conv_category_row_rel_main);
            txt_no = (TextView) view.findViewById(R.id.conv_category_row_txt_no);
            txt_name_english = (TextView) view.findViewById(R.id.conv_category_row_txt_name_english);
            txt_name_spanish = (TextView) view.findViewById(R.id.conv_category_row_txt_name_spanish);

        }
    }
}
