/*
 * Holds one collage cell: its bounds r, its center, an optional image URI and a CLEAR-mode paint.
 * getPath builds a rounded rectangle scaled around the center and shifted by the padding value. It
 * takes scale, radius and padding from CollageResize_J_Activity's static values, not this object's
 * own. drawPath cuts that shape out of the canvas so it becomes transparent. getPath also keeps
 * the shape in transparent, which the padding getters read.
 */
package com.zenmetia.classes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

import com.torrevio.droid.collage.maker.CollageResize_J_Activity;

public class MyRectangle {

	Paint paint;
	float curScale = 1.0f, roundedRadius;
	public RectF r;
	public float centerX, centerY;
	RectF transparent;
	int padding;

	public Uri imageUri;

	public MyRectangle(float left, float top, float right, float bottom) {
		paint = new Paint();
		
		this.r = new RectF(left, top, right, bottom);
		centerX = (left + right) / 2;
		centerY = (top + bottom) / 2;
		// Computes transparent right away so the padding getters work before any draw; the 30 set
		// below only holds until the next getPath call.
		this.getPath();
		roundedRadius = 30;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// CLEAR mode makes the drawn area transparent instead of painting it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		imageUri = null;
	}

	MyRectangle(float left, float top, float width, float height, float roundedRadius) {
		// Takes width and height rather than right and bottom; the radius set here is replaced by
		// the shared one on the next getPath.
		this(left, top, left + width, top + height);
		this.roundedRadius = roundedRadius;
	}

	void setCenter(float x, float y) {
		this.centerX = x;
		this.centerY = y;
	}

	/**
	 * Reads transparent from the last getPath; e.g. r.right 200 and transparent.right 190 give 10.
	 */
	float getPaddingX() {
		return (this.r.right - transparent.right);
	}

	float getPaddingY() {
		return (this.r.bottom - transparent.bottom);
	}

	Uri getImageUri() {
		return this.imageUri;
	}

	public void setImageUri(Uri uri) {
		this.imageUri = uri;
	}

	/**
	 * Only stores the scale; getPath replaces it with the shared value.
	 */
	void changeScale(float scale) {
		this.curScale = scale;
		
	}

	float getRoundness() {
		return this.roundedRadius;
	}

	public int getWidth() {
		return r == null ? 0 : (int) (r.right - r.left);
	}

	public int getHeight() {
		return r == null ? 0 : (int) (r.bottom - r.top);
	}

	public void setRoundness(float roundness) {
		this.roundedRadius = roundness;
	}

	public RectF getBoundedRectangle() {
		return this.r;
	}

	public void setBoundedRectangle(RectF _r) {
		this.r = _r;
	}

	/**
	 * The center is not updated, so getPath keeps scaling around the old center until setCenter is
	 * called.
	 */
	public void setNewBoundsCoordinate(float left, float top, float right,
			float bottom) {
		this.r = new RectF(left, top, right, bottom);
	}

	public void setNewBounds(float left, float top, float width, float height) {
		this.setNewBoundsCoordinate(left, top, left + width, top + height);
	}

	public Path getPath() {
		Path path = new Path();		
		
		this.curScale = CollageResize_J_Activity.curScale;
		this.roundedRadius = CollageResize_J_Activity.roundedRadius;
		
		// Half sizes after scaling; e.g. width 200 at scale 0.9 gives 90, so before padding the
		// cut spans center ±90.
		float shortX = (r.width() * curScale) / 2;
		float shortY = (r.height() * curScale) / 2;
		
		// Padding is added to every edge, which moves the shape right and down by that amount
		// without changing its size.
		transparent = new RectF(centerX - shortX
				+ CollageResize_J_Activity.padding, centerY - shortY
				+ CollageResize_J_Activity.padding, centerX + shortX
				+ CollageResize_J_Activity.padding, centerY + shortY
				+ CollageResize_J_Activity.padding);
		
		path.addRoundRect(transparent, roundedRadius, roundedRadius,
				Path.Direction.CCW);
		return path;
	}

	public void drawPath(Canvas canvas) {
		// Builds a fresh path each call, so changes to the shared values show on the next draw.
		canvas.drawPath(this.getPath(), paint);
		
	}
}
