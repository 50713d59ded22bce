/*
 * Makes a TextView draggable over a cropped image that sits below a header of headerHeight pixels.
 * The drag works by rewriting the view's RelativeLayout margins. A down event records the start
 * margins and the raw touch point, and each move sets the margins to the start plus the finger's
 * offset, clamped so the text stays over the image.
 */
package com.zenmetia.classes;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextviewListerner {

	private final TextView textview;
	private final ImageView cropped_imageview;

	int deltaX;
	int deltaY;
	int startingTouchX = 0;
	int startingTouchY = 0;
	int startMarginLeft = 0;
	int startMarginTop = 0;
	int headerHeight;

	public TextviewListerner(TextView tv, int hh, ImageView cb) {
		textview = tv;
		this.headerHeight = hh;
		this.cropped_imageview = cb;
		Log.v("check", "height=" + cb.getHeight()+ headerHeight);
	}

	public void applyListener() {
		textview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("textview height", ""+textview.getHeight());
				drag(event, v);
				// Returning true consumes every event, so the TextView itself gets no clicks.
				return true;
			}
		});
	}

	public void drag(MotionEvent event, View v) {

		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
				v.getLayoutParams());
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// start from the view's current position
			lParams.topMargin = textview.getTop();
			// Pins the margins to where the view is now, so that later offsets start from its real
			// position.
			lParams.leftMargin = textview.getLeft();

			startMarginLeft = lParams.leftMargin;
			startMarginTop = lParams.topMargin;
			v.setLayoutParams(lParams);

			// Set the starting position/ touch position
			startingTouchX = (int) event.getRawX();
			startingTouchY = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:

			// Current touch position
			int x_cord = (int) event.getRawX();
			int y_cord = (int) event.getRawY();

			// restricting the movement
			if (x_cord > cropped_imageview.getWidth()) {
				// The raw x is capped at the image width before the offset is taken.
				x_cord = cropped_imageview.getWidth();
			}
			// Calculate touch change in position
			deltaX = x_cord - startingTouchX;
			deltaY = y_cord - startingTouchY;

			// adjust the position
			lParams.leftMargin = startMarginLeft + deltaX;

			// restricting x
			if (lParams.leftMargin < 0)
				lParams.leftMargin = 0;
			// The text is kept between 0 and image width minus text width.
			if (lParams.leftMargin + textview.getWidth() > cropped_imageview
					.getWidth()) {
				lParams.leftMargin = cropped_imageview.getWidth()
						- textview.getWidth();
			}

			// restricting y
			lParams.topMargin = startMarginTop + deltaY;

			// restricting y to lowerbound
			if (lParams.topMargin + textview.getHeight() > (cropped_imageview
					.getHeight() + headerHeight))
				lParams.topMargin = cropped_imageview.getHeight() + headerHeight
						- textview.getHeight();

			// restricting y to upperbound
			if (lParams.topMargin < headerHeight)
				lParams.topMargin = headerHeight;

			v.setLayoutParams(lParams);

			break;
		default:
			break;
		}

	}
}
