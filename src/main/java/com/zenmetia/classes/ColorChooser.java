/*
 * Applies a color picked in an AmbilWarna dialog to the editing screen's text view, stores it as
 * that screen's static initial color and gives the text a translucent black drop shadow. The
 * context passed in must be that editing activity, since onOk casts it.
 */
package com.zenmetia.classes;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.torrevio.droid.collage.maker.Edit_J_Activity;
import com.torrevio.droid.collage.maker.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorChooser implements AmbilWarnaDialog.OnAmbilWarnaListener {

	private Context context;
	
	/**
	 * The color argument is not kept; the chosen color arrives later through onOk.
	 */
	public ColorChooser(Context context,int color) {
		this.context = context;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {

	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		TextView text_view = (TextView) ((Edit_J_Activity)context).findViewById(R.id.text_view);

		// Set text color
		text_view.setTextColor(color);
		
		// remember the chosen color
		Edit_J_Activity.initialColor = color;
		// Black at alpha 100 of 255, drawn offset 3 px right and 3 px down.
		int shadowcolor = Color.argb(100, 0, 0, 0);
		if (text_view.isShown()) {
			text_view.setTextColor(color);
			text_view.setShadowLayer(0.01f, 3, 3, shadowcolor);
			text_view.invalidate();
		} else {
			text_view.setTextColor(color);
			text_view.setShadowLayer(0.01f, 3, 3, shadowcolor);
			text_view.invalidate();

		}
	}

}
