/*
 * Lists online dictionary entries in a ListView, with each row showing an English word, its
 * Spanish meaning and an example sentence in the app font. The constructor loads the font, opens
 * the favourites store for reading and gets the inflater. getView recycles rows through a
 * ViewHolder kept in the view tag. Tapping a row's speech layout speaks the Spanish word through
 * the text-to-speech manager held in a static field on HomeActivity, which is created on first
 * use.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.HomeActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.TTSManager;
import com.king.hindi.spanish.translator.classes.OnlineDictionaryData;
import com.king.hindi.spanish.translator.sqlite.SQLiteFavouriteQueries;

import java.util.ArrayList;

public class OnlineDictionaryDataAdapter extends BaseAdapter {
  /**
   * The constructor replaces this with the caller's list itself, so later changes to that list are
   * seen by getCount, getItem and the click handler.
   */
  ArrayList<OnlineDictionaryData> array_items = new ArrayList<>();

  private Context mContext;

  public LayoutInflater mInflater;
  SQLiteFavouriteQueries sqlite_favourite_query;
  Typeface font_type;
  /**
   * These are scratch fields shared by all rows: getView and the click handler overwrite them each
   * time, so they hold only the latest row or tap.
   */
  OnlineDictionaryData item_data;
  int selected_position;
  String speech_text;

  public OnlineDictionaryDataAdapter(Context context, ArrayList<OnlineDictionaryData> array_list) {
    // If any step throws, the later steps are skipped and the error is only printed; a missing
    // font asset, for example, leaves mInflater null.
    try {
      this.mContext = context;
      this.array_items = array_list;
      this.font_type = Typeface.createFromAsset(this.mContext.getAssets(), EUGeneralHelper.app_font_path);

      this.sqlite_favourite_query = new SQLiteFavouriteQueries(this.mContext);
      this.sqlite_favourite_query.openToRead();

      this.mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getCount() {
    return this.array_items.size();
  }

  public OnlineDictionaryData getItem(int position) {
    return this.array_items.get(position);
  }

  public long getItemId(int position) {
    // Every row reports id 0, so ids do not tell items apart.
    return 0L;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {
    try {
      ViewHolder holder;
      // A null convertView means there is no row to reuse, so one is inflated and its child
      // lookups are cached in the tag; otherwise the cached holder is read back.
      if (convertView == null) {

        holder = new ViewHolder();

        convertView = this.mInflater.inflate(R.layout.dict_online_data_row, null);

        holder.rel_main_layout = (RelativeLayout)convertView.findViewById(R.id.dict_data_row_main_layout);
        holder.rel_speech = (RelativeLayout)convertView.findViewById(R.id.dict_data_row_no_layout);
        holder.txt_word = (TextView)convertView.findViewById(R.id.dict_data_row_txt_word);
        holder.txt_meaning = (TextView)convertView.findViewById(R.id.dict_data_row_txt_meaning);
        holder.txt_use_in_sentence = (TextView)convertView.findViewById(R.id.dict_data_row_txt_useinsentence);

        convertView.setTag(holder);
      }
      else {

        holder = (ViewHolder)convertView.getTag();
      }

      this.item_data = getItem(position);

      // A null field makes trim throw; the catch below only prints it, and the row keeps whatever
      // text it showed before.
      String english_word = this.item_data.english_word.trim();
      String spanish_word = this.item_data.spanish_word.trim();
      String use_in_sentence = this.item_data.use_in_sentence.trim();

      holder.txt_word.setTypeface(this.font_type);
      holder.txt_meaning.setTypeface(this.font_type);
      holder.txt_use_in_sentence.setTypeface(this.font_type);

      holder.txt_word.setText(english_word);
      holder.txt_meaning.setText(spanish_word);
      holder.txt_use_in_sentence.setText(use_in_sentence);

      // The listener is set again on every bind, so a recycled row speaks the item now at its
      // position.
      holder.rel_speech.setOnClickListener(new View.OnClickListener()
          {
            public void onClick(View v) {
              OnlineDictionaryDataAdapter.this.selected_position = position;

              // Only the Spanish word is spoken.
              OnlineDictionaryDataAdapter.this.speech_text = OnlineDictionaryDataAdapter.this.array_items.get(OnlineDictionaryDataAdapter.this.selected_position).spanish_word.trim();

              // Reuses the shared manager when one exists; otherwise it creates one, initialises
              // it with this context and an empty string, and stores it for later taps.
              if (HomeActivity.ttsManager != null) {

                HomeActivity.ttsManager.initQueue(OnlineDictionaryDataAdapter.this.speech_text);
              }
              else {

                HomeActivity.ttsManager = new TTSManager();
                HomeActivity.ttsManager.init(OnlineDictionaryDataAdapter.this.mContext, "");
                HomeActivity.ttsManager.initQueue(OnlineDictionaryDataAdapter.this.speech_text);
              }
            }
          });

    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  public class ViewHolder {
    RelativeLayout rel_main_layout;
    RelativeLayout rel_speech;
    TextView txt_word;
    TextView txt_meaning;
    TextView txt_use_in_sentence;
  }
}
