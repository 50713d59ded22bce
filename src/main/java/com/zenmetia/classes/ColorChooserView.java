/*
 * Fixed-size swatch for the editing screen: it measures itself to the width and height it was
 * given and fills an inset rectangle with the current color on each draw, without consuming touch
 * events.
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

// Shows the currently chosen color as a filled rectangle
public class ColorChooserView extends View {

	/**
	 * Starts as 0, fully transparent, until a changeColor call; the blue set in InitializeMe is
	 * replaced on the first draw.
	 */
	int color;
	public RectF r;
	public Paint rpaint;
	int availWidth, availHeight;
	Edit_J_Activity parentActivity;

	public ColorChooserView(Context context, Edit_J_Activity _activity, int width, int height) {
		super(context);
		availWidth = width;
		availHeight = height;
		parentActivity = _activity;
		InitializeMe();
	}

	public void InitializeMe() {
		rpaint = new Paint();
		rpaint.setAntiAlias(true);
		rpaint.setStyle(Paint.Style.FILL);
		rpaint.setColor(Color.BLUE);
		// Inset 5 px on each side, e.g. a 100x40 view gives a rectangle from 5,5 to 95,35.
		r = new RectF(5, 5, availWidth - 5, availHeight - 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always takes the constructor size.
		setMeasuredDimension(availWidth, availHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both changeColor overloads keep the colour in color, which the paint takes on every draw.
		rpaint.setColor(color);
		canvas.drawRect(r, rpaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void changeColor(int alpha, int red, int green, int blue) {
		color = Color.argb(alpha, red, green, blue);
		invalidate();
	}

	public void changeColor(int _color) {
		color = _color;
		invalidate();
	}
}
