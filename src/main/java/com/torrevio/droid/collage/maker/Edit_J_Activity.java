/*
 * Builds and edits a square photo collage on Android. onCreate reads the layout id, the photo
 * count and a cache path from the Intent, and decodes the cropped photos saved as cachePath +
 * index + ".jpg". It asks ApplicationCore for a RectangleList and places one MyImageView per
 * rectangle, filling each with the photo of the same index. From there the user can filter one
 * photo, doodle, add a frame, add up to five draggable stickers, and style a text label. Button
 * taps go through onClick's switch, and effect filtering runs in EffectsBackgroundTasks. Done
 * draws the myview layout into the static finalBitmap and opens Final_J_Activity.
 */
package com.torrevio.droid.collage.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldeto.collagemaker.Font_J_Adapter;
import com.meldeto.collagemaker.General_J_Adapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenmetia.classes.ColorChooser;
import com.zenmetia.classes.ColorChooserView;
import com.zenmetia.classes.ColorPickerView;
import com.zenmetia.classes.FrameView;
import com.zenmetia.classes.MyFilters;
import com.zenmetia.classes.MyGallery;
import com.zenmetia.classes.MyImageView;
import com.zenmetia.classes.MyRectangle;
import com.zenmetia.classes.MySeekBar;
import com.zenmetia.classes.MyView;
import com.zenmetia.classes.PaintingView;
import com.zenmetia.classes.RectangleList;
import com.zenmetia.classes.SelectionView;
import com.zenmetia.classes.TextviewListerner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Registers itself as the click listener for the toolbar buttons and the undo button, so onClick
 * dispatches on the view id.
 */
public class Edit_J_Activity extends Activity implements View.OnClickListener {

	/**
	 * Directory prefix used to build photo file names by appending the index and ".jpg". It must
	 * already end with a separator, because nothing is inserted between the prefix and the index.
	 */
	private String cachePath;
	/**
	 * Photos shown in the collage, one entry per cache file index. An effect replaces an entry,
	 * but the untouched original is always read back from its cache file.
	 */
	private ArrayList<Bitmap> croppedtempBitmapList;
	int layout_id;
	static int imageSelected;
	/**
	 * Scale factor kept in the range 0.3 to 1, set by seek bar id 0 in onMySeekBarChangeListener
	 * and reset to 1 on each onCreate and startMyApplication.
	 */
	static float curScale = 1f;
	static int roundedRadius = 0;
	/**
	 * Inset in pixels around the collage. It is derived from the screen width in onCreate and used
	 * as the margin of the image, paint and resize containers.
	 */
	public static int padding;
	public static int dpi;
	public static int currentPaintId;
	RectangleList rectList;
	PaintingView paintView;
	FrameView curFrameView;
	ProgressDialog progress;
	static int number;
	ArrayList<MyImageView> imageViewList;
	Context mContext;
	SelectionView selV;
	private ApplicationCore layoutCore;
	/**
	 * paintColor is the current doodle color taken from the color picker. initialColor is the
	 * starting color handed to the text color dialog.
	 */
	public static int paintColor, initialColor = Color.RED;
	public static float paintStroke = 20f;
	
	public enum Mode {
		CHANGEIMAGE, DOODLE, CANCEL
	}

	/**
	 * Set to DOODLE when the paint button opens doodle mode.
	 */
	public static Mode curMode;

	public static int screenWidth, screenHeight;
	static int wScreenWidth;
	public RelativeLayout parent_of_sticker;
	/**
	 * Five sticker slots. A null slot is free, and drawSticker fills the first null slot it finds.
	 */
	ImageView[] stickers = new ImageView[5];
	int stickerCounter;
	boolean camera_selected = false;
	boolean fb_selected = false;
	private AdView adView;
	private ColorPickerView colorpicker;
	ImageView iv;
	private ColorChooserView ccv;
	final int SELECT_FACEBOOK = 102;
	final int SELECT_GALLERY = 103;

	private boolean isPressed = true;

	/**
	 * Sticker drawables indexed by the sticker gallery position passed to doNormalsticker.
	 */
	int[] sticker_array = {

	R.drawable.stickericon_1, R.drawable.sticker_50,
			R.drawable.stickericon_2, R.drawable.sticker_52,
			R.drawable.stickericon_3, R.drawable.stickericon_4,
			R.drawable.sticker_58, R.drawable.stickericon_5,
			R.drawable.stickericon_6, R.drawable.sticker_55,
			R.drawable.stickericon_7, R.drawable.stickericon_8,
			R.drawable.sticker_54, R.drawable.stickericon_9,
			R.drawable.stickericon_10, R.drawable.sticker_61,
			R.drawable.stickericon_11, R.drawable.stickericon_12,
			R.drawable.sticker_62, R.drawable.stickericon_13,
			R.drawable.stickericon_14, R.drawable.sticker_57,
			R.drawable.stickericon_15, R.drawable.stickericon_19,
			R.drawable.sticker_63, R.drawable.stickericon_20,
			R.drawable.stickericon_21, R.drawable.sticker_60,
			R.drawable.sticker_51, R.drawable.sticker_59,
			R.drawable.stickericon_24, R.drawable.stickericon_26,
			R.drawable.sticker_53, R.drawable.sticker_56,
			R.drawable.stickericon_27, R.drawable.stickericon_28,
			R.drawable.stickericon_29, R.drawable.stickericon_30,
			R.drawable.stickericon_33, R.drawable.stickericon_37,
			R.drawable.stickericon_38, R.drawable.stickericon_39,
			R.drawable.stickericon_40, R.drawable.stickericon_41,
			R.drawable.stickericon_43, R.drawable.stickericon_44,
			R.drawable.stickericon_46, R.drawable.stickericon_48,
			R.drawable.stickericon_49 };

	/**
	 * Frame drawables indexed by the frame gallery position. Entry 0 means no frame, so
	 * doNormalframe only removes the old frame for it.
	 */
	int[] frame_array = { R.drawable.no_frame, R.drawable.frames_7,
			R.drawable.frame_7, R.drawable.frame_8, R.drawable.frames_2,
			R.drawable.frames_1, R.drawable.frame_9, R.drawable.frame_10,
			R.drawable.frame_11, R.drawable.frames_3, R.drawable.frame_12,
			R.drawable.frame_13, R.drawable.frame_14, R.drawable.frames_4,
			R.drawable.frames_5, R.drawable.frame_15, R.drawable.frame_16,
			R.drawable.frame_17, R.drawable.frames_6, R.drawable.frame_18,
			R.drawable.frame_19, R.drawable.frame_20, R.drawable.frame_21,
			R.drawable.frame_22, R.drawable.frame_23, R.drawable.frame_24,
			R.drawable.frame_25, R.drawable.frame_26, R.drawable.frame_27,
			R.drawable.frame_28, R.drawable.frame_29, R.drawable.frame_30,
			R.drawable.frame_31, R.drawable.frame_32, R.drawable.frame_33,
			R.drawable.frame_34, R.drawable.frame_35, R.drawable.frame_36,
			R.drawable.frame_37, R.drawable.frame_38, R.drawable.frame_39,
			R.drawable.frame_40

	};

	/**
	 * Font asset file names. Each entry pairs by position with the display name in fontforList,
	 * and the font dialog loads fonts[position].
	 */
	String[] fonts = { "BABYBLOC.ttf", "batmfa__.ttf", "BrannbollFet.ttf",
			"CaviarDreams.ttf", "chinrg__.ttf", "Jester.ttf",
			"Joshe Original.ttf", "Korean_Calligraphy.ttf", "SimpleLife.ttf",
			"USDeclaration.ttf", "CALPHI_T.ttf", "CHERI___.ttf",
			"FLORALIE.ttf", "gisele.ttf", "GoodFoot.ttf", "HaloHandletter.ttf",
			"Hand writing Mutlu.ttf", "handsean.ttf", "ihatcs.ttf",
			"josheoriginal.ttf", "Wildflowers and Wings.ttf", "OTTTRIAL.ttf",
			"SimpleLife.ttf", "tabitha.ttf", "MyLuckyPenny.ttf" };

	String size_array[] = { "20", "22", "24", "24", "26", "28", "30", "32",
			"34", "36", "38", "40" };

	/**
	 * Display names shown in the font list. This array must keep the same length and order as
	 * fonts.
	 */
	String fontforList[] = { "BABYBLOC", "batmfa", "BrannbollFet",
			"CaviarDreams", "chinrg", "Jester", "Joshe Original",
			"Korean_Calligraphy", "SimpleLife", "USDeclaration", "CALPHI_T",
			"CHERI", "FLORALIE", "gisele", "GoodFoot", "HaloHandletter",
			"Hand writing Mutlu", "handsean", "ihatcs", "josheoriginal",
			"Wildflowers and Wings", "OTTTRIAL", "simplelife", "tabitha",
			"MyLuckyPenny" };

	/**
	 * Highlighted and normal icons for the effect gallery, paired by position. doNormaleffect
	 * restores the normal icon of the previously chosen position and shows the highlighted icon of
	 * the new one.
	 */
	int selected_effects_array[] = { R.drawable.normal, R.drawable.grayscale,
			R.drawable.sepia, R.drawable.oldphoto, R.drawable.pixelate,
			R.drawable.posterize, R.drawable.emboss, R.drawable.behind_glass,
			R.drawable.mirror, R.drawable.flip, R.drawable.hdr_gamma,
			R.drawable.motion, R.drawable.vintage, R.drawable.red,
			R.drawable.greenish, };

	int effects_array[] = { R.drawable.normal, R.drawable.grayscale,
			R.drawable.sepia, R.drawable.oldphoto, R.drawable.pixelate,
			R.drawable.posterize, R.drawable.emboss, R.drawable.behind_glass,
			R.drawable.mirror, R.drawable.flip, R.drawable.hdr_gamma,
			R.drawable.motion, R.drawable.vintage, R.drawable.red,
			R.drawable.greenish, };
	/**
	 * Text size in sp. The size dialog maps seek bar progress 0 to 35 onto 20 to 55, so the
	 * default of 30 starts the bar at 10.
	 */
	private int sizeProgress = 30;
	private TextView textView;
	private int sticker_no = 1;
	/**
	 * True until the first paint tap, which prepares paintView once through DoodleModeStart.
	 */
	private boolean firstTime1 = true;
	/**
	 * True until the selection view has been added to the myview layout. Both effect paths check
	 * it so selV is added only once.
	 */
	private boolean firstTimecropped = true;
	private boolean firsttimetext = true;
	private MyFilters applyEffect;
	private LinearLayout blbr;
	private View pressed_view;
	private int removeId;
	boolean removeCase;
	/**
	 * Cleared by both the paint and the style buttons and never set back. After either one, the
	 * effects button only shows a toast.
	 */
	private boolean effectCheck = true;
	ProgressDialog effectprogress;

	/**
	 * Last tapped effect icon view and its position, used by doNormaleffect to switch that icon
	 * back to its normal image.
	 */
	View previous = null;
	int previous_pos = 0;
	int st = 0;
	/**
	 * Rendered collage from the done button. It is kept in this static field instead of being put
	 * into the Intent.
	 */
	static Bitmap finalBitmap;
	int totalFiles;

	/**
	 * Adds a banner AdView to the admob_add container and starts loading an ad, using the unit id
	 * from the admob_banner string resource.
	 */
	private void callAdmobBanner() {

		// Create an ad.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.admob_banner));
		adView.setAdSize(AdSize.BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout) findViewById(R.id.admob_add);
		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Progress dialog shared by both effect paths. It is non-cancelable, so the user waits
		// until the filtered photo has been drawn.
		effectprogress = new ProgressDialog(this);
		effectprogress.setMessage("applying effect...");
		effectprogress.setCancelable(false);
		setContentView(R.layout.edit_j_activity);
		callAdmobBanner();

		applyEffect = new MyFilters();
		// GETTING SCREEN SIZE
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);
		// Full display width, passed to ApplicationCore and FrameView and used in the frame and
		// sticker gallery margins.
		wScreenWidth = d.widthPixels;
		DisplayMetrics metrics1 = getResources().getDisplayMetrics();
		dpi = metrics1.densityDpi;
		mContext = this;
		roundedRadius = 0;
		imageSelected = 0;
		curScale = 1f;
		setListeners();
		textView = (TextView) findViewById(R.id.text_view);
		textView.setTextSize(sizeProgress);
		textView.setTextColor(Color.BLACK);
		// GETTING SCREEN SIZE
		DisplayMetrics d1 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d1);
		screenWidth = d1.widthPixels;
		screenHeight = d1.heightPixels;

		// Example: for a 1080 px wide screen, 1.2 × 1340 / 180 = 8.93, which truncates to a
		// padding of 8.
		padding = (int) (1.2f * (screenWidth + 260) / 180);

		// Makes the background image a square with the side equal to the screen width, the same
		// square the collage and frames use.
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		RelativeLayout.LayoutParams  par = new RelativeLayout.LayoutParams (screenWidth,
				screenWidth);
		imageView.setLayoutParams(par);

		// The header drawable is decoded only to read its height, which TextviewListerner receives
		// along with the text view and the square image view.
		int height = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.header_collage).getHeight();
		new TextviewListerner(textView, height, imageView).applyListener();

		Intent intent = getIntent();
		// Extras read here: layout_id defaults to 0, total defaults to 1, and cachePath has no
		// default, so a missing path yields "null0.jpg" style names.
		layout_id = intent.getIntExtra("layout_id", 0);
		totalFiles = intent.getIntExtra("total", 1);
		cachePath = intent.getStringExtra("cachePath");

		croppedtempBitmapList = new ArrayList<Bitmap>();
		// Decodes files 0 to totalFiles − 1 in order, so list index m holds cache file m.
		// BitmapFactory.decodeFile returns null for a missing or unreadable file, and that null is
		// stored too. The directory check only logs.
		for (int m = 0; m < totalFiles; m++) {
			File directory = new File(cachePath);
			if (directory.isDirectory())
				Log.i("icheck", "directory present ");
			Log.i("icheck", "decoding " + totalFiles + " photos from "
					+ cachePath);
			Bitmap mbp = BitmapFactory.decodeFile(cachePath + m + ".jpg");
			croppedtempBitmapList.add(mbp);
		}
		// ApplicationCore turns the screen width, the chosen layout id and the padding into the
		// rectangles that make up the collage.
		layoutCore = new ApplicationCore(wScreenWidth, layout_id, padding);

		startMyApplication(layoutCore.generateList());

		// rectList now holds the list from this second generateList call. The SelectionView and
		// the image views built below use this list, while curFrameView keeps the one passed to
		// startMyApplication.
		rectList = layoutCore.generateList();

		final MyGallery effect_gallery = (MyGallery) findViewById(R.id.gallery);
		effect_gallery.setAdapter(new General_J_Adapter(this, 2));

		// ARRANGING EFFECT LISTVIEW
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) effect_gallery
				.getLayoutParams();
		// Example: at 1080 px the left margin is −(540 + 180) = −720, which shifts the effect
		// gallery strip to the left.
		mlp.setMargins(
				-(metrics.widthPixels / 2 + Edit_J_Activity.screenWidth / 6),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		// Each tap on an effect runs a new EffectsBackgroundTasks for that position against the
		// currently selected photo.
		effect_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				EffectsBackgroundTasks ebt = new EffectsBackgroundTasks();
				ebt.setPosition(position);
				ebt.execute();
			}
		});

		// Order matters here. initializeOtherThings needs rectList for the SelectionView,
		// setViewsAfterCroppedBitmap needs curFrameView and the decoded photos, and setOtherViews
		// creates the paintView that doodle mode later uses.
		initializeOtherThings();
		setViewsAfterCroppedBitmap();
		setOtherViews();

		if (croppedtempBitmapList != null) {
			findViewById(R.id.gallery).setVisibility(View.VISIBLE);
			ImageView b = (ImageView) findViewById(R.id.effects);
			b.setImageResource(R.drawable.effects);
			final Gallery frame_gallery = (Gallery) findViewById(R.id.frame_gallery);
			frame_gallery.setAdapter(new General_J_Adapter(this, 0));

			// ARRANGING FRAME GALLERY
			ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) frame_gallery.getLayoutParams();
			// Uses the same negative left offset as the effect gallery, but copies the effect
			// gallery's top, right and bottom margins rather than its own.
			mlp1.setMargins(
					-(metrics.widthPixels / 2 + Edit_J_Activity.wScreenWidth / 6),
					mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
			frame_gallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View v, int position, long id) {
							doNormalframe(position);
						}
					});

			final Gallery sticker_gallery = (Gallery) findViewById(R.id.sticker_gallery);
			sticker_gallery.setAdapter(new General_J_Adapter(this, 1));

			// ARRANGING STICKER GALLERY
			ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) sticker_gallery.getLayoutParams();
			mlp2.setMargins(
					-(metrics.widthPixels / 2 + Edit_J_Activity.wScreenWidth / 6),
					mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
			sticker_gallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View v, int position, long id) {
							doNormalsticker(position);
						}
					});
		}

	}

	private void setListeners() {

		findViewById(R.id.effects).setOnClickListener(this);
		findViewById(R.id.style).setOnClickListener(this);
		findViewById(R.id.newpic).setOnClickListener(this);
		findViewById(R.id.paint).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.text).setOnClickListener(this);
		findViewById(R.id.frame).setOnClickListener(this);
		findViewById(R.id.sticker).setOnClickListener(this);

		parent_of_sticker = (RelativeLayout) findViewById(R.id.myview);
	}

	/**
	 * Adds the sticker at the tapped gallery position. Positions outside sticker_array throw
	 * ArrayIndexOutOfBoundsException.
	 */
	void doNormalsticker(int position) {

		Log.i("check", "doNormalsticker " + position);
		drawSticker(sticker_array[position]);

	}

	/**
	 * Applies an effect on the UI thread. Like the AsyncTask path, it rebuilds the selected photo
	 * from its cache file and then filters it.
	 */
	void doNormaleffect(int position, View v) {

		// The selection view is added to myview lazily, on the first effect.
		if (firstTimecropped) {
			selV.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((RelativeLayout) findViewById(R.id.myview)).addView(selV);
			selV.setVisibility(View.VISIBLE);
			selV.visible = true;
			firstTimecropped = false;
		}

		Log.d("check", "selceted image : " + selV.selected);
		// Restores the previous icon before highlighting the new one, so only one effect icon is
		// highlighted at a time.
		if (previous != null) {
			((ImageView) previous).setImageResource(effects_array[previous_pos]);
			previous.invalidate();
		}
		((ImageView) v).setImageResource(selected_effects_array[position]);
		v.invalidate();
		previous = v;
		previous_pos = position;
		// Position 0 is the normal entry, so no progress dialog is shown for it. For other
		// positions the dialog is shown from a new thread with its own Looper.
		if (position != 0) {
			new Thread() {

				@Override
				public void run() {
					Looper.prepare();
					effectprogress.show();
					Looper.loop();
				}
			}.start();
		}

		// Recycles the current bitmap and decodes the original file again. Because of this,
		// effects never stack: each one starts from the unfiltered photo.
		croppedtempBitmapList.get(selV.selected).recycle();
		croppedtempBitmapList.set(selV.selected,
				BitmapFactory.decodeFile(cachePath + selV.selected + ".jpg"));
		Bitmap mutBitmap = croppedtempBitmapList.get(selV.selected);
		// allEffects receives position − 1, so the normal entry at position 0 passes −1 and
		// grayscale at position 1 passes 0.
		croppedtempBitmapList.set(selV.selected,
				applyEffect.allEffects(position - 1, mutBitmap));
		MyImageView miv = imageViewList.get(selV.selected);
		miv.drawImage(croppedtempBitmapList.get(selV.selected));
		if (effectprogress.isShowing())
			effectprogress.dismiss();
		findViewById(R.id.curImageViews).invalidate();
		Log.i("check", "aagya");

	}

	ImageView myframe;

	/**
	 * Keeps at most one frame on top of the collage by removing the last frame view before
	 * creating a new one.
	 */
	void doNormalframe(int position) {
		if (myframe != null) {
			parent_of_sticker.removeView(myframe);
			parent_of_sticker.invalidate();
		}
		myframe = new ImageView(mContext);
		// A frame is attached only for positions other than 0. At position 0 the old frame is
		// simply removed and the new view stays detached.
		if (position != 0) {
			RelativeLayout.LayoutParams  lp = new RelativeLayout.LayoutParams (
					Edit_J_Activity.screenWidth, Edit_J_Activity.screenWidth);
			myframe.setImageResource(frame_array[position]);
			lp.addRule(RelativeLayout.ALIGN_LEFT);
			parent_of_sticker.addView(myframe, lp);
		}
	}

	/**
	 * Tool buttons mostly start by resetting the main toolbar icons, then show or hide their own
	 * panels. croppedtempBitmapList is set in onCreate before any click can arrive.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Removes the last doodle step through PaintingView.
		case R.id.undo:
			paintView.undo();
			break;

		// Enters doodle mode: hides the selection, shows the color picker and doodle row, and
		// hides all three galleries.
		case R.id.paint:
			ImageView btn_paint = (ImageView) findViewById(R.id.paint);
			ImageView btn_effects = (ImageView) findViewById(R.id.effects);
			ImageView btn_style = (ImageView) findViewById(R.id.style);
			((ImageView) findViewById(R.id.newpic))
					.setImageResource(R.drawable.newpic);
			btn_effects.setImageResource(R.drawable.effects);
			btn_style.setImageResource(R.drawable.style);
			btn_paint.setImageResource(R.drawable.paint);
			if (croppedtempBitmapList != null) {
				// Turning on doodling permanently disables effects for this activity instance.
				effectCheck = false;
				selV.setVisibility(View.GONE);
				selV.visible = false;

				if (firstTime1) {

					DoodleModeStart();
					firstTime1 = false;
				}

				findViewById(R.id.colorpicker).setVisibility(View.VISIBLE);
				findViewById(R.id.doodleItems).setVisibility(View.VISIBLE);
				curMode = Mode.DOODLE;
				showColorPicker();
			} else {
				btn_paint.setImageResource(R.drawable.paint);
				Toast.makeText(this, "please select the images first",
						Toast.LENGTH_SHORT).show();
			}

			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.gallery).setVisibility(View.GONE);
			break;

		// Asks for confirmation, and Yes finishes the activity so the user goes back to choose new
		// pictures, discarding all edits.
		case R.id.newpic:

			((ImageView) findViewById(R.id.newpic))
					.setImageResource(R.drawable.newpic);
			((ImageView) findViewById(R.id.effects))
					.setImageResource(R.drawable.effects);
			((ImageView) findViewById(R.id.style))
					.setImageResource(R.drawable.style);
			((ImageView) findViewById(R.id.paint))
					.setImageResource(R.drawable.paint);
			findViewById(R.id.gallery).setVisibility(View.GONE);
			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("All changes will be lost, do u want to continue ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

			break;

		// Opens the effect gallery only while effectCheck is still true, meaning neither paint nor
		// style has been used yet.
		case R.id.effects:

			((ImageView) findViewById(R.id.newpic))
					.setImageResource(R.drawable.newpic);
			((ImageView) findViewById(R.id.effects))
					.setImageResource(R.drawable.effects);
			((ImageView) findViewById(R.id.style))
					.setImageResource(R.drawable.style);
			((ImageView) findViewById(R.id.paint))
					.setImageResource(R.drawable.paint);
			if (effectCheck) {
				if (croppedtempBitmapList != null) {
					findViewById(R.id.gallery).setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, "please select the images first",
							Toast.LENGTH_SHORT).show();
				}
				findViewById(R.id.colorpicker).setVisibility(View.GONE);
				findViewById(R.id.doodleItems).setVisibility(View.GONE);
			} else
				Toast.makeText(this, "You can't apply Effect now",
						Toast.LENGTH_SHORT).show();
			break;

		// Switches from the main toolbar (bottom_linear) to the secondary one
		// (bottom_linear_back). It also turns off the selection and resize overlays and disables
		// effects.
		case R.id.style:
			((ImageView) findViewById(R.id.newpic))
					.setImageResource(R.drawable.newpic);
			((ImageView) findViewById(R.id.effects))
					.setImageResource(R.drawable.effects);
			((ImageView) findViewById(R.id.style))
					.setImageResource(R.drawable.style);
			((ImageView) findViewById(R.id.paint))
					.setImageResource(R.drawable.paint);
			if (croppedtempBitmapList != null) {
				selV.setVisibility(View.GONE);
				selV.visible = false;
				MyView.visibility = false;
				effectCheck = false;
				findViewById(R.id.bottom_linear).setVisibility(View.GONE);
				findViewById(R.id.bottom_linear_back)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.gallery).setVisibility(View.GONE);
			} else {
				ImageView b = (ImageView) findViewById(R.id.style);
				b.setImageResource(R.drawable.style);
				Toast.makeText(this, "please select the images first",
						Toast.LENGTH_SHORT).show();
			}

			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.gallery).setVisibility(View.GONE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);
			break;
		// Hides every overlay and helper view first so that only the collage content ends up in
		// the rendered bitmap.
		case R.id.done:

			if (croppedtempBitmapList != null) {
				((ImageView) findViewById(R.id.done))
						.setImageResource(R.drawable.done);
				((ImageView) findViewById(R.id.effects))
						.setImageResource(R.drawable.effects);
				((ImageView) findViewById(R.id.style))
						.setImageResource(R.drawable.style);
				findViewById(R.id.textItem_linarView)
						.setVisibility(View.GONE);
				findViewById(R.id.frame_gallery).setVisibility(View.GONE);
				findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
				findViewById(R.id.gallery).setVisibility(View.GONE);
				selV.setVisibility(View.GONE);
				selV.visible = false;
				MyView.visibility = false;
				RelativeLayout main_relative = (RelativeLayout) findViewById(R.id.myview);
				// Measures and lays out myview again at its layout param size before drawing it.
				// See getBitmapFromView.
				finalBitmap = getBitmapFromView(main_relative);
				if (finalBitmap != null) {
					try {
					Intent in = new Intent(this, Final_J_Activity.class);
					startActivity(in);
					finish();
					} catch (ActivityNotFoundException anfe) {

					}
					catch (Exception e) {
						
					}
				}
			} else {
				Toast.makeText(this, "please select the images first",
						Toast.LENGTH_SHORT).show();
			}
			break;

		// Returns from the secondary toolbar to the main one and closes the text, frame and
		// sticker panels.
		case R.id.back:
			ImageView b = (ImageView) findViewById(R.id.style);
			b.setImageResource(R.drawable.style);
			findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_linear_back).setVisibility(View.GONE);
			findViewById(R.id.gallery).setVisibility(View.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			break;

		// The first text tap opens the text editor directly. Later taps show the text tools bar
		// instead, which smilyBarClick also shows after the text is confirmed.
		case R.id.text:

			((ImageView) findViewById(R.id.text)).setImageResource(R.drawable.text);
			((ImageView) findViewById(R.id.frame)).setImageResource(R.drawable.frames);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.sticker)).setImageResource(R.drawable.stickers);

			if (firsttimetext) {
				findViewById(R.id.done_btn).setBackgroundResource(R.drawable.text_button_normal);
				findViewById(R.id.text_smily_inner_layout).setVisibility(View.VISIBLE);
				EditText ed = (EditText) findViewById(R.id.edit_text);
				ed.setVisibility(View.VISIBLE);
				ed.invalidate();
				ed.setTextColor(Color.BLACK);
				ed.setTextSize(32);
				firsttimetext = false;
			}else
			findViewById(R.id.textItem_linarView).setVisibility(View.VISIBLE);
			break;

		// Shows only the frame gallery, hiding the text tools and the sticker gallery.
		case R.id.frame:

			((ImageView) findViewById(R.id.frame)).setImageResource(R.drawable.frames);
			((ImageView) findViewById(R.id.text)).setImageResource(R.drawable.text);
			((ImageView) findViewById(R.id.sticker)).setImageResource(R.drawable.stickers);
			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.VISIBLE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			break;

		// Shows only the sticker gallery, hiding the text tools and the frame gallery.
		case R.id.sticker:
			((ImageView) findViewById(R.id.sticker)).setImageResource(R.drawable.stickers);
			((ImageView) findViewById(R.id.frame)).setImageResource(R.drawable.frames);
			((ImageView) findViewById(R.id.text)).setImageResource(R.drawable.text);
			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Builds the color picker, the SelectionView over rectList, and the doodle row. Both panels
	 * start hidden until the paint button shows them.
	 */
	public void initializeOtherThings() {

		colorpicker = new ColorPickerView(mContext, this);
		selV = new SelectionView(mContext, screenWidth, screenWidth, rectList);
		((LinearLayout) findViewById(R.id.colorpicker)).addView(colorpicker);
		findViewById(R.id.colorpicker).setVisibility(View.GONE);

		// The doodle row is split into fifths: the color chooser takes w, the seek bar 3w and undo
		// w, filling the screen width. Example: at 1080 px, w = 216 and every control is 108 px
		// tall.
		int w = screenWidth / 5;
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.doodleItems);
		ccv = new ColorChooserView(mContext, this, w, w / 2);
		ll1.addView(ccv, 0);

		// Its last argument, 2, matches the paintStroke case of onMySeekBarChangeListener.
		MySeekBar seekBar1 = new MySeekBar(mContext, this, 3 * w, w / 2, 2);
		ll1.addView(seekBar1, 1);

		ImageView undo = (ImageView) findViewById(R.id.undo);
		undo.setLayoutParams(new LinearLayout.LayoutParams(w, w / 2));
		undo.setOnClickListener(this);

		ll1.setVisibility(View.GONE);
	}

	/**
	 * Requires paintView, which setOtherViews creates in onCreate. It runs only on the first paint
	 * tap.
	 */
	void DoodleModeStart() {

		paintView.visibility = true;
		paintView.prepareToDraw();
	}

	/**
	 * Places the picker at the frame view's X and Y, then copies its current color into paintColor
	 * and the color chooser.
	 */
	void showColorPicker() {

		colorpicker.setCoordinates(curFrameView.X, curFrameView.Y);
		colorPickerViewListener();
		colorpicker.visible = true;
	}

	/**
	 * Resets scale and corner radius and puts a new FrameView for the given rectangles into the
	 * frameView container. removeAllViews ensures only one frame view is shown.
	 */
	public void startMyApplication(RectangleList _rectList) {
		rectList = _rectList;
		roundedRadius = 0;
		curScale = 1f;
		// CREATE FRAME VIEW
		curFrameView = new FrameView(wScreenWidth,this, rectList);

		RelativeLayout frameViewLayout = (RelativeLayout) findViewById(R.id.frameView);
		frameViewLayout.removeAllViews();
		curFrameView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		frameViewLayout.addView(curFrameView);
	}

	/**
	 * Creates one MyImageView per rectangle, with index i, and draws photo j into rectangle j.
	 * croppedtempBitmapList must hold at least as many entries as there are rectangles, otherwise
	 * get throws.
	 */
	public void setViewsAfterCroppedBitmap() {
		curFrameView.visible = true;
		curFrameView.invalidate();
		imageViewList = new ArrayList<MyImageView>();
		number = rectList.list.size();
		for (int i = 0; i < number; i++) {
			MyRectangle mr = rectList.list.get(i);
			imageViewList.add(new MyImageView(new ImageView(this), mr, i));
		}
		getImageViewLayout(imageViewList, rectList);
		for (int j = 0; j < number; j++) {
			MyImageView miv = imageViewList.get(j);
			miv.drawImage(croppedtempBitmapList.get(j));
		}
	}

	/**
	 * Creates the doodle surface with no attribute set and places it in the paintview container.
	 */
	public void setOtherViews() {
		paintView = new PaintingView(this, null, 0);

		getPaintViewLayout(null);

	}

	/**
	 * The container is the padded square: for 1080 px with padding 8 it is 1064 × 1064 with 8 px
	 * margins. The PaintingView inside is given the full screen width on each side.
	 */
	public void getPaintViewLayout(ArrayList<PaintingView> pvList) {

		RelativeLayout paintLayout = (RelativeLayout) findViewById(R.id.paintview);
		paintLayout.removeAllViews();
		int totalWidth = screenWidth - (2 * padding);
		RelativeLayout.LayoutParams  outerParams = new RelativeLayout.LayoutParams (
				totalWidth, totalWidth);
		outerParams.setMargins(padding, padding, padding, padding);
		paintLayout.setLayoutParams(outerParams);
		paintView.setLayoutParams(new RelativeLayout.LayoutParams (
				screenWidth, screenWidth));
		paintLayout.addView(paintView);
	}

	/**
	 * Positions each MyView inside the padded square by margins taken from its rectangle. The
	 * right and bottom margins are screenWidth minus the rectangle's right and bottom edges.
	 */
	public void getResizeViewLayout(ArrayList<MyView> rvlist) {

		RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
		outer.removeAllViews();
		int totalWidth = screenWidth - (2 * padding);
		RelativeLayout.LayoutParams  outerParams = new RelativeLayout.LayoutParams (
				totalWidth, totalWidth);
		outerParams.setMargins(padding, padding, padding, padding);
		outer.setLayoutParams(outerParams);
		for (MyView rv : rvlist) {
			MyRectangle mr = rv.rect;
			RelativeLayout.LayoutParams  innerParams = new RelativeLayout.LayoutParams (
					mr.getWidth(), mr.getHeight());
			// Example: a rectangle from 0,0 to 540,540 on a 1080 px screen gets margins 0, 0, 540,
			// 540.
			innerParams.setMargins((int) mr.r.left, (int) mr.r.top,
					(int) (screenWidth - mr.r.right),
					(int) (screenWidth - mr.r.bottom));
			rv.setLayoutParams(innerParams);
			outer.addView(rv);
		}
	}

	/**
	 * Same padded square as the paint layer. Each photo view is sized to its rectangle and placed
	 * by its left and top edges only, with 0 for the right and bottom margins.
	 */
	void getImageViewLayout(ArrayList<MyImageView> ivList,
			RectangleList _rectList) {

		RelativeLayout outer = (RelativeLayout) findViewById(R.id.curImageViews);
		outer.removeAllViews();
		int totalWidth = screenWidth - (2 * padding);
		RelativeLayout.LayoutParams  outerParams = new RelativeLayout.LayoutParams (
				totalWidth, totalWidth);
		outerParams.setMargins(padding, padding, padding, padding);
		outer.setLayoutParams(outerParams);
		for (MyImageView iv : ivList) {
			MyRectangle mr = iv.rect;
			RelativeLayout.LayoutParams  innerParams = new RelativeLayout.LayoutParams (
					mr.getWidth(), mr.getHeight());
			innerParams.setMargins((int) mr.r.left, (int) mr.r.top, 0,
					0);
			iv.imageView.setLayoutParams(innerParams);
			outer.addView(iv.imageView);
		}
	}

	/**
	 * Click handler for the text toolbar buttons: edit, color, font and size.
	 */
	public void textClick(View view) {

		switch (view.getId()) {

		case R.id.edit_btn:
			findViewById(R.id.done_btn).setBackgroundResource(R.drawable.text_button_normal);
			findViewById(R.id.text_smily_inner_layout)
					.setVisibility(View.VISIBLE);
			EditText ed = (EditText) findViewById(R.id.edit_text);
			ed.setVisibility(View.VISIBLE);
			ed.setTextColor(Color.BLACK);
			ed.setTextSize(32);
			textView.setVisibility(View.VISIBLE);
			break;

		// Opens an AmbilWarnaDialog starting at initialColor with a ColorChooser as its listener.
		// Any exception from building or showing the dialog is logged and the tap is ignored.
		case R.id.color_btn:
			try {
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
						initialColor, new ColorChooser(this, initialColor));
				dialog.show();
			} catch (Exception painte) {
				Log.i("check", "textClick " + painte);
			}
			break;

		case R.id.font_btn:
			openCustomFontDialog();
			break;
		case R.id.size_btn:

			sizeDialog();
			break;
		}
	}

	/**
	 * Shows the font list in a full-screen translucent dialog anchored top-left. A tap loads the
	 * matching font from assets and applies it to the text view.
	 */
	void openCustomFontDialog() {

		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.font_list, null, false);
		ListView lv = (ListView) view.findViewById(R.id.id_list_view);
		// The adapter gets both arrays, so fonts and fontforList must line up by position.
		lv.setAdapter(new Font_J_Adapter(this, fonts, fontforList));
		lv.setTextFilterEnabled(true);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.requestFocus(0);

		final Dialog listDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		listDialog.setTitle("Select Font");
		listDialog.setContentView(view);
		listDialog.setCancelable(true);
		listDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
		listDialog.show();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Apply the chosen font to the text and make sure it is shown

				Typeface face = Typeface.createFromAsset(getAssets(),
						fonts[position]);
				// Either branch applies the typeface; the else branch also makes the hidden text
				// view visible.
				textView.invalidate();
				if (textView.isShown()) {
					textView.setTypeface(face);
				} else {

					textView.setTypeface(face);
					textView.setVisibility(View.VISIBLE);
				}
				listDialog.dismiss();
			}

		});

	}

	/**
	 * The done button copies the edit box text into the label, hides the editor and keyboard, and
	 * shows the text tools bar.
	 */
	public void smilyBarClick(View view) {

		switch (view.getId()) {

		case R.id.done_btn:
			findViewById(R.id.done_btn).setBackgroundResource(R.drawable.text_button_rollover);
			findViewById(R.id.text_smily_inner_layout)
					.setVisibility(View.GONE);
			findViewById(R.id.textItem_linarView).setVisibility(View.VISIBLE);
			hideSoftKeyBoardOnTabClicked(view);
			// Copies the EditText content into the collage label.
			textView.setText(((EditText) findViewById(R.id.edit_text))
					.getText());
			textView.invalidate();
			textView.setVisibility(View.VISIBLE);
			 
			break;
		}
	}


	/**
	 * Lets the user pick a text size from 20 to 55 sp. Each move of the bar resizes the label
	 * immediately.
	 */
	private void sizeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Adjust Text Size");
		SeekBar sb = new SeekBar(this);
		// A range of 0 to 35 plus the offset of 20 gives 20 to 55 sp. Example: progress 12 gives
		// size 32.
		sb.setMax(35);
		sb.setProgress(sizeProgress - 20);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView tv = (TextView) findViewById(R.id.text_view);
				sizeProgress = progress + 20;
				tv.setTextSize(sizeProgress);
				tv.invalidate();
			}
		});

		builder.setView(sb);
		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create();
		builder.show();
	}

	/**
	 * Hides the soft keyboard using the window token of the tapped view. A null view does nothing.
	 */
	private void hideSoftKeyBoardOnTabClicked(View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Renders a view into a new bitmap at its layout param size. The width and height in the
	 * layout params must be pixel values, because MATCH_PARENT or WRAP_CONTENT would be passed as
	 * negative sizes with EXACTLY.
	 */
	Bitmap getBitmapFromView(View v) {

		int widthSpec = View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width,
		        View.MeasureSpec.EXACTLY);

		int heightSpec = View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height,
		        View.MeasureSpec.EXACTLY);

		v.measure(widthSpec, heightSpec);

		// Lays the view out at 0,0 so that drawing starts at the bitmap origin.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		// RGB_565 uses 2 bytes per pixel and has no alpha. Example: 1080 × 1080 takes 2,332,800
		// bytes.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Adds a sticker at the top-left of the sticker layer, gives it a fresh view id, and wires
	 * dragging and long-press deletion to it.
	 */
	void drawSticker(final int resourceID) {
		// At most five stickers are kept in the stickers array; a new one takes the first free
		// place, which a deleted sticker frees, and further taps are ignored while all are taken.
		stickerCounter = Arrays.asList(stickers).indexOf(null);
		if (stickerCounter >= 0) {
			removeCase = false;

			stickers[stickerCounter] = new ImageView(this);
			stickers[stickerCounter].setImageResource(resourceID);
			// The id comes from sticker_no, which only increases. The move handler finds the
			// sticker again by this id.
			stickers[stickerCounter].setId(sticker_no);
			sticker_no++;
			RelativeLayout.LayoutParams  lp = new RelativeLayout.LayoutParams (
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			lp.addRule(RelativeLayout.ALIGN_LEFT);

			parent_of_sticker.addView(stickers[stickerCounter], lp);

			// Each sticker gets its own listener. Its fields hold the touch position and margins
			// from the last ACTION_DOWN.
			stickers[stickerCounter]
					.setOnTouchListener(new View.OnTouchListener() {

						float mLastTouchX;
						float mLastTouchY;
						float mPosX;
						float mPosY;

						int x1;
						int y1;

						public boolean onTouch(View v, MotionEvent event) {
							Log.i("ontouch", "sticker toched  ...");

							// The pressed view and the pressed flag are activity fields, shared
							// with deletePromptTimer.
							pressed_view = v;
							isPressed = true;

							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {

								Log.i("ontouch", "sticker toched down...");
								RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams ) v
										.getLayoutParams();

								final float x = event.getRawX();
								final float y = event.getRawY();
								mLastTouchX = x;
								mLastTouchY = y;

								// Saves the margins at touch-down. Moves are applied relative to
								// them, not added up step by step.
								x1 = lp.leftMargin;
								y1 = lp.topMargin;

								// long press starts the delete prompt timer
								deletePromptTimer.start();

								break;
							}
							// Clearing isPressed means the timer's onFinish no longer shows the
							// delete prompt for this press.
							case MotionEvent.ACTION_UP:
								isPressed = false;
								break;
							case MotionEvent.ACTION_MOVE: {

								Log.i("ontouch", "sticker toched move...");

								// The view is looked up again by its id, which is why each sticker
								// needs a distinct id.
								ImageView img = (ImageView) findViewById(v
										.getId());

								RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams (
										img.getLayoutParams());

								int x_cord = (int) event.getRawX();
								int y_cord = (int) event.getRawY();

								// Raw screen coordinates are used, so the delta does not depend on
								// the sticker's own movement.
								final float dx = x_cord - mLastTouchX;
								final float dy = y_cord - mLastTouchY;

								// A drag of more than 10 px on either axis cancels the pending
								// delete prompt.
								if (Math.abs(dx) > 10 || Math.abs(dy) > 10)
									deletePromptTimer.cancel();

								// Example: starting from left margin 100 and moving 40 px right
								// gives 140. For a 200 px wide sticker on a 1080 px screen, the
								// left margin is capped at 880.
								mPosX = x1 + dx;
								mPosY = y1 + dy;

								// keep the sticker inside the square collage area
								if (mPosX + img.getWidth() > screenWidth)
									mPosX = screenWidth - img.getWidth();

								if (mPosY + img.getHeight() > screenWidth)
									mPosY = screenWidth - img.getHeight();

								if (mPosX <= 0)
									mPosX = 0;

								if (mPosY <= 0)
									mPosY = 0;

								// The lower clamp runs last, so a sticker larger than the square
								// is pinned at 0.
								params.leftMargin = (int) mPosX;
								params.topMargin = (int) mPosY;

								img.setLayoutParams(params);

								break;
							}
							}

							// Returning true consumes every event, so the sticker keeps receiving
							// MOVE and UP after DOWN.
							return true;
						}
					});

			stickerCounter++;
		}
	}

	/**
	 * Callback for the custom seek bars, keyed by the id each one reports.
	 */
	public void onMySeekBarChangeListener(int id, float progress) {

		switch (id) {
		case 0:
			// Example: progress 20 gives 0.2, which is raised to the 0.3 minimum, and progress 150
			// gives 1.5, which is capped at 1.
			curScale = progress / 100f;

			if (curScale > 1f) {
				curScale = 1f;
			} else if (curScale < 0.3) {
				curScale = 0.3f;
			}
			break;
		case 1:
			// Example: progress 50 gives a corner radius of 65.
			roundedRadius = (int) (1.3f * progress);
			break;
		case 2:
			// Example: progress 100 gives a stroke of 20, the starting value of paintStroke.
			paintStroke = 0.2f * progress;
			break;

		}

	}

	/**
	 * Reads the picker's current color into paintColor and shows it in the color chooser swatch.
	 */
	public void colorPickerViewListener() {
		paintColor = colorpicker.getColor();
		ccv.changeColor(paintColor);
	}

	/**
	 * A one-second timer started on each sticker touch-down. When it finishes it offers deletion
	 * only if the finger is still down and has not dragged past the threshold.
	 */
	final CountDownTimer deletePromptTimer = new CountDownTimer(1000, 1000) {
		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {
			// isPressed is false after ACTION_UP, so a quick tap never reaches the dialog.
			if (isPressed) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Edit_J_Activity.this);
				builder.setMessage("Delete this sticker?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										((ImageView) pressed_view)
												.setImageBitmap(null);
										// Deleting clears the sticker's image and records its id.
										// The view itself stays in the layout.
										removeCase = true;
										removeId = pressed_view.getId();
										// Freeing the array slot lets the next drawSticker call
										// reuse it, so five stickers can again be visible at once.
										stickers[Arrays.asList(stickers).indexOf(pressed_view)] = null;
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				this.cancel();
			}
		}
	};

	/**
	 * When the secondary toolbar is open, back returns to the main toolbar and closes every panel.
	 * Otherwise it asks before finishing and discarding all edits.
	 */
	@Override
	public void onBackPressed() {

		blbr = (LinearLayout) findViewById(R.id.bottom_linear_back);
		if (blbr.getVisibility() == View.VISIBLE) {
			findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_linear_back).setVisibility(View.GONE);
			findViewById(R.id.bottom_linear_back).setVisibility(View.GONE);
			findViewById(R.id.gallery).setVisibility(View.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.text_smily_inner_layout).setVisibility(View.GONE);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("All changes will be lost, do u want to continue ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	protected void onStart() {

		super.onStart();

		
	}

	@Override
	protected void onStop() {

		super.onStop();
		

	}

	/**
	 * Filters the selected photo off the UI thread. onPreExecute and onPostExecute run on the UI
	 * thread and use selV.selected, so the selection should not change while the task runs.
	 */
	private class EffectsBackgroundTasks extends AsyncTask<Void, Void, Void> {

		 private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Adds the selection view to myview the first time, as doNormaleffect does.
			if (firstTimecropped) {
				selV.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				((RelativeLayout) findViewById(R.id.myview)).addView(selV);
				selV.setVisibility(View.VISIBLE);
				selV.visible = true;
				firstTimecropped = false;
			}

			// Stores the tapped position in previous_pos, the same field doNormaleffect uses for
			// the highlighted icon.
			previous_pos = position;
			if (!effectprogress.isShowing()) {
				effectprogress.show();
			}
		}

		/**
		 * Decodes the original file for the selected index and replaces the list entry with
		 * allEffects(position − 1) of it. Each effect therefore starts from the unfiltered photo.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Reloading from the cache file drops any earlier effect on this photo.
				croppedtempBitmapList.set(selV.selected, BitmapFactory.decodeFile(cachePath + selV.selected
						+ ".jpg"));
				Bitmap mutBitmap = croppedtempBitmapList.get(selV.selected);
				croppedtempBitmapList.set(selV.selected,
						applyEffect.allEffects(position - 1, mutBitmap));
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError, recycles the current bitmap and retries the decode and
				// filter once. An error during the retry is not caught here.
				croppedtempBitmapList.get(selV.selected).recycle();
				croppedtempBitmapList.set(selV.selected, BitmapFactory.decodeFile(cachePath + selV.selected
						+ ".jpg"));
				Bitmap mutBitmap = croppedtempBitmapList.get(selV.selected);
				croppedtempBitmapList.set(selV.selected,
						applyEffect.allEffects(position - 1, mutBitmap));
			} catch (NullPointerException ne) {
				// On NullPointerException, the entry is set to a plain decode of the file with no
				// effect.
				croppedtempBitmapList.set(selV.selected, BitmapFactory.decodeFile(cachePath + selV.selected
						+ ".jpg"));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Draws the result into the view of the same index and refreshes the image container
			// before closing the progress dialog.
			MyImageView miv = imageViewList.get(selV.selected);
			miv.drawImage(croppedtempBitmapList.get(selV.selected));
			findViewById(R.id.curImageViews).invalidate();
			if (effectprogress.isShowing())
				effectprogress.dismiss();

		}

	}
}
