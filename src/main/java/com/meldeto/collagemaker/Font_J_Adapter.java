/*
 * Fills a list with one row per font, showing the name at each index drawn in the typeface loaded
 * from the asset path at the same index.
 */
package com.meldeto.collagemaker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevio.droid.collage.maker.R;

public class Font_J_Adapter extends BaseAdapter{

	Context context;
	String[] fonts;
	String[] fonts_names;
	private LayoutInflater mInflater;

	
	/**
	 * The row count comes from list, so fontTextname needs at least as many entries.
	 */
	public Font_J_Adapter( Context context, String[] list,String[] fontTextname)
	{
		this.context = context;
		fonts = list;
		fonts_names = fontTextname;
		
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView holder;
		if (convertView == null)
		{
			 // The text view is kept as the tag so recycled rows skip the lookup.
			 convertView = mInflater.inflate(R.layout.list_item_icon_text,null);
			 holder = (TextView)convertView.findViewById(R.id.fontTextType);
			 convertView.setTag(holder);
			
		}
		else
		{
			holder = (TextView)convertView.getTag();
		}
		// The typeface is loaded from assets on every bind, recycled rows included.
		Typeface tf= Typeface.createFromAsset(context.getAssets(), fonts[position]);
		holder.setTypeface(tf);
		holder.setText(fonts_names[position]);

		return convertView;
	}
	

}
