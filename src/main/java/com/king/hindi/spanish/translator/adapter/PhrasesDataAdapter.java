/*
 * Fills a list view with phrase rows, each showing English and Spanish text rendered from HTML
 * markup. getView reuses recycled rows through a ViewHolder stored as the row's tag, then wires
 * two click targets on each row. The speech target sends the Spanish text to the TTSManager kept
 * in a static field of HomeActivity, creating it first when that field is null. The row target
 * copies the category name, the English text and the Spanish text into static fields of
 * EUGeneralHelper, then starts WordDetailActivity. The fields selected_position and speech_text
 * are overwritten on every click, so they only ever hold the latest one.
 */
package com.king.hindi.spanish.translator.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.king.hindi.spanish.translator.WordDetailActivity;
import com.king.hindi.spanish.translator.classes.PhrasesData;

import java.util.ArrayList;

public class PhrasesDataAdapter extends BaseAdapter {
    private Context mContext;
    public LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with the caller's list object itself, so items
     * added to that list later show up when rows are next bound.
     */
    ArrayList<PhrasesData> array_items = new ArrayList<PhrasesData>();
    /**
     * Holds only the item bound by the latest getView call, which is why the click handlers read
     * array_items by position instead.
     */
    PhrasesData item_data;
    int selected_position;
    String speech_text;

    public PhrasesDataAdapter(Context ctx, ArrayList<PhrasesData> arrayData) {
        try {
            this.mContext = ctx;
            array_items = arrayData;
            // The inflater is fetched once here and reused by every getView call.
            mInflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return array_items.size();
    }

    public PhrasesData getItem(int position) {
        return array_items.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell items apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // A null convertView means the list has no recycled row to offer, so a row is inflated
            // and its child views are looked up once and kept in a ViewHolder tag for later binds.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_learning_data, null);
                holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.data_row_main_layout);
                holder.rel_speech = (RelativeLayout) convertView.findViewById(R.id.data_row_no_layout);
                holder.txt_category_name_english = (TextView) convertView.findViewById(R.id.data_row_txt_name_english);
                holder.txt_category_name_spanish = (TextView) convertView.findViewById(R.id.data_row_txt_name_spanish);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            item_data = getItem(position);

            // The trimmed text goes through Html.fromHtml, so markup in the data is shown styled:
            // "<b>Hi</b>" displays a bold "Hi".
            String category_name_english = item_data.phrases_data_english.trim();
            String category_name_spanish = item_data.phrases_data_spanish.trim();

            holder.txt_category_name_english.setText(Html.fromHtml(category_name_english));
            holder.txt_category_name_spanish.setText(Html.fromHtml(category_name_spanish));

            /** Speech function on Speech button Click **/
            holder.rel_speech.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are set again on every bind because a recycled row now shows a
                    // different item; each captures this call's final position and re-reads the
                    // text from array_items at click time.
                    selected_position = position;
                    String english_text = array_items.get(selected_position).phrases_data_english.trim();
                    String spanish_text = array_items.get(selected_position).phrases_data_spanish.trim();

                    // Only the Spanish text is queued for speech.
                    speech_text = spanish_text.trim();

                    // The speech manager is shared through a static field; when it is null, one is
                    // created, initialised with this adapter's context and then given the text, so
                    // later clicks reuse it.
                    if (HomeActivity.ttsManager != null) {
                        HomeActivity.ttsManager.initQueue(speech_text);
                    } else {
                        HomeActivity.ttsManager = new TTSManager();
                        HomeActivity.ttsManager.init(mContext, "");
                        HomeActivity.ttsManager.initQueue(speech_text);
                    }
                }

            });

            /** On Word Click **/
            holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This handler runs later on click, outside getView's try/catch, so an
                    // exception thrown here, such as a null selected_phrase_category_name on trim,
                    // is not caught by it.
                    selected_position = position;

                    // Setting Word Category Name in Helper Class
                    EUGeneralHelper.word_header = EUGeneralHelper.selected_phrase_category_name.trim();

                    String english_text = array_items.get(selected_position).phrases_data_english.trim();
                    String spanish_text = array_items.get(selected_position).phrases_data_spanish.trim();

                    // Setting Word and its Meaning in Helper Class
                    EUGeneralHelper.word = english_text;
                    EUGeneralHelper.word_meaning = spanish_text;

                    // The three helper fields are all set before the detail screen is started.
                    DataScreen();
                }
            });

        } catch (Exception e) {
            // On any binding failure the stack trace is printed and convertView is returned as far
            // as it got, which may be null or only partly bound.
            e.printStackTrace();
        }
        return convertView;
    }

    /** Moving to 2nd Screen To display words and its meaning **/
    private void DataScreen() {
        Intent intent = new Intent(mContext, WordDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Caches the two click targets and the two text views found once per inflated row.
     */
    public class ViewHolder {
        RelativeLayout rel_main_layout, rel_speech;
        TextView txt_category_name_english, txt_category_name_spanish;
    }
}
