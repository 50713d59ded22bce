/*
 * Supplies square image thumbnails for a gallery strip from one of three fixed drawable lists,
 * chosen once when the adapter is built. The constructor passes the type code to
 * setgalleryResource, which points gallery_array at the chosen list; getCount and getView read
 * only that array afterwards. Each getView call decodes the full drawable, scales it to 70dp
 * square and sizes the cell from the static dpi and screenWidth values of Edit_J_Activity.
 */
package com.meldeto.collagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torrevio.droid.collage.maker.Edit_J_Activity;
import com.torrevio.droid.collage.maker.R;

public class General_J_Adapter extends BaseAdapter {

	/**
	 * Selected by any galleryType other than 0 and 1.
	 */
	int effects_array[]={
		
			R.drawable.normal,
			R.drawable.grayscale,
			R.drawable.sepia,
			R.drawable.oldphoto,
			R.drawable.pixelate,
			R.drawable.posterize,
			R.drawable.emboss,
			R.drawable.behind_glass,
			R.drawable.mirror,
			R.drawable.flip,
			R.drawable.hdr_gamma,
			R.drawable.motion,
			R.drawable.vintage,
			R.drawable.red,
			R.drawable.greenish,
			};
	/**
	 * Refers to one of the three arrays below rather than a copy, and is null until the
	 * constructor calls setgalleryResource.
	 */
	int [] gallery_array ;
	
	/**
	 * Selected by galleryType 1.
	 */
	int stickericon_iconarray[]
			={
	         R.drawable.stickericon_1,
	         R.drawable.sticker_50,
	         R.drawable.stickericon_2,
	         R.drawable.sticker_52,
	         R.drawable.stickericon_3,
		
		     R.drawable.stickericon_4,
		     R.drawable.sticker_58,
		     R.drawable.stickericon_5,
		     R.drawable.stickericon_6,
		     R.drawable.sticker_55,
		     R.drawable.stickericon_7,
		     R.drawable.stickericon_8,
		     R.drawable.sticker_54,
		     R.drawable.stickericon_9,
		     R.drawable.stickericon_10,
		     R.drawable.sticker_61,
		     R.drawable.stickericon_11,
		     R.drawable.stickericon_12,
		
		     R.drawable.sticker_62,
		     R.drawable.stickericon_13,
		     R.drawable.stickericon_14,
		     R.drawable.sticker_57,
		     R.drawable.stickericon_15,
		    
		     R.drawable.stickericon_19,
		     R.drawable.sticker_63,
		     R.drawable.stickericon_20,
		     R.drawable.stickericon_21,
		     R.drawable.sticker_60,
		 
		     R.drawable.sticker_51,
		     R.drawable.sticker_59,
		    
		     R.drawable.stickericon_24,
		   
		    
		     R.drawable.stickericon_26,
		     R.drawable.sticker_53,
		     R.drawable.sticker_56,
		     R.drawable.stickericon_27,
		     R.drawable.stickericon_28,
		     R.drawable.stickericon_29,
		     R.drawable.stickericon_30,
		   
		     R.drawable.stickericon_33,
		   
		     R.drawable.stickericon_37,
		     R.drawable.stickericon_38,
		     R.drawable.stickericon_39,
		     R.drawable.stickericon_40,
		     R.drawable.stickericon_41,
		  
		     R.drawable.stickericon_43,
		     R.drawable.stickericon_44,
		  
		     R.drawable.stickericon_46,
	   
		     R.drawable.stickericon_48,
		     R.drawable.stickericon_49,
	
		};
			/**
			 * Selected by galleryType 0.
			 */
			int frame_icon_array[]=
					{
						R.drawable.no_frame,
						R.drawable.frames_7,
						R.drawable.frame_7,
						R.drawable.frame_8,
						R.drawable.frames_2,
						R.drawable.frames_1,
						R.drawable.frame_9,
						R.drawable.frame_10,
						R.drawable.frame_11,
						R.drawable.frames_3,
						R.drawable.frame_12,
						R.drawable.frame_13,
						R.drawable.frame_14,
						R.drawable.frames_4,
						R.drawable.frames_5,
						R.drawable.frame_15,
						R.drawable.frame_16,
						R.drawable.frame_17,
						R.drawable.frames_6,
						R.drawable.frame_18,
						R.drawable.frame_19,
						R.drawable.frame_20,
						R.drawable.frame_21,
						R.drawable.frame_22,
						R.drawable.frame_23,
						R.drawable.frame_24,
						R.drawable.frame_25,
						R.drawable.frame_26,
						R.drawable.frame_27,
						R.drawable.frame_28,
						R.drawable.frame_29,
						R.drawable.frame_30,
						R.drawable.frame_31,
						R.drawable.frame_32,
						R.drawable.frame_33,
						R.drawable.frame_34,
						R.drawable.frame_35,
						R.drawable.frame_36,
						R.drawable.frame_37,
						R.drawable.frame_38,
						R.drawable.frame_39,
						R.drawable.frame_40,
						
					};
	private Context context;
	/**
	 * galleryType picks the list: 0 gives frames, 1 gives stickers, anything else gives effects.
	 */
	public General_J_Adapter(Context c,int galleryType)
	{
		context = c;
		setgalleryResource(galleryType);
		
	}
	public int getCount() {
		
		return gallery_array.length;
	}

	/**
	 * Returns the position itself, boxed, rather than the drawable id.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A ImageView object to hold a thumbnail
        ImageView imageView = (ImageView) convertView;
        // A recycled view is reused as is; the cast assumes every convertView handed back is an
        // ImageView.
        if (imageView == null)
        {
        	imageView = new ImageView(context); // initialize ImageView Pointer
        }
         
        // At 320 dpi or more each cell is a fixed 70dp square; below that its side is
        // screenWidth/6, already in pixels.
        if(Edit_J_Activity.dpi>=DisplayMetrics.DENSITY_XHIGH)
        {
        	// getPixel(70) turns 70dp into pixels for the current density.
        	imageView.setLayoutParams(
        			new Gallery.LayoutParams(
        					getPixel(70),
        					getPixel(70)));
        }
        else
        {
        	Log.d("check", "else part");
        	imageView.setLayoutParams(
        			new Gallery.LayoutParams(
        					Edit_J_Activity.screenWidth/6,
        					Edit_J_Activity.screenWidth/6));
        }
       
       
     // Set the resource image as the gallery item
        Bitmap bmRsz = BitmapFactory.decodeResource(
                  context.getResources(),
                           gallery_array[position]);
        
        // The bitmap is scaled to 70dp square whatever cell size was chosen above, e.g. 140x140 px
        // at density 2.0, and the drawable is decoded again on every call.
        bmRsz = Bitmap.createScaledBitmap(bmRsz, getPixel(70),getPixel(70), false);// make a reduced size thumbnail
        imageView.setImageBitmap(bmRsz);// attach bmRsz to ImageView
      
        
        // Bottom padding is zero, so the 5dp inset applies to the top and sides only.
        imageView.setPadding(getPixel(5), getPixel(5), getPixel(5), 0);
        return imageView;
        }
	/**
	 * Converts dp to pixels by the display density and truncates toward zero; e.g. 5dp at density
	 * 1.5 gives 7.5, stored as 7.
	 */
	int getPixel(float i){
    	
    	return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,i,context.getResources().getDisplayMetrics());
    }
	/**
	 * Any galleryType besides 0 and 1, negatives included, falls through to the effects list.
	 */
	private void setgalleryResource(int galleryType) {
		if(galleryType==0){
			gallery_array = frame_icon_array;
		}
		
		else if(galleryType==1){
			gallery_array = stickericon_iconarray;
		}
		else{
			gallery_array = effects_array;
		}
	}
}
