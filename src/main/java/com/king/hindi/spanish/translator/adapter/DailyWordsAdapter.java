/*
 * Binds a list of daily word pairs to rows that show the English and Spanish word, a favourite
 * icon chosen from is_favourite, and speech and share controls. The constructor opens dictionary
 * and favourite queries for writing, and getView reuses rows through a tagged ViewHolder. A speech
 * tap queues a sentence on the static TTS manager in HomeActivity, creating and initialising that
 * manager first when it is null. A favourite tap inserts a word that is not yet stored, then calls
 * FillWordsData. FillWordsData rebuilds the daily list from the random numbers saved in
 * preferences, saves it back as JSON and installs a new adapter into DailyWordsActivity's static
 * list view. A share tap builds a plain-text message and opens a chooser.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.hindi.spanish.translator.DailyWordsActivity;
import com.king.hindi.spanish.translator.EUGeneralClass;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.HomeActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.StoredPreferencesValue;
import com.king.hindi.spanish.translator.TTSManager;
import com.king.hindi.spanish.translator.classes.DailyWords;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;
import com.king.hindi.spanish.translator.sqlite.SQLiteFavouriteQueries;

import java.util.ArrayList;
import java.util.List;

public class DailyWordsAdapter extends BaseAdapter
{
    /**
     * Every click listener sets this to its row's captured position before reading array_items, so
     * one field is shared by all rows and keeps the last tapped index.
     */
    int selected_position;
    /**
     * The constructor replaces this with the caller's list, so the empty list here only matters if
     * construction fails first.
     */
    ArrayList<DailyWords> array_items = new ArrayList<DailyWords>();
    public LayoutInflater mInflater;

    DailyWords item_data;
    /**
     * FillWordsData uses daily_words to hold the row it last fetched and appends each row to
     * array_daily_words, which then backs the replacement adapter.
     */
    DailyWords daily_words;

    private Context mContext;
    SQLiteDictionaryQueries sqlite_dictionary_query;
    String speech_text;

    SQLiteFavouriteQueries SQLite_favourite_queries;

    ArrayList<DailyWords> array_daily_words = new ArrayList<DailyWords>();

    /**
     * Any exception while opening the queries or fetching the inflater is printed and swallowed,
     * which can leave mInflater or a query object null for later calls.
     */
    public DailyWordsAdapter(Context ctx, ArrayList<DailyWords> arrayData)
    {
        try
        {
            mContext = ctx;
            array_items = arrayData;

            sqlite_dictionary_query = new SQLiteDictionaryQueries(mContext);
            sqlite_dictionary_query.openToWrite();

            SQLite_favourite_queries = new SQLiteFavouriteQueries(mContext);
            SQLite_favourite_queries.openToWrite();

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
    public DailyWords getItem(int position)
    {
        return array_items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        try
        {
            final ViewHolder holder_inner;

            // Views are inflated and looked up only for a new row; the holder is stored as the
            // view's tag so a recycled row skips findViewById.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_daily_words, null);

                holder.rel_main_layout=(RelativeLayout)convertView.findViewById(R.id.data_row_main_layout);
                holder.rel_speech=(RelativeLayout)convertView.findViewById(R.id.data_row_speech_layout);

                holder.txt_english_word=(TextView)convertView.findViewById(R.id.data_row_txt_english_word);
                holder.txt_spanish_word=(TextView)convertView.findViewById(R.id.data_row_txt_spanish_word);
                holder.img_favourite=(ImageView)convertView.findViewById(R.id.data_row_img_favourite);
                holder.img_share=(ImageView)convertView.findViewById(R.id.data_row_img_share);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // This field is overwritten on every bind. The click listeners read from
            // array_items by the captured position instead.
            item_data = getItem(position);

            String english_word = item_data.english_word.trim();
            String spanish_word = item_data.spanish_word.trim();

            holder.txt_english_word.setText(english_word);
            holder.txt_spanish_word.setText(spanish_word);

            // A value of 0 shows the unfavourite icon and 1 shows the favourite icon; any other
            // value leaves whatever icon a recycled row showed before.
            int is_favourite = item_data.is_favourite;

            if(is_favourite==0)
            {
                holder.img_favourite.setImageResource(R.drawable.icon_unfavourite);
            }
            else if(is_favourite==1)
            {
                holder.img_favourite.setImageResource(R.drawable.icon_favourite);
            }

            // Listeners are set again on every bind, replacing the previous ones, so a recycled
            // view acts on the position it currently shows.
            holder.rel_speech.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selected_position=position;

                    String english_word=array_items.get(selected_position).english_word.trim();
                    String spanish_word=array_items.get(selected_position).spanish_word.trim();

                    // For example, "cat" and "gato" give "cat and It's spanish meaning is gato".
                    speech_text=english_word.trim()+" and It's spanish meaning is "+spanish_word.trim();

                    // The TTS manager lives in a static field on HomeActivity; when it is null it
                    // is created here and initialised with this context and an empty string before
                    // the text is queued.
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

            // The anonymous favourite listener needs a final reference, so this copy points at the
            // holder bound to this row.
            holder_inner=holder;

            holder.img_favourite.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        selected_position=position;

                        String english_word=array_items.get(selected_position).english_word.trim();
                        String spanish_word=array_items.get(selected_position).spanish_word.trim();

                        // The check uses only the English word, so a word already stored shows a
                        // message and changes nothing.
                        if(!SQLite_favourite_queries.CheckFavouriteWordExist(english_word))
                        {
                            SQLite_favourite_queries.InsertFavouriteWordData(english_word,spanish_word,1);
                            holder_inner.img_favourite.setImageResource(R.drawable.icon_favourite);

                            EUGeneralClass.ShowSuccessToast(mContext,"Word added successfully in favourite list...");
                            // This replaces the list view's adapter, so the rows are rebuilt from
                            // the refreshed data.
                            FillWordsData();
                        }
                        else
                        {
                            EUGeneralClass.ShowSuccessToast(mContext,"Word is already in your favourite list...");
                        }
                    }
                    catch (Exception e)
                    {
                        // If the check or insert throws, the icon is reset to unfavourite, even if
                        // it was set to favourite just above.
                        holder_inner.img_favourite.setImageResource(R.drawable.icon_unfavourite);
                        e.printStackTrace();
                    }
                }
            });

            holder.img_share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selected_position=position;

                    String english_word="English :: "+array_items.get(selected_position).english_word.trim();
                    String spanish_word="Spanish :: "+array_items.get(selected_position).spanish_word.trim();

                    // This is the app name, two newlines, then rate_url followed directly by the
                    // package name.
                    String play_store_url=mContext.getString(R.string.app_name)+"\n\n"+EUGeneralHelper.rate_url+mContext.getPackageName();

                    // The message has a title line, a blank line, the English and Spanish lines,
                    // three newlines, then the store text built above.
                    String final_string="English Spanish Translator\n\n"+english_word+"\n"+spanish_word+"\n\n\n"+play_store_url;

                    ShareProcess(final_string);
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

        TextView txt_english_word;
        TextView txt_spanish_word;

        ImageView img_favourite;
        ImageView img_share;
    }

    /**
     * Sends the text as text/plain through a chooser titled "Share via"; if the activity cannot be
     * started, the error is printed and nothing else happens.
     */
    private void ShareProcess(String share_string)
    {
        try
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, share_string);

            mContext.startActivity(Intent.createChooser(share, "Share via"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Reloads the stored daily words from the database and refreshes the daily words list
    private void FillWordsData()
    {
        // The current dictionary query is closed and a fresh one is opened for writing before the
        // daily rows are read.
        sqlite_dictionary_query.close();
        sqlite_dictionary_query = new SQLiteDictionaryQueries(mContext);
        sqlite_dictionary_query.openToWrite();

        // The stored JSON is decoded into an int array, and each number is passed to
        // GetDailyWordsData to fetch one row.
        EUGeneralHelper.array_random_no=new Gson().fromJson(StoredPreferencesValue.getRandomNumberArray(mContext),new TypeToken<int[]>(){}.getType());

        for(int i=0;i<EUGeneralHelper.array_random_no.length;i++)
        {
            int data_no=EUGeneralHelper.array_random_no[i];

            daily_words=sqlite_dictionary_query.GetDailyWordsData(data_no);
            array_daily_words.add(daily_words);
        }

        // The list is serialised to JSON and saved to preferences, then read back, so the helper
        // ends up holding a deserialised copy while the new adapter gets array_daily_words itself.
        EUGeneralHelper.array_daily_words=array_daily_words;

        Gson gson=new Gson();
        String daily_words_json_array=gson.toJson(EUGeneralHelper.array_daily_words);
        StoredPreferencesValue.setDailyWordsArray(daily_words_json_array,mContext);

        EUGeneralHelper.array_daily_words=gson.fromJson(StoredPreferencesValue.getDailyWordsArray(mContext),new TypeToken<List<DailyWords>>(){}.getType());

        // When rows exist, the no-data text is hidden and a fresh adapter is built and set on the
        // static list view; otherwise only the no-data text is shown.
        if(EUGeneralHelper.array_daily_words.size()>0)
        {
            DailyWordsActivity.txt_no_data.setVisibility(View.GONE);
            DailyWordsActivity.daily_word_adapter= new DailyWordsAdapter(mContext, array_daily_words);
            DailyWordsActivity.daily_words_list.setAdapter(DailyWordsActivity.daily_word_adapter);
        }
        else
        {
            DailyWordsActivity.txt_no_data.setVisibility(View.VISIBLE);
        }
    }
}
