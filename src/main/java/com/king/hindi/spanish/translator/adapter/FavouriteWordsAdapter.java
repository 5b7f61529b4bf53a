/*
 * Feeds a list view with saved favourite word pairs, and each row offers speech, removal and
 * sharing. The constructor opens a dictionary query helper and a favourite query helper for
 * writing. getView binds the trimmed English and Spanish words and attaches three click handlers,
 * each of which reads its captured row from array_items. Removal goes through a confirmation
 * dialog and deletes by English word, then FillWordsData reloads the list, closes both helpers and
 * installs a new adapter.
 */
package com.king.hindi.spanish.translator.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.hindi.spanish.translator.EUGeneralClass;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.FavouriteWordsActivity;
import com.king.hindi.spanish.translator.HomeActivity;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.TTSManager;
import com.king.hindi.spanish.translator.classes.FavouriteWords;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;
import com.king.hindi.spanish.translator.sqlite.SQLiteFavouriteQueries;

import java.util.ArrayList;

public class FavouriteWordsAdapter extends BaseAdapter {

	private Context mContext;
	public LayoutInflater mInflater;
	FavouriteWords item_data;
	ArrayList<FavouriteWords> array_items = new ArrayList<FavouriteWords>();
	String speech_text;
	/**
	 * Each click handler sets this to its own row before reading that row, so it only ever holds
	 * the most recent tap.
	 */
	int selected_position;
	SQLiteDictionaryQueries SQLite_dictionary_query;
	SQLiteFavouriteQueries SQLite_favourite_queries;
	Dialog conform_dialog;
	Button conform_dialog_btn_yes, conform_dialog_btn_no;
	String conform_dialog_header, conform_dialog_message;
	TextView conform_dialog_txt_header, conform_dialog_txt_message;

	/**
	 * Everything runs inside one try block. If opening a query helper throws, the later steps are
	 * skipped and the adapter is still built, with the remaining fields left null.
	 */
	public FavouriteWordsAdapter(final Context poContext, final ArrayList<FavouriteWords> arrayData) {
		try {
			mContext = poContext;
			array_items = arrayData;
			SQLite_dictionary_query = new SQLiteDictionaryQueries(poContext);
			SQLite_dictionary_query.openToWrite();
			SQLite_favourite_queries = new SQLiteFavouriteQueries(mContext);
			SQLite_favourite_queries.openToWrite();
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return array_items.size();
	}

	public FavouriteWords getItem(int position) {
		return array_items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are recycled through the ViewHolder stored as the view's tag, so findViewById runs only
	 * when a new row is inflated. Listeners are replaced on every bind, so a recycled row acts on
	 * its new position rather than the one it was first drawn for.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.row_daily_words, null);
				holder.rel_main_layout = convertView.findViewById(R.id.data_row_main_layout);
				holder.rel_speech = convertView.findViewById(R.id.data_row_speech_layout);
				holder.txt_english_word = convertView.findViewById(R.id.data_row_txt_english_word);
				holder.txt_spanish_word = convertView.findViewById(R.id.data_row_txt_spanish_word);
				holder.img_favourite = convertView.findViewById(R.id.data_row_img_favourite);
				holder.img_share = convertView.findViewById(R.id.data_row_img_share);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This field is overwritten for every row drawn. The click handlers look up the
			// captured position in array_items and do not read this field.
			item_data = getItem(position);
			String english_word = item_data.english_word.trim();
			String spanish_word = item_data.spanish_word.trim();
			holder.txt_english_word.setText(english_word);
			holder.txt_spanish_word.setText(spanish_word);

			// Every row here is already a favourite, so the icon is reset to the same selector on
			// every bind.
			holder.img_favourite.setImageResource(R.drawable.icon_favourite_selector);

			holder.rel_speech.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selected_position = position;

					String english_word = array_items.get(selected_position).english_word.trim();
					String spanish_word = array_items.get(selected_position).spanish_word.trim();

					// For the pair "hello" and "hola" this queues "hello and It's spanish meaning
					// is hola".
					speech_text = english_word.trim() + " and It's spanish meaning is " + spanish_word.trim();

					// The static manager is shared with other screens. When it is null, a new one
					// is created, initialised with this adapter's context and an empty string, and
					// stored back so later taps reuse it.
					if (HomeActivity.ttsManager != null) {
						HomeActivity.ttsManager.initQueue(speech_text);
					} else {
						HomeActivity.ttsManager = new TTSManager();
						HomeActivity.ttsManager.init(mContext, "");
						HomeActivity.ttsManager.initQueue(speech_text);
					}
				}
			});
			holder.img_favourite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						selected_position = position;

						String english_word = array_items.get(selected_position).english_word.trim();

						// Removal is keyed by the trimmed English word, not by position, and only
						// happens if the user confirms in the dialog.
						ConformRemoveDialog(english_word);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});
			holder.img_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selected_position = position;
					String english_word = "English :: " + array_items.get(selected_position).english_word.trim();
					String spanish_word = "Spanish :: " + array_items.get(selected_position).spanish_word.trim();
					// For "hello" and "hola" the shared text is a title line, a blank line,
					// "English :: hello", "Spanish :: hola", two blank lines, the app name, a
					// blank line, then the rate URL with the package name appended.
					String app_name = mContext.getString(R.string.app_name) + "\n\n" + EUGeneralHelper.rate_url + mContext.getPackageName();

					String share_string = "English Spanish Translator" + "\n\n" + english_word + "\n" + spanish_word + "\n\n\n" + app_name;

					ShareProcess(share_string);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void ShareProcess(String share_string) {
		try {
			// Sends the text as a plain ACTION_SEND wrapped in a chooser titled "Share via". Any
			// exception while starting it is printed and dropped.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, share_string);

			mContext.startActivity(Intent.createChooser(share, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ConformRemoveDialog(final String english_word) {
		// A fresh dialog, buttons and text fields are built on each call and overwrite the
		// previous ones. The dialog_rate layout is used, with its texts replaced for removal.
		conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
		conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		conform_dialog.setContentView(R.layout.dialog_rate);

		conform_dialog_btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
		conform_dialog_btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
		conform_dialog_txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
		conform_dialog_txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

		conform_dialog_btn_yes.setText("UnFavourite");
		conform_dialog_btn_no.setText("Cancel");
		conform_dialog_header = "Remove Favourite";
		conform_dialog_message = "Are you sure you want to remove this word from favourite?";

		conform_dialog_txt_header.setText(conform_dialog_header);
		conform_dialog_txt_message.setText(conform_dialog_message);

		conform_dialog_btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// The word deleted is the one captured when the dialog was built. If the
					// deletion, the toast or the reload throws, the remaining steps are skipped,
					// but the dialog is still dismissed below.
					SQLite_favourite_queries.DeleteFavouriteByWord(english_word);
					EUGeneralClass.ShowSuccessToast(mContext, "Word is Remove Successfully From Favourite List...");
					FillWordsData();
				} catch (Exception e) {

					e.printStackTrace();
				}

				conform_dialog.dismiss();
			}
		});
		conform_dialog_btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				conform_dialog.dismiss();
			}
		});

		conform_dialog.show();
	}

	/**
	 * Replaces the activity's static list and adapter. After this, the list view is no longer
	 * backed by this adapter, whose query helpers are closed, and the new adapter opens its own.
	 * The no-data text is shown only when the reloaded list is empty.
	 */
	private void FillWordsData() {
		FavouriteWordsActivity.array_favourite_words = (ArrayList<FavouriteWords>) SQLite_favourite_queries.GetFavouriteWords();
		// The reload query runs before these closes because it needs the open favourite helper.
		// After this point, this adapter cannot query again.
		SQLite_dictionary_query.close();
		SQLite_favourite_queries.close();
		if (FavouriteWordsActivity.array_favourite_words.size() > 0) {
			FavouriteWordsActivity.txt_no_data.setVisibility(View.GONE);
		} else {
			FavouriteWordsActivity.txt_no_data.setVisibility(View.VISIBLE);
		}

		// The new adapter's constructor opens its own pair of query helpers for the next removal.
		FavouriteWordsActivity.favourite_words_adapter = new FavouriteWordsAdapter(mContext, FavouriteWordsActivity.array_favourite_words);
		FavouriteWordsActivity.favourite_words_list.setAdapter(FavouriteWordsActivity.favourite_words_adapter);
	}

	public class ViewHolder {
		RelativeLayout rel_main_layout;
		RelativeLayout rel_speech;
		TextView txt_english_word, txt_spanish_word;
		ImageView img_favourite, img_share;
	}

}
