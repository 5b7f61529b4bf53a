/*
 * Binds idiom rows into a RecyclerView, numbering them from 1, and hands row taps to a subclass
 * through onIdiomsAdapterClickItem, which every concrete instance must implement. The list is held
 * by reference, not copied.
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
import com.king.hindi.spanish.translator.classes.IdiomsData;

import java.util.ArrayList;
import java.util.List;

public abstract class IdiomsAdapter extends RecyclerView.Adapter<IdiomsAdapter.IdiomsViewHolder> {

	private Context mContext;
	private List<IdiomsData> array_data;

	public IdiomsAdapter(final Context poContext, final ArrayList<IdiomsData> arrayData) {
		array_data = arrayData;
		mContext = poContext;
	}

	public static class IdiomsViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout rel_main;
		TextView txt_no, txt_word;

		public IdiomsViewHolder(final View v) {
			super(v);
			rel_main = v.findViewById(R.id.proverb_row_rel_main);
			txt_no = v.findViewById(R.id.proverb_row_txt_no);
			txt_word = v.findViewById(R.id.proverb_row_txt_word);

		}
	}

	@Override
	public IdiomsViewHolder onCreateViewHolder(ViewGroup viewGroup, final int arrayData) {
		// Inflated without the parent, so the row root's layout parameters are not applied against
		// the RecyclerView.
		View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_idioms_proverbs, null);
		IdiomsViewHolder viewHolder = new IdiomsViewHolder(rowView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final IdiomsViewHolder holder, final int position) {

		IdiomsData obj = array_data.get(position);
		// Display numbers are one-based: the row at position 0 shows "1" and position 4 shows "5".
		String txt_no = String.valueOf(position + 1);
		String txt_word = obj.idiom.trim();

		holder.txt_no.setText(txt_no);
		holder.txt_word.setText(txt_word);

		// The listener is replaced on each bind, so the position passed to the subclass is the one
		// this holder was last bound to.
		holder.rel_main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onIdiomsAdapterClickItem(position, view);
			}
		});
	}

	@Override
	public int getItemCount() {
		return array_data.size();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public abstract void onIdiomsAdapterClickItem(final int arrayData, View view);
}
