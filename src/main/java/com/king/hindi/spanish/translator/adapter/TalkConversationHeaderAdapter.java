/*
 * Binds short conversation lines into a RecyclerView, each row showing its 1-based number and the
 * English and Spanish text rendered from HTML. The class is abstract: its creator subclasses it
 * and implements onConversationHeaderAdapterClickItem, which each row's click listener calls with
 * the position and the clicked view. onCreateViewHolder inflates the header row,
 * ConversationHeaderViewHolder caches its views, and onBindViewHolder fills them from
 * TalkConversationsData.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.TalkConversationsData;

import java.util.ArrayList;
import java.util.List;

public abstract class TalkConversationHeaderAdapter extends RecyclerView.Adapter<TalkConversationHeaderAdapter.ConversationHeaderViewHolder> {
    private List<TalkConversationsData> array_data;
    private Context mContext;

    public TalkConversationHeaderAdapter(Context context, ArrayList<TalkConversationsData> data) {
        this.array_data = data;
        this.mContext = context;
    }

    public void onBindViewHolder(ConversationHeaderViewHolder holder, int i) {

        final TalkConversationsData talk_conversations_data = array_data.get(i);
        // The number is position plus one: position 0 shows "1".
        String number = String.valueOf(i + 1);
        // The local names say category, but the values are the short_conversation texts in English
        // and Spanish.
        String category_name = talk_conversations_data.short_conversation.trim();
        String category_name_spanish = talk_conversations_data.short_conversation_spanish.trim();

        holder.txt_no.setText(number);
        // Html.fromHtml turns markup in the conversation text into styled text, so a tag such as
        // <br> becomes a line break instead of showing literally.
        holder.txt_english.setText(Html.fromHtml(category_name));
        holder.txt_spanish.setText(Html.fromHtml(category_name_spanish));

        // Each bind installs a listener holding this bind's position i.
        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConversationHeaderAdapterClickItem(i, view);
            }
        });
    }

    public ConversationHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One row layout serves every view type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_conversations_header, null);
        ConversationHeaderViewHolder holder = new ConversationHeaderViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The default implementation keeps all rows on a single view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    /**
     * Receives the clicked position, then the clicked row layout.
     */
    public abstract void onConversationHeaderAdapterClickItem(int view, View viewParent);

    public static class ConversationHeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main;
        TextView txt_no, txt_english, txt_spanish;

        public ConversationHeaderViewHolder(View view) {
            super(view);

            // These ids are looked up in the conversation header row layout inflated above.
            rel_main = (RelativeLayout) view.findViewById(R.id.conv_header_row_rel_main);
            txt_no = (TextView) view.findViewById(R.id.conv_header_row_txt_no);
            txt_english = (TextView) view.findViewById(R.id.conv_header_row_txt_name_english);
            txt_spanish = (TextView) view.findViewById(R.id.conv_header_row_txt_name_spanish);

        }
    }
}
