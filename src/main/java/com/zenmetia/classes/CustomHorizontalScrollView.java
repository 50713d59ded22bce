package com.zenmetia.classes;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 
 *         ScrolView extends Custom Implementaion
 */
public class CustomHorizontalScrollView extends ScrollView implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Callback types accepted by the setters below, which do not store them.
	 */
	public interface OnTouchStop {
		public void onStop(int position);

	}

	public interface OnEndAction {
		public void onLastPage();
	}

	/**
	 * Minimum horizontal distance for a fling to change the item
	 */
	private static final int SWIPE_MIN_DISTANCE = 480;
	/**
	 * Swiping speed threshold
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private GestureDetector gestureDetector;
	private int scrollTo = 0;

	private int maxItem = 0;
	private int activeItem = 0;
	@SuppressWarnings("unused")
	private boolean start = true;
	private int itemWidth = 0;
	private boolean flingDisable = false;

	/**
	 * 
	 * @param context
	 *            Context
	 */
	public CustomHorizontalScrollView(Context context) {
		super(context);
		// Fills its parent; this assumes a FrameLayout parent.
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lParams);

	}

	/**
	 * 
	 * ScrollView Custom implementation
	 * 
	 * @param context
	 *            Context
	 * @param maxItem
	 *            number of items
	 * @param itemWidth
	 *            scroll distance of one item
	 */
	public CustomHorizontalScrollView(Context context, int maxItem,
			int itemWidth) {
		this(context);
		this.maxItem = maxItem;
		this.itemWidth = itemWidth;
		gestureDetector = new GestureDetector(this);
		this.setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bol = false;
		if (gestureDetector.onTouchEvent(event)) {
			bol = true;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (start) {
					start = false;
				}
				break;

			}
		}
		return bol;
	}

	/**
	 * set callback interface for touch stop; currently ignored
	 * 
	 * @param touchEnded
	 *            OnTouchStop type
	 * @see OnTouchStop
	 */
	public void setTouchEnd(OnTouchStop touchEnded) {
	}

	/**
	 * Get the current active item
	 * 
	 * @return int item as int
	 */
	public int getActiveItem() {
		return activeItem;
	}

	/**
	 * set the scroll to first index
	 */
	public void returnToFirst() {
		this.scrollTo = 0;
		this.activeItem = 0;
		this.scrollTo(0, 0);
	}

	/**
	 * set callback interface for the last page; currently ignored
	 * 
	 * @param mEndAction
	 *            onEndAction type
	 * @see OnEndAction
	 */
	public void setEndAction(OnEndAction mEndAction) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean spin = false;

		if (flingDisable)
			return spin;

		if (e1 != null && e2 != null) {
			float ptx1 = e1.getX();
			float ptx2 = e2.getX();

			if ((ptx1 - ptx2 > SWIPE_MIN_DISTANCE)
					&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
				// right to left
				if (activeItem < (maxItem - 1)) {
					activeItem++;
				}
				spin = true;

			} else if ((ptx2 - ptx1 > SWIPE_MIN_DISTANCE)
					&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
				// left to right

				if (activeItem > 0) {
					activeItem--;
				}
				spin = true;
			}
			// Snap target is a whole number of items, e.g. item 3 with width 200 scrolls to 600;
			// the offset is vertical since this is a ScrollView.
			scrollTo = activeItem * (itemWidth);
			smoothScrollTo(0, scrollTo);
		}
		return spin;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false from onDown leaves the ScrollView's own handling of the gesture
		// untouched.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
