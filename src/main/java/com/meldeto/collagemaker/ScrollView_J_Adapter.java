/*
 * Builds a horizontally scrolling picker of collage layout icons and adds it to a supplied
 * container. The constructor loads the icon array resource, calls displayItems while it is open
 * and recycles it afterwards, so calling displayItems later would read a recycled array.
 * displayItems creates the custom scroll view, wires its end and touch callbacks, then splits the
 * icons across four vertical columns. Each icon gets the activity's layout click listener and an
 * id derived from its index.
 */
package com.meldeto.collagemaker;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevio.droid.collage.maker.ChooseCollage_J_Activity;
import com.torrevio.droid.collage.maker.R;
import com.zenmetia.classes.CustomHorizontalScrollView;

public class ScrollView_J_Adapter {
	LinearLayout layoutlayer;
	ChooseCollage_J_Activity parent;
	TypedArray ta;
	CustomHorizontalScrollView layoutScrollView;
	public ScrollView_J_Adapter(LinearLayout layouts,ChooseCollage_J_Activity activity,CustomHorizontalScrollView.OnTouchStop touch)
	{
		layoutlayer = layouts;
		parent = activity;
		ta = parent.getResources().obtainTypedArray(R.array.layoutsIcons);
		displayItems(touch);
		ta.recycle();
	}
	
	@SuppressLint("NewApi")
	void displayItems(CustomHorizontalScrollView.OnTouchStop touch)
	{
		layoutScrollView = new CustomHorizontalScrollView(parent,
				5,
				ChooseCollage_J_Activity.screenWidth);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			layoutScrollView
					.setOverScrollMode(CustomHorizontalScrollView.OVER_SCROLL_NEVER);
		}
		layoutScrollView.setHorizontalScrollBarEnabled(false);
		layoutScrollView.setVerticalScrollBarEnabled(true);
		layoutScrollView.setEndAction(new CustomHorizontalScrollView.OnEndAction() {

			@Override
			public void onLastPage() {
				// When the scroll view fires its end action, it is sent back through
				// returnToFirst.
				layoutScrollView.returnToFirst();

			}
		});
		layoutScrollView.setTouchEnd(touch);
		layoutlayer.addView(layoutScrollView);

		LinearLayout layout = new LinearLayout(parent);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// extra is three icons per column for each full block of twelve; e.g. 26 icons give 26/12
		// = 2, so extra = 6.
		int length = ta.length();
		int extra = length / 12;
		extra *= 3;

		// Spread the icons over four columns; the remainder fills columns from the first one
		int balance = length;
		int itemsOnFirstPage = 0;
		int itemsOnSecondPage = 0;
		int itemsOnThirdPage = 0;
		int itemsOnFourthPage = 0;
		itemsOnFirstPage += extra;
		itemsOnSecondPage += extra;
		itemsOnThirdPage += extra;
		itemsOnFourthPage += extra;
		balance -= 4 * extra;

		// The leftover is length % 12, so 0 to 11, placed three per column from the first; e.g. 26
		// icons leave 26 - 24 = 2, giving columns of 8, 6, 6 and 6. The four counts always sum to
		// length.
		if (balance <= 3) {
			itemsOnFirstPage += balance;
		} else if (balance <= 6) {
			itemsOnFirstPage += 3;
			itemsOnSecondPage += balance - 3;
		} else if (balance <= 9) {
			itemsOnFirstPage += 3;
			itemsOnSecondPage += 3;
			itemsOnThirdPage += balance - 6;
		} else {
			itemsOnFirstPage += 3;
			itemsOnSecondPage += 3;
			itemsOnThirdPage += 3;
			itemsOnFourthPage += balance - 9;
		}

		int items[] = { itemsOnFirstPage, itemsOnSecondPage,
				itemsOnThirdPage, itemsOnFourthPage };
		// One params object is shared by every icon: a quarter of the screen wide and a ninth
		// tall, with side margins of screenWidth/24 and vertical margins of screenWidth/42.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				ChooseCollage_J_Activity.screenWidth / 4,
				ChooseCollage_J_Activity.screenHeight / 9);
		ll.setMargins(ChooseCollage_J_Activity.screenWidth / 24,
				ChooseCollage_J_Activity.screenWidth / 42,
				ChooseCollage_J_Activity.screenWidth / 24,
				ChooseCollage_J_Activity.screenWidth / 42);
		int currentItem = 0;
		int currentPage = 0;
		// currentPage rises with i, so items[currentPage] is the icon count for column i.
		for (int i = 0; i < 4; i++) {
			LinearLayout ll1 = new LinearLayout(parent);
			ll1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll1.setOrientation(LinearLayout.VERTICAL);
			for (int j = 0; j < items[currentPage]; j++) {
				ImageView temp_image = new ImageView(parent);

				// The id encodes the icon index: index 2 gives 2*1000+999 = 2999, and
				// (id-999)/1000 gives the index back.
				int itemId = (currentItem + j) * 1000 + 999;

				temp_image.setLayoutParams(ll);
				// currentItem + j stays below ta.length() because the column counts sum to the
				// icon count.
				temp_image.setImageDrawable(ta.getDrawable(currentItem + j));
				temp_image.setOnClickListener(parent.layoutlistener);
				temp_image.setId(itemId);

				ll1.addView(temp_image);
			}
			// the next column starts after the icons of the one just filled
			currentItem += items[currentPage++];

			layout.addView(ll1);
		}

		// The row of columns is attached to the scroll view only after all four are filled.
		layoutScrollView.addView(layout);

	}
	
	void hideItems()
	{
		
	}
	
}
