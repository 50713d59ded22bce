/*
 * Pairs an image view with its collage rectangle and id; drawImage shows a bitmap stretched with
 * FIT_XY to fill the view, ignoring its aspect ratio.
 */
package com.zenmetia.classes;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class MyImageView {
	public ImageView imageView;
	public MyRectangle rect;
	int id;
	boolean visibility;
	
	public MyImageView(ImageView _image,MyRectangle _rect,int _id) {
		imageView = _image;		
		rect = _rect;
		id = _id;
		visibility = false;
	}

	public void drawImage(Bitmap bmp){
		imageView.setImageBitmap(bmp);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.invalidate();
	}

}
