/*
 * Binds dictionary search results to rows with a word and a meaning. The static
 * DictionarySearchActivity.english_to_spanish flag chooses which language fills each field. The
 * constructor opens a dictionary query for writing and fetches the inflater, printing and
 * swallowing any failure. Tapping a row's speech area queues a spoken sentence on HomeActivity's
 * static TTS manager, which is created first when it is absent.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.hindi.spanish.translator.DictionarySearchActivity;
import com.king.hindi.spanish.translator.HomeActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.TTSManager;
import com.king.hindi.spanish.translator.classes.DictionaryData;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;

import java.util.ArrayList;

public class DictionaryDataAdapter extends BaseAdapter
{
    /**
     * Each speech listener sets this to its own row's captured position, so it holds the index of
     * the last row tapped.
     */
    int selected_position;
    ArrayList<DictionaryData> array_items = new ArrayList<DictionaryData>();
    public LayoutInflater mInflater;

    DictionaryData item_data;

    private Context mContext;

    String speech_text;

    SQLiteDictionaryQueries SQLite_function_query;

    public DictionaryDataAdapter(Context ctx, ArrayList<DictionaryData> arrayData)
    {
        try
        {
            mContext = ctx;
            array_items = arrayData;

            SQLite_function_query = new SQLiteDictionaryQueries(mContext);
            SQLite_function_query.openToWrite();

            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount()
    {
        return array_items.size();
    }

    @Override
    public DictionaryData getItem(int position)
    {
        return array_items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        try
        {
            // New rows are inflated once and keep their ViewHolder in the view tag; recycled rows
            // reuse it.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_dict_search_data, null);

                holder.rel_main_layout=(RelativeLayout)convertView.findViewById(R.id.dict_data_row_main_layout);
                holder.rel_speech=(RelativeLayout)convertView.findViewById(R.id.dict_data_row_no_layout);

                holder.txt_word=(TextView)convertView.findViewById(R.id.dict_data_row_txt_word);
                holder.txt_meaning=(TextView)convertView.findViewById(R.id.dict_data_row_txt_meaning);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            item_data = getItem(position);

            String english_word = item_data.english_word.trim();
            String spanish_word = item_data.spanish_word.trim();

            // The flag is read on every bind, so a change shows once rows are rebound: true puts
            // English in the word field, false puts Spanish there.
            if(DictionarySearchActivity.english_to_spanish==true)
            {
                holder.txt_word.setText(english_word);
                holder.txt_meaning.setText(spanish_word);
            }
            else
            {
                holder.txt_word.setText(spanish_word);
                holder.txt_meaning.setText(english_word);
            }

            // The listener is replaced on each bind, so a recycled row speaks the entry at its
            // current position.
            holder.rel_speech.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selected_position=position;

                    String english_word=array_items.get(selected_position).english_word.trim();
                    String spanish_word=array_items.get(selected_position).spanish_word.trim();

                    // English is always spoken first, whatever the flag; for example, "cat" and
                    // "gato" give "The word is cat and the spanish meaning of this word is gato".
                    speech_text="The word is "+english_word+" and the spanish meaning of this word is "+spanish_word.trim();

                    // When the manager is null, it is created and initialised with this context
                    // and an empty string before the text is queued.
                    if(HomeActivity.ttsManager!=null)
                    {
                        HomeActivity.ttsManager.initQueue(speech_text);
                    }
                    else
                    {
                        HomeActivity.ttsManager = new TTSManager();
                        HomeActivity.ttsManager.init(mContext,"");
                        HomeActivity.ttsManager.initQueue(speech_text);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder
    {
        RelativeLayout rel_main_layout;
        RelativeLayout rel_speech;

        TextView txt_word;
        TextView txt_meaning;
    }
}
