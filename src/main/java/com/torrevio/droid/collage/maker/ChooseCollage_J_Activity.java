package com.torrevio.droid.collage.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.meldeto.collagemaker.ScrollView_J_Adapter;

/**
 * The launcher: shows an icon per collage layout and opens the resize screen for the one tapped.
 */
public class ChooseCollage_J_Activity extends Activity {

	/**
	 * Set in every onCreate from the display; zero until this screen has been created once.
	 */
	public static int screenWidth, screenHeight;

	// Icon ids are index*1000+999, so the id gives the layout index back.
	public View.OnClickListener layoutlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ChooseCollage_J_Activity.this,
					CollageResize_J_Activity.class);
			// Layout 37's icon has id 37999, and (37999 - 999) / 1000 = 37.
			intent.putExtra("layout_id", (v.getId() - 999) / 1000);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_collage_j_activity);

		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);
		screenWidth = d.widthPixels;
		screenHeight = d.heightPixels;

		new ScrollView_J_Adapter((LinearLayout) findViewById(R.id.layouts), this, null);
	}
}
