/*
 * Shows a palette bitmap and lets the user pick a color by touching it; the color is read from the
 * touched pixel and a small ring marks the point. Touch events call setPath, which accepts only
 * points inside the palette, stores X, Y and color, and notifies the editing activity through
 * colorPickerViewListener while changeColor is true. setCoordinates moves the marker without
 * notifying. The palette is drawn only while visible is true, though touches are handled either
 * way.
 */
package com.zenmetia.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.torrevio.droid.collage.maker.Edit_J_Activity;
import com.torrevio.droid.collage.maker.R;

public class ColorPickerView extends View{

	private Path path;
	private Paint paint;
	private RectF bounds;
	private int color;
	/**
	 * True only inside a touch down or move, so only user touches notify the parent activity.
	 */
	boolean changeColor = false;
	Bitmap colorPhoto;
	/**
	 * Marker position, starting at 20,20 inside the palette.
	 */
	public int X = 20,Y = 20;
	public boolean visible;
	Edit_J_Activity parentActivity;
	
	
	public ColorPickerView(Context context,Edit_J_Activity _activity) {		
		super(context);
		parentActivity = _activity;
		visible = false;
		InitializeMe();
	}
	
	private void InitializeMe() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		
		path = new Path();		
		Bitmap tempPhoto =  BitmapFactory.decodeResource(
		    this.getResources(), 
		    R.drawable.colorlist);
		
		// On screens wider than 800 px the palette is stretched to the full screen width and a
		// tenth of that in height, e.g. 1080 x 108; otherwise the resource is used at its decoded
		// size.
		if (Edit_J_Activity.screenWidth > 800) {
			colorPhoto=Bitmap.createScaledBitmap(tempPhoto,Edit_J_Activity.screenWidth,Edit_J_Activity.screenWidth/10,true);
			tempPhoto.recycle();
		} else {
			colorPhoto=tempPhoto;
		}
		
		// RectF.contains excludes the right and bottom edges, so any point setPath accepts is a
		// valid getPixel coordinate.
		bounds = new RectF(0, 0, colorPhoto.getWidth(), colorPhoto.getHeight());
		changeColor = false;
		this.setPath(X,Y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(colorPhoto.getWidth(),colorPhoto.getHeight());
	}
		
	@Override
	public void onDraw(android.graphics.Canvas canvas) {	
		if(visible){
			canvas.save();
			canvas.drawBitmap (colorPhoto, 0, 0, null);
			canvas.drawPath(path,paint);
			canvas.restore();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int curX = (int)event.getX();
		int curY = (int)event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			changeColor = true;
			this.setPath(curX,curY);
			break;
		// After the update, the move falls through into the up case, which clears changeColor
		// again before returning true.
		case MotionEvent.ACTION_MOVE:
			changeColor = true;
			this.setPath(curX,curY);
		case MotionEvent.ACTION_UP:
			changeColor = false;
			break;
		default:
			// Other actions are not consumed.
			return false;
		}
		return true;
	}
	
	public int getColor() {
		return color;
	}
	
	public void setCoordinates(int _pointX,int _pointY){
		changeColor = false;
		this.setPath(_pointX,_pointY);
	}

	public void setPath(int _pointX,int _pointY) {
		if(bounds.contains(_pointX,_pointY)){
			this.X = _pointX;
			this.Y = _pointY;
			// pick the color under the point
			this.color = colorPhoto.getPixel(X,Y);
			
			if(changeColor){
				parentActivity.colorPickerViewListener();
			}
			path.reset();
			path.moveTo(_pointX, _pointY);
			// Radius 4 ring, drawn with the 3 px black stroke set up in InitializeMe.
			path.addCircle(_pointX, _pointY, 4, Path.Direction.CW);
			invalidate();
		}
		
	}
	
	
	
}
