package com.zenmetia.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's effects gallery, inflated from edit_j_activity.
 */
public class MyGallery extends Gallery {

	/**
	 * Layout inflation calls this constructor, so inflating edit_j_activity needs it.
	 */
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
