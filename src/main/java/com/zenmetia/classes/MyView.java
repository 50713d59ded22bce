/*
 * Shows one collage cell as a pannable, zoomable bitmap sized to its rectangle. While the cell is
 * empty, a tap asks the parent activity to choose an image. The activity then sets tempBitmap and
 * calls setImageBitmap, which picks the zoom range and the pan limits. Pinching changes
 * scaleFactor within that range, and scrolling and flinging move curX and curY inside the limits.
 * onDraw, cropBitmap and drawImage all draw with the same scale and offset. The last two recycle
 * the bitmap, which leaves the cell empty.
 */
package com.zenmetia.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.torrevio.droid.collage.maker.CollageResize_J_Activity;

public class MyView extends View implements
		ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
	public float curX, curY, scaleFactor, max_limit_x, max_limit_y,
			min_limit_x, min_limit_y, availableHeight, availableWidth,

			min_zoom = 0.25f, max_zoom = 1.00f;
	public boolean scaling = false, animate = false, scrolling = false;
	public MyRectangle rect;
	public int color;
	/**
	 * Static, so it is shared by every cell: cropBitmap sets it false and each view then ignores
	 * touches until a new MyView is constructed.
	 */
	public static boolean visibility;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private CollageResize_J_Activity parentActivity;
	public final int id;

	/**
	 * While true, a tap on an empty cell does not start another image request.
	 */
	public boolean choosingImage;
	public Bitmap tempBitmap;

	public MyView(Context context, CollageResize_J_Activity activity,
			MyRectangle _r, int _id) {
		super(context);
		visibility = true;

		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		parentActivity = activity;
		choosingImage = false;
		id = _id;

		initializePositions(_r);
	}

	void initializePositions(MyRectangle _r) {
		rect = _r;
		availableWidth = rect.r.width();
		availableHeight = rect.r.height();
		scaleFactor = 1;

		color = Color.GRAY;
		// A cell that already has an image URI asks the activity to load it and is marked as
		// choosing meanwhile.
		if (_r.imageUri != null) {
			choosingImage = true;
			parentActivity.loadImage(this);
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) availableWidth, (int) availableHeight);
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		if (tempBitmap != null) {
			choosingImage = true;
		}
		if (tempBitmap != null) {

			if (tempBitmap.isRecycled()) {
				Log.w("ResizeView", "I got a recycled Bitmap to Draw");
				tempBitmap = null;
				choosingImage = false;
			} else {
				// curX and curY are in bitmap units, because the offset is applied after the
				// canvas has been scaled.
				c.scale(scaleFactor, scaleFactor);
				c.drawBitmap(tempBitmap, curX, curY, null);
			}

		}

	}

	void changeColor(int _color) {
		color = _color;
	}

	// limits this view so this view will stay inside when zoommed in or out
	void setLimits() {
		// start with max limits
		max_limit_x = -CollageResize_J_Activity.padding;
		max_limit_y = -CollageResize_J_Activity.padding;

		// start with min limits here
		min_limit_x = (availableWidth) / (scaleFactor) - tempBitmap.getWidth()
				- max_limit_x;
		min_limit_y = (availableHeight) / (scaleFactor)
				- tempBitmap.getHeight() - max_limit_y;

		// if bitmap is smaller then view, then dont move it from origin
		if (min_limit_x > max_limit_x)
			min_limit_x = max_limit_x;
		if (min_limit_y > max_limit_y)
			min_limit_y = max_limit_y;

		curX = Math.min(Math.max(min_limit_x, curX), max_limit_x);
		curY = Math.min(Math.max(curY, min_limit_y), max_limit_y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		// If the bitmap is null on a down event, the only thing done is to request an image.
		if (visibility) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (tempBitmap == null)) {
				if (!choosingImage) {
					Log.d("check", "ondown");
					chooseImage();
				}

				b = true;
			} else {
				if (tempBitmap != null) {
					// The scale detector sees every event, and the gesture detector only sees
					// events while no pinch is running, so a pinch does not also pan or
					// long-press.
					scaleDetector.onTouchEvent(event);
					if (!scaling) {
						gestureDetector.onTouchEvent(event);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						scaling = false;
						scrolling = false;
					}
					b = true;
				}
			}
		}
		return b;

	}

	void chooseImage() {
		choosingImage = true;
		parentActivity.chooseImage(this);
	}

	// receive selected image here
	public synchronized void setImageBitmap() {

		// The caller must assign tempBitmap before calling this method.
		if (tempBitmap != null && !tempBitmap.isRecycled()) {
			choosingImage = true;
			CollageResize_J_Activity.imageSelected++;
			setScaleZoom();
			setLimits();

			invalidate();
		} else {
			Log.e("check",
					"ResizeView setImageBitmap(): received recycled or bull bitmap");
			choosingImage = false;
			tempBitmap = null;
		}
	}

	// making scale limits
	void setScaleZoom() {
		float imgWidth = tempBitmap.getWidth();
		float imgHeight = tempBitmap.getHeight();

		float xRatio = rect.r.width() / imgWidth;
		float yRatio = rect.r.height() / imgHeight;

		// The smallest zoom makes the bitmap cover the cell. For a 300 by 200 cell and a 600 by
		// 800 image, the ratios are 0.5 and 0.25, so the zoom range is 0.5 to 1.0 and the start
		// scale is 0.75.
		min_zoom = Math.max(xRatio, yRatio);
		max_zoom = min_zoom * 2.0f;
		scaleFactor = min_zoom + max_zoom;
		scaleFactor /= 2.0f;
		invalidate();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent finish,
			float xVelocity, float yVelocity) {
		scrolling = true;

		// scale event time and velocities down below 1
		float t = finish.getEventTime();
		while (t > 1f) {
			t /= 10f;
		}

		while (Math.abs(xVelocity) > 1f) {
			xVelocity /= 10f;
		}

		while (Math.abs(yVelocity) > 1f) {
			yVelocity /= 10f;
		}

		float dstX = t * xVelocity;
		float dstY = t * yVelocity;

		if (dstX < 0) { // left
			curX = Math.max(min_limit_x, curX + dstX);
		} else { // right
			curX = Math.min(max_limit_x, curX + dstX);
		}

		if (dstY < 0) { // up
			curY = Math.max(min_limit_y, curY + dstY);
		} else { // down
			curY = Math.min(max_limit_y, curY + dstY);

		}
		invalidate();
		return true;
	}

	public void animateStart() {

	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		if (tempBitmap != null && !scrolling && !scaling) {
			chooseImage();
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float dstX,
			float dstY) {

		scrolling = true;
		// The finger's screen pixels are turned into bitmap units, which curX and curY are in.
		dstX /= scaleFactor;
		dstY /= scaleFactor;
		// A positive scroll distance means the finger moved left, so subtracting it moves the
		// image with the finger.
		if (dstX > 0) { // left
			curX = Math.max(min_limit_x, curX - dstX);
		} else { // right
			curX = Math.min(max_limit_x, curX - dstX);
		}

		if (dstY > 0) { // up
			curY = Math.max(min_limit_y, curY - dstY);
		} else { // down
			curY = Math.min(max_limit_y, curY - dstY);
		}

		invalidate();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		scaleFactor *= detector.getScaleFactor();
		// Don't let the object get too small or too large.
		scaleFactor = Math.max(min_zoom,
				Math.min(scaleFactor, max_zoom));
		// The limits depend on scaleFactor, so they are recomputed on every zoom step.
		setLimits();
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		scaling = false;
	}


	// crops the bitmap and return it
	public Bitmap cropBitmap() {
		visibility = false;
		// Produces a bitmap the size of the cell, drawn as on screen. If there is no image, the
		// result is a blank transparent bitmap.
		Bitmap temp = Bitmap.createBitmap((int)rect.r.width(), (int)rect.r.height(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(temp);
		c.scale(scaleFactor, scaleFactor);
		if (tempBitmap == null || tempBitmap.isRecycled()) {
			Log.i("check", "ResizeView: bitmap is null or recycled");
		} else {
			Log.i("check", "ResizeView: bitmap is not null");
			c.drawBitmap(tempBitmap, curX, curY, null);
			tempBitmap.recycle();
			tempBitmap = null;
			System.gc();
		}

		Log.v("check", "Bitmap is crroped and sent");
		return temp;

	}

	public void drawImage(Canvas c) {

		// The scale stays applied to the caller's canvas after this method returns.
		c.scale(scaleFactor, scaleFactor);
		if (tempBitmap != null && !tempBitmap.isRecycled()) {
			c.drawBitmap(tempBitmap, curX, curY, null);
			tempBitmap.recycle();
			tempBitmap = null;
			System.gc();
		}

	}

}
