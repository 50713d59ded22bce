/*
 * Keeps a square bitmap, screenWidth px per side, that holds the background color with the
 * RectangleList rectangles painted over it, and copies that bitmap to the screen on each draw. It
 * is painted once in white at construction; later repaints happen only after setColor makes the
 * view visible. Plus signs come from drawplusSign: the form without a list is used while not
 * visible, and the myViews form when markEmptyViews is set.
 */
package com.zenmetia.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

// Draws the background color and the frame rectangles into an offscreen bitmap
public class FrameView extends View{
	enum BACKGROUND {
		COLOR;
	}
	
	Bitmap curBackground;
	Canvas curCanvas;
	int color;
	Rect bounds;
	public int X,Y;
	public int screenWidth;
	public boolean applyFrame;
	public boolean visible;
	public ArrayList<MyView> myViews;
	RectangleList rectangleList;
	public boolean markEmptyViews;
	BACKGROUND bg;
	
	public FrameView(int screenWidth, Context context,RectangleList _rl) {
		super(context);
		rectangleList=_rl;
		
		Log.d("check", "width"+screenWidth);
		this.bg=BACKGROUND.COLOR; 
		this.visible = false;
		markEmptyViews = false;
		applyFrame = false;
		this.screenWidth = screenWidth;
		// ARGB_8888 takes 4 bytes per pixel, so a 1080 px width holds about 4.7 MB until onFinish
		// recycles it.
		curBackground = Bitmap.createBitmap (screenWidth,screenWidth , Bitmap.Config.ARGB_8888);
		bounds = new Rect (0,0,screenWidth, screenWidth);
		curCanvas = new Canvas(curBackground);
		color = Color.WHITE;
		drawColor(curCanvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(screenWidth,screenWidth);
	}
	
	@Override
	public void onDraw(Canvas c) {
		super.onDraw (c);
		if(visible){
			
			if (bg == BACKGROUND.COLOR) {
				// Repaints the whole offscreen bitmap, so each visible draw shows RectangleList's
				// current state.
				drawColor (curCanvas);
			}
		
			Log.d("check","visible");
		}
		
		// Drawn even when not visible, showing whatever was last painted into the bitmap.
		c.drawBitmap (curBackground, 0,0,null);

	}
	
	public void setColor(int _color) {
		this.visible = true;
		this.bg = BACKGROUND.COLOR;
		this.color = _color;
		invalidate ();
	}
	
	public void drawColor(Canvas c){
		c.drawColor(color);
		rectangleList.draw(c);
		if(!visible){
			rectangleList.drawplusSign(c);
		}
		// Needs setMyViews to have been called first, since myViews starts as null.
		if(markEmptyViews){
			rectangleList.drawplusSign(c,myViews);
			
		}
	}
	
	public void setMyViews(ArrayList<MyView> myViews){
		this.myViews=myViews;
		Log.d("check", "myViews "+myViews);
	}
	
	public void setColorCoordinates(int _X,int _Y){
		X = _X;
		Y = _Y;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	/**
	 * Frees the bitmap; a later onDraw would have no bitmap to draw.
	 */
	public void onFinish(){
		if (curBackground != null) {
			curBackground.recycle();
			curBackground = null;
		}
	}
}
