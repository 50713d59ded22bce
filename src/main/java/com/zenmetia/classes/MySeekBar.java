/*
 * Draws a horizontal slider and reports its position to the editing activity. All geometry is
 * fixed once in the constructor from the given width and height. A touch moves the thumb inside
 * the track, then the value 0 to 100 goes to the activity's onMySeekBarChangeListener together
 * with this bar's id, and the view redraws. The thumb starts at the right end.
 */
package com.zenmetia.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.torrevio.droid.collage.maker.Edit_J_Activity;

public class MySeekBar extends View {

	Paint spaint;
	Edit_J_Activity parentActivity;
	Color blueColor;
	int max, min, thumbSize, radius, availHeight, availWidth, id;
	float thumbX;
	RectF track;

	public MySeekBar(Context context, Edit_J_Activity _activity, int width,
			int height, int _id) {
		super(context);
		this.parentActivity = _activity;
		this.availWidth = width;
		this.availHeight = height;
		this.id = _id;
		InitializeMe();

	}

	void InitializeMe() {

		spaint = new Paint();
		spaint.setAntiAlias(true);
		spaint.setStyle(Paint.Style.FILL);
		spaint.setStrokeWidth(2);
		spaint.setStrokeJoin(Paint.Join.ROUND);
		spaint.setStrokeCap(Paint.Cap.ROUND);
		spaint.setColor(Color.BLUE);

		// For a 400 by 60 bar: radius 28, min 30, max 370 and thumbSize 9, so the track spans x 30
		// to 370 and, by integer division, y 25 to 34.
		radius = availHeight / 2 - 2;
		min = radius + 2;
		max = availWidth - radius - 2;
		thumbX = max;
		thumbSize = radius / 3;
		track = new RectF(min, (availHeight - thumbSize) / 2, max,
				(availHeight + thumbSize) / 2);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(availWidth, availHeight);
	}

	@Override
	public void onDraw(Canvas c) {

		spaint.setAlpha(255);

		// The track is split at the thumb: the left part is drawn blue and the right part grey,
		// each with a round cap of radius thumbSize / 2 at its outer end.
		RectF leftR = new RectF(track.left, track.top, thumbX, track.bottom);
		RectF rightR = new RectF(thumbX, track.top, track.right, track.bottom);

		int color = Color.parseColor("#a8a8a8");
		spaint.setColor(color);

		c.drawCircle(track.right, (track.bottom + track.top) / 2.0f, thumbSize / 2,
				spaint);
		c.drawRoundRect(rightR, 0, 0, spaint);

		spaint.setARGB(255, 103, 200, 234);
		c.drawCircle(track.left, (track.bottom + track.top) / 2.0f, thumbSize / 2,
				spaint);
		c.drawRoundRect(leftR, 0, 0, spaint);

		// draw translucent thumb
		spaint.setAlpha(180);
		// Same blue at alpha 180; for radius 28 the circle radius is 21.
		c.drawCircle(thumbX, (track.bottom + track.top) / 2.0f,
				(int) (radius / 1.3f), spaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		// Any touch on the bar, the track included, moves the thumb.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				thumbX = event.getX();
				if (thumbX > max)
					thumbX = max;
				else if (thumbX < min)
					thumbX = min;
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				return b;
		}

		// Runs on every down, move and up, not only when the finger lifts.
		onStopTracking();
		invalidate();
		b = true;
		return b;
	}

	public float getProgress() {
		// With min 30 and max 370, thumbX 200 gives 100 * 170 / 340 = 50.
		return 100 * (thumbX - min) / (max - min);
	}

	public float getSize() {
		return getProgress() / 100;
	}

	// Method to notify the parent activity
	public void onStopTracking() {
		this.parentActivity.onMySeekBarChangeListener(id, getProgress());
	}

}
