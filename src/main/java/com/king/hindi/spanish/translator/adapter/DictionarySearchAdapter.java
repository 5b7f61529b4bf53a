/*
 * Feeds a RecyclerView with dictionary suggestions, showing only the English or only the Spanish
 * word per row according to the static DictionarySearchActivity.english_to_spanish flag. The class
 * is abstract, so a subclass supplies onDictSearchAdapterClickItem. That method receives the bound
 * position and the tapped view when a row's main layout is clicked.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.hindi.spanish.translator.DictionarySearchActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.AllDictionaryWords;

import java.util.ArrayList;

public abstract class DictionarySearchAdapter extends RecyclerView.Adapter<DictionarySearchAdapter.IdiomsViewHolder>
{
    ArrayList<AllDictionaryWords> array_data;
    private Context mContext;

    public DictionarySearchAdapter(Context context, ArrayList<AllDictionaryWords> arrayData)
    {
        array_data=arrayData;
        mContext=context;
    }

    @Override
    public IdiomsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The row is inflated without a parent, so the ViewGroup passed in is not used to resolve
        // the row's layout parameters.
        View view = inflater.inflate(R.layout.row_dict_auto_search, null);

        IdiomsViewHolder holder=new IdiomsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IdiomsViewHolder holder, final int position)
    {
        AllDictionaryWords data_item = array_data.get(position);

        String english_word = data_item.english_word.trim();
        String spanish_word = data_item.spanish_word.trim();

        // The flag is read at bind time, so rows already shown keep their language until they are
        // rebound.
        if(DictionarySearchActivity.english_to_spanish==true)
        {
            holder.txt_word.setText(english_word);
        }
        else
        {
            holder.txt_word.setText(spanish_word);
        }

        // The position is captured at bind time, so a click reports the index this row held when
        // it was last bound.
        holder.rel_main.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                onDictSearchAdapterClickItem(position, view);
            }
        });
    }

    public abstract void onDictSearchAdapterClickItem(int position, View view);

    @Override
    public int getItemCount()
    {
        return array_data.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // This defers to RecyclerView's default, which gives 0 for every position, so all rows
        // share one view type.
        return super.getItemViewType(position);
    }

    public static class IdiomsViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_word;
        RelativeLayout rel_main;

        public IdiomsViewHolder(View itemView)
        {
            super(itemView);

            rel_main=(RelativeLayout)itemView.findViewById(R.id.search_row_rel_main);
            txt_word=(TextView)itemView.findViewById(R.id.search_row_txt_word);
        }
    }
}
