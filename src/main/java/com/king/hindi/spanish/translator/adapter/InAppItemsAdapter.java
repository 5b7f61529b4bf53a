/*
 * Builds the rows of a list of purchasable items: each InAppItemsClass in the supplied list
 * becomes one inflated inapp_row_layout row. The constructor loads three typefaces from assets and
 * the layout inflater once, and these fields are then shared by every getView call. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, applies the fonts, tints the card
 * from the row position, fills the texts and shows or hides the combo section from the item's
 * combo flag. checkBackground maps a position from 0 to 7 to a color, so the colors repeat every
 * eight rows, two rows per color.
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

import androidx.cardview.widget.CardView;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.classes.InAppItemsClass;

import java.util.ArrayList;

public class InAppItemsAdapter extends BaseAdapter {
        
    private Context context;
    ArrayList<InAppItemsClass> array_items = new ArrayList<InAppItemsClass>();
    InAppItemsClass item_data ;
    public LayoutInflater mInflater;
    Typeface helvetical_font_path, helvetical_font_path_medium, helvetical_font_path_bold;

    /**
     * Exceptions are caught and printed. Because mInflater is assigned after the three typefaces,
     * a failure while loading any font asset leaves mInflater null too.
     */
    public InAppItemsAdapter(Context c, int pos, ArrayList<InAppItemsClass> items) {
    	
    	try {
    		this.context = c;
            this.array_items = items;
            helvetical_font_path = Typeface.createFromAsset(context.getAssets(), EUGeneralHelper.helvetical_font_path);
            helvetical_font_path_medium = Typeface.createFromAsset(context.getAssets(), EUGeneralHelper.helvetical_font_path_medium);
            helvetical_font_path_bold = Typeface.createFromAsset(context.getAssets(), EUGeneralHelper.helvetical_font_path_bold);
    	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }

    @Override
    public int getCount() {
    	return array_items.size();
    }

    @Override
    public InAppItemsClass getItem(int i) {
    	return array_items.get(i);
    }   

    @Override
    public long getItemId(int i) {
    	// Every row reports the same id, 0.
    	return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
    	
    	try {
    		
    		ViewHolder holder;
    	    // A null view means there is no recycled row, so a new row is inflated and its child
    	    // views are looked up once and cached in the holder. A recycled row gives back its
    	    // holder through getTag, which skips the findViewById calls.
    	    if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.inapp_row_layout, null);
                
                holder.rel_main_layout = (RelativeLayout) view.findViewById(R.id.inapp_row_main_layout);
                holder.rel_combo_layout = (RelativeLayout) view.findViewById(R.id.inapp_row_combo_layout);
                
                holder.txt_item_price = (TextView) view.findViewById(R.id.inapp_row_txt_price);
                holder.txt_item_name = (TextView) view.findViewById(R.id.inapp_row_txt_name);
                holder.txt_item_combo = (TextView) view.findViewById(R.id.inapp_row_txt_combo);
                holder.txt_item_perday = (TextView) view.findViewById(R.id.inapp_row_txt_perday);
                holder.txt_item_adfree = (TextView) view.findViewById(R.id.inapp_row_txt_adfree);
                holder.txt_item_plus = (TextView) view.findViewById(R.id.inapp_row_txt_plus);
                holder.cardView = (CardView) view.findViewById(R.id.inapp_card_view);
    	        view.setTag(holder);
    	    } else {
                holder = (ViewHolder) view.getTag();
            }

    	    // item_data is a shared field that is overwritten on every getView call.
    	    item_data = getItem(i);
    	    
    	    // Each field is trimmed before use. A null field throws here, and the catch below
    	    // returns the row without the rest of its binding, so a recycled row keeps the texts
    	    // from its previous item.
    	    String price = item_data.item_price.trim();
    	    String name = item_data.item_name.trim();
    	    String discount = item_data.item_discount.trim();
    	    String combo = item_data.item_combo.trim();
    	    
    	    holder.txt_item_price.setTypeface(helvetical_font_path_bold);
    	    holder.txt_item_name.setTypeface(helvetical_font_path_medium);
    	    holder.txt_item_combo.setTypeface(helvetical_font_path);
    	    holder.txt_item_perday.setTypeface(helvetical_font_path);
    	    holder.txt_item_adfree.setTypeface(helvetical_font_path_medium);
    	    
    	    
    	    // The remainder picks the card color. For example, row 10 gives 10 % 8 = 2, which is
    	    // blue. Rows 0 and 1 are green, 2 and 3 blue, 4 and 5 yellow, 6 and 7 pink, and row 8
    	    // starts again at green.
    	    int imgpos = i % 8;
    	    int color = checkBackground(imgpos);
    	    
    	    holder.cardView.setCardBackgroundColor(color);
    	    
    	    // The match is exact and case-sensitive after trimming. Any value other than "yes" or
    	    // "no" leaves the three views as the recycled row last had them.
    	    if(combo.equals("yes")){
    	    	
    	    	holder.rel_combo_layout.setVisibility(View.VISIBLE);
    	    	holder.txt_item_plus.setVisibility(View.VISIBLE);
    	    	holder.txt_item_adfree.setVisibility(View.VISIBLE);
    	    	
    	    }else if(combo.equals("no")){
    	    	
    	    	holder.rel_combo_layout.setVisibility(View.GONE);
    	    	holder.txt_item_plus.setVisibility(View.GONE);
    	    	holder.txt_item_adfree.setVisibility(View.GONE);
    	    }
    	    
    	    holder.txt_item_price.setText(price);
    	    holder.txt_item_name.setText(name);
    	    // The ad-free text view shows the item's discount string.
    	    holder.txt_item_adfree.setText(discount);
    	    
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// If inflation itself threw, view is still null at this point and null is returned.
    	return view;
    }
    
    /**
     * Caches the child views of one inflated row so that binding a recycled row does no view
     * lookups.
     */
    public class ViewHolder {
    	RelativeLayout rel_main_layout, rel_combo_layout;
        TextView txt_item_price, txt_item_name,
                 txt_item_combo, txt_item_perday,
                 txt_item_adfree, txt_item_plus;
        CardView cardView;
    }
    
    private int checkBackground(int position){
		
		// Stays 0 for a position outside 0 to 7. getView only passes i % 8, which falls in that
		// range for any non-negative row index.
		int color = 0;
		
		switch (position) {
		case 0:
		
			color = context.getResources().getColor(R.color.green);
			break;
		case 1:
			
			color = context.getResources().getColor(R.color.green);
			break;
		case 2:
			
			color = context.getResources().getColor(R.color.blue);
			break;
		case 3:
			
			color = context.getResources().getColor(R.color.blue);
			break;
		case 4:
			
			color = context.getResources().getColor(R.color.yellow);
			break;
		case 5:
	
			color = context.getResources().getColor(R.color.yellow);
			break;
		case 6:
	
			color = context.getResources().getColor(R.color.pink);
			break;
		case 7:
	
			color = context.getResources().getColor(R.color.pink);
			break;
		}
		
		return color;
		
	}

}
