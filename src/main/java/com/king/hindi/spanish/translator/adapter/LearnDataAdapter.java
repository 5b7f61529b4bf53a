/*
 * Lists learning entries, each pairing an English text with its Spanish meaning. Tapping the
 * number area speaks both through HomeActivity's static TTSManager, which is created on first use.
 * Tapping the row copies the category name and the pair into static fields of EUGeneralHelper,
 * then starts WordDetailActivity. Both handlers read their captured row from the caller's list.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.HomeActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.TTSManager;
import com.king.hindi.spanish.translator.WordDetailActivity;
import com.king.hindi.spanish.translator.classes.LearnData;

import java.util.ArrayList;

public class LearnDataAdapter extends BaseAdapter {

    private Context mContext;
    public LayoutInflater mInflater;
    LearnData item_data;
    ArrayList<LearnData> array_items = new ArrayList<LearnData>();
    String speech_text;
    /**
     * Each handler writes this before reading its row, so it holds the last tapped position.
     */
    int selected_position;



    public LearnDataAdapter(final Context poContext, final ArrayList<LearnData> arrayData) {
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

    public LearnData getItem(int position) {
        return array_items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Views are recycled through the ViewHolder tag. Both listeners are attached anew on every
     * bind, so a recycled row acts on its current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        try {

            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_learning_data, null);
                vh.rel_main_layout =  convertView.findViewById(R.id.data_row_main_layout);
                // The speech trigger is the row's number area, found by its data_row_no_layout id.
                vh.rel_speech = (RelativeLayout) convertView.findViewById(R.id.data_row_no_layout);
                vh.txt_category_name_english = (TextView) convertView.findViewById(R.id.data_row_txt_name_english);
                vh.txt_category_name_spanish = (TextView) convertView.findViewById(R.id.data_row_txt_name_spanish);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            item_data = getItem(position);
            String learn_data_english = item_data.learn_data_english.trim();
            String learn_data_spanish_meaning = item_data.learn_data_spanish_meaning.trim();

            vh.txt_category_name_english.setText(learn_data_english);
            vh.txt_category_name_spanish.setText(learn_data_spanish_meaning);


            vh.rel_speech.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selected_position = position;

                    String learn_data_english = array_items.get(selected_position).learn_data_english.trim();
                    String learn_data_spanish_meaning = array_items.get(selected_position).learn_data_spanish_meaning.trim();

                    // For "thank you" and "gracias" this queues "thank you and The Pronounciation
                    // is gracias".
                    speech_text = learn_data_english.trim() + " and The Pronounciation is " + learn_data_spanish_meaning.trim();

                    // When no manager exists yet, one is created, initialised with this adapter's
                    // context and an empty string, and stored in the static field so later taps
                    // from any screen reuse it.
                    if (HomeActivity.ttsManager != null) {
                        HomeActivity.ttsManager.initQueue(speech_text);
                    } else {
                        HomeActivity.ttsManager = new TTSManager();
                        HomeActivity.ttsManager.init(mContext,"");
                        HomeActivity.ttsManager.initQueue(speech_text);
                    }
                }
            });

            vh.rel_main_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    selected_position = position;
                    
                    // selected_learn_category_name must already be set when a row is tapped,
                    // because it is trimmed here.
                    EUGeneralHelper.word_header = EUGeneralHelper.selected_learn_category_name.trim();
                    
                    String learn_data_english = array_items.get(selected_position).learn_data_english.trim();
                    String learn_data_spanish_meaning = array_items.get(selected_position).learn_data_spanish_meaning.trim();
                    
                    // These are set before DataScreen runs, so they already hold this row's pair
                    // when WordDetailActivity starts.
                    EUGeneralHelper.word = learn_data_english;
                    EUGeneralHelper.word_meaning = learn_data_spanish_meaning;

                    DataScreen();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    private void DataScreen() {
    	// Starts the activity from the adapter's stored context with no extras. The row's data is
    	// passed only through the static fields set above.
    	Intent it = new Intent(mContext, WordDetailActivity.class);
    	mContext.startActivity(it);
		
	}

    public class ViewHolder {
        RelativeLayout rel_main_layout, rel_speech;
        TextView txt_category_name_english, txt_category_name_spanish;
    }

}
