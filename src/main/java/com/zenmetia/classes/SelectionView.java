/*
 * Overlay that outlines one collage cell. Lifting a finger selects the first rectangle in the list
 * whose transparent area contains the point. onDraw then strokes that rectangle's path in black,
 * but only while visible is true.
 */
package com.zenmetia.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.torrevio.droid.collage.maker.Edit_J_Activity;

public class SelectionView extends View {
	public Path p;
	public Paint paint;
	public boolean visible;
	/**
	 * Starts at 0 as an int field, so the first rectangle is selected until a tap picks another
	 * one.
	 */
	public int selected;
	public int availWidth, availHeight;
	public RectangleList rl;

	public SelectionView(Context context, int width, int height,
			RectangleList _rl) {
		super(context);
		this.p = new Path();
		this.paint = new Paint();
		this.visible = false;
		this.availWidth = width;
		this.availHeight = height;
		this.rl = _rl;

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		// Twice the padding, which covers the gap between neighbouring cells.
		paint.setStrokeWidth(Edit_J_Activity.padding * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(availWidth, availHeight);
	}

	@Override
	public void onDraw(Canvas c) {
		if (visible) {
			super.onDraw(c);
			if ((selected >= 0 && selected < rl.list.size())
					&& rl.list.size() > 0)
				c.drawPath(rl.list.get(selected).getPath(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Down and move are consumed only so that the matching up event reaches this view.
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(event.getX(), event.getY());
			break;
		default:
			b = false;
		}
		return b;
	}

	public void onTouchUp(float x, float y) {
		int len = rl.list.size();
		for (int i = 0; i < len; i++) {
			MyRectangle mr = rl.list.get(i);
			// If no rectangle contains the point, the previous selection stays.
			if (mr.transparent.contains(x, y)) {
				selected = i;
				break;
			}
		}
		invalidate();
	}
}
