/*
 * Holds the collage's cell rectangles in order and draws them. It also draws a light plus sign at
 * the centre of cells, either for all of them or only for views that have no image yet. The list
 * field is public, and the second constructor keeps the given list itself, so changes made through
 * either reference affect both.
 */
package com.zenmetia.classes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class RectangleList {

	public ArrayList<MyRectangle> list;
	private Paint mPaint;

	public RectangleList() {
		list = new ArrayList<MyRectangle>();
	}

	public RectangleList(ArrayList<MyRectangle> _list) {
		list = _list;
	}

	public synchronized void addRectangle(MyRectangle rect) {
		list.add(rect);
	}

	public void addRectangle(MyRectangle rect, int pos) {
		// Inserts at pos and shifts later cells back; pos must be between 0 and size.
		list.add(pos, rect);
	}

	public Object removeRectangle(int pos) {
		// Returns null when pos is past the end; a negative pos makes ArrayList throw.
		if (list.size() > pos)
			return list.remove(pos);
		else
			return null;
	}

	public Object removeRectangle() {
		if (list.size() > 0)
			return list.remove(0);
		else
			return null;

	}

	public MyRectangle getRectangle(int pos) {
		// Both bounds are checked, so any invalid index gives null.
		if (pos >= 0 && pos < list.size())
			return list.get(pos);
		else
			return null;
	}

	public void draw(Canvas canvas) {
		for (MyRectangle elem : list)
			elem.drawPath(canvas);
	}

	public void drawplusSign(Canvas c) {
		for (MyRectangle elem : list) {
			// find mid point
			int midpointX = (int) elem.centerX;// middle point of square
			int midpointY = (int) elem.centerY;

			mPaint = new Paint();
			int color = Color.parseColor("#F5F5F5");
			mPaint.setColor(color);
			mPaint.setStrokeWidth(8);

			// horizontal line
			c.drawLine(midpointX, midpointY, midpointX + 20, midpointY, mPaint);
			c.drawLine(midpointX, midpointY, midpointX - 20, midpointY, mPaint);
			// vertical line
			c.drawLine(midpointX, midpointY, midpointX, midpointY + 20, mPaint);
			c.drawLine(midpointX, midpointY, midpointX, midpointY - 20, mPaint);
		}
	}

	//draw plus sign here for views without an image
	public void drawplusSign(Canvas c, ArrayList<MyView> myViews) {
		for (MyView myView : myViews) {
			// Only cells still waiting for an image get the sign.
			if(myView.tempBitmap == null)
			{
				MyRectangle elem = myView.rect;
			 
				// find mid point
				int midpointX = (int) elem.centerX;// middle point of square
				int midpointY = (int) elem.centerY;

				mPaint = new Paint();
				int color = Color.parseColor("#F5F5F5");
				mPaint.setColor(color);
				mPaint.setStrokeWidth(8);

				// horizontal line
				c.drawLine(midpointX, midpointY, midpointX + 20, midpointY,
						mPaint);
				c.drawLine(midpointX, midpointY, midpointX - 20, midpointY,
						mPaint);
				// vertical line
				c.drawLine(midpointX, midpointY, midpointX, midpointY + 20,
						mPaint);
				c.drawLine(midpointX, midpointY, midpointX, midpointY - 20,
						mPaint);
				
			}
			
		}
	}
}
