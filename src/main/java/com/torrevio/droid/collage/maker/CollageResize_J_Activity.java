/*
 * Lets the user fill each cell of a collage layout with a picture from the gallery, the camera or
 * a Facebook picker, then saves a crop of every filled cell to a cache folder and hands off to
 * Edit_J_Activity. onCreate builds an ApplicationCore from screen width, layout_id and padding,
 * and its RectangleList flows through startMyApplication and setResizeViews into one MyView per
 * rectangle. chooseImage opens a source dialog whose pickers use the cell's id as request code,
 * and onActivityResult treats that code as an index into rvList. BitmapLoader or FetchFbPhoto then
 * decode the picture off the UI thread and refresh the frame. Static fields such as number,
 * curMode, fb_selected, dpi and padding carry state between these steps.
 */
package com.torrevio.droid.collage.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.picphotos.FacebookImage;
import com.zenmetia.classes.FrameView;
import com.zenmetia.classes.MyImageView;
import com.zenmetia.classes.MyRectangle;
import com.zenmetia.classes.MyView;
import com.zenmetia.classes.PaintingView;
import com.zenmetia.classes.RectangleList;
import com.zenmetia.classes.SelectionView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class CollageResize_J_Activity extends Activity implements
		View.OnClickListener {
	static Bitmap finalBitmap;
	int layout_id;
	private Uri URI;
	private int ID;
	private Intent starterIntent;
	/**
	 * Count of cells, reset from rectList by setResizeViews, setViewsAfterCroppedBitmap and
	 * setOtherViews and decremented by checkRectangles; loops use it as their bound and
	 * onActivityResult uses it to accept request codes.
	 */
	static int number;
	/**
	 * Set by openFacebook just before the picker starts, then read and cleared by onActivityResult
	 * to send the result to FetchFbPhoto instead of the file loader.
	 */
	public static boolean fb_selected = false;
	/**
	 * When CHANGEIMAGE, the three source-opening methods first redraw other filled cells onto
	 * croppedtempBitmapList, and chooseImage asks for confirmation even for an empty cell.
	 */
	static Mode curMode;
	/**
	 * Set once the capture intent has started; tells onActivityResult to read the picture from
	 * IMAGE_PATH rather than from the returned intent.
	 */
	boolean camera_selected = false;
	public static float curScale = 1.0f;
	boolean saved = false;
	/**
	 * One MyView per rectangle, in the same order as rectList.list, so a cell's position here is
	 * the request code used by the pickers.
	 */
	ArrayList<MyView> rvList;
	ArrayList<MyImageView> imageViewList;
	/**
	 * Stays null until checkRectangles runs; the done button and both loaders test it for null to
	 * tell whether a crop pass has happened.
	 */
	private ArrayList<Bitmap> croppedtempBitmapList;
	/**
	 * Margin on each side of the square collage area, set once in onCreate from the screen width.
	 */
	public static int padding;
	static int wScreenWidth;
	public static int imageSelected, roundedRadius = 0,
			initialColor = Color.RED;
	private CollageCreator frameMagic;
	private ApplicationCore layoutCore;
	ImageView myframe;
	ProgressDialog progress;
	RectangleList rectList;
	ImageView iv;
	Context mContext;
	PaintingView paintView;
	/**
	 * Cache folder for cell crops: clearCache deletes it, saveBitmapToFile recreates it with files
	 * named by index, and its path goes to Edit_J_Activity as cachePath.
	 */
	final String LOCAL_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/TCollageMaker/";
	String TEMP_FILE_NAME = null;
	/**
	 * Fixed file the camera writes into through EXTRA_OUTPUT; onActivityResult loads from it
	 * whenever camera_selected is set.
	 */
	private final String IMAGE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/CollageMaker/collage_creator.png";
	FrameView curFrameView;
	private int total;
	public static int dpi;
	public int totalFiles;
	private ProgressDialog progressDialog;
	SelectionView selV;

	final int SELECT_FACEBOOK = 102;
	final int SELECT_GALLERY = 103;
	boolean firstTimecropped = true;
	boolean effectCheck = true;
	View previous = null;
	int previous_pos = 0;
	int st = 0;

	enum Mode {
		CHANGEIMAGE, DOODLE, CANCEL
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.resize_j_activity);

		// show() does not block, so setup below still runs while the storage dialog is up; both of
		// its buttons finish the activity.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("SD Card Not Found !!")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();

									CollageResize_J_Activity.this.finish();

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.cancel();

									CollageResize_J_Activity.this.finish();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Kept static because BitmapLoader and decodeBitmap size pictures differently at
		// DENSITY_XHIGH.
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		dpi = metrics.densityDpi;

		this.starterIntent = this.getIntent();
		mContext = this;

		// Static values survive from a previous instance, so they are reset here before the views
		// are built.
		roundedRadius = 0;
		imageSelected = 0;
		curScale = 1.0f;
		final DisplayMetrics d = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(d);
		wScreenWidth = d.widthPixels;
		this.frameMagic = (CollageCreator) this.getApplication();
		this.setViews();

		// Worked example: a 720 px wide screen gives (980 * 1.2) / 180 = 6.53, cast to 6; a 1080
		// px screen gives 1608 / 180 = 8.93, cast to 8.
		padding = (int) (((wScreenWidth + 260) * 1.2f) / 180);
		// Falls back to 0 when the starting intent carries no layout_id.
		this.layout_id = this.getIntent().getIntExtra("layout_id", 0);

		this.layoutCore = new ApplicationCore(wScreenWidth, this.layout_id,
				padding);
		// generateList's rectangles become the frame and one resize view per cell.
		this.startMyApplication(layoutCore.generateList());

		// On low and medium density screens the header is hidden; any failure here is ignored so
		// the screen still opens.
		try {

			final DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			if ((dm.densityDpi == DisplayMetrics.DENSITY_LOW)
					|| (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM)) {
				this.findViewById(R.id.bheader).setVisibility(View.GONE);
			}
		} catch (final Exception e) {
		}

		Toast.makeText(getApplicationContext(), "Click Over Empty Area To Add An Image",
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Both buttons route to onClick, which switches on the view id.
	 */
	private void setViews() {
		this.findViewById(R.id.newpic).setOnClickListener(this);

		this.findViewById(R.id.done).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		case R.id.newpic:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Confirming restarts this activity from the same starting intent and finishes the
			// current one, which drops every chosen picture.
			builder.setMessage("All changes will be lost, do u want to continue ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									CollageResize_J_Activity.this
											.startActivity(starterIntent);
									finish();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.cancel();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
			break;

		case R.id.done:
			// Blocks only when some cell is still empty and no crop pass has run; otherwise the
			// crops are saved and the editor is started.
			if (!this.checkImages() && (this.croppedtempBitmapList == null)) {
				try {
					Toast.makeText(this, "please select the images first",
							Toast.LENGTH_SHORT).show();
				} catch (final Exception e) {
				}
				return;
			} else {
				// Taken from rvList before checkRectangles, which can remove empty cells from the
				// list.
				this.total = this.rvList.size();
				// The progress dialog is made and shown on its own looper thread while the crops
				// are saved on this thread, and dismissed there before that thread ends.
				final HandlerThread progressThread = new HandlerThread("progress");
				progressThread.start();
				final Handler progressHandler = new Handler(progressThread.getLooper());
				progressHandler.post(new Runnable() {
					public void run() {
						progressDialog = new ProgressDialog(CollageResize_J_Activity.this);
						progressDialog.setMessage("Please Wait...");
						progressDialog.setCancelable(false);
						progressDialog.show();
					}
				});
				// Any exception from saving or recycling is swallowed, so the hand-off to the
				// editor still happens.
				try {

					this.checkRectangles();
					for (int i = 0; i < this.croppedtempBitmapList.size(); i++) {
						this.croppedtempBitmapList.get(i).recycle();
					}
				} catch (final Exception e) {
				}
				progressHandler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
					}
				});
				// quitSafely lets the already posted dismiss run before the looper stops.
				progressThread.quitSafely();

				final File dirfl = new File(this.LOCAL_PATH);
				if (dirfl.isDirectory()) {
					Log.i("icheck", "directory present ");
				}
				// The editor receives the layout id, the cell count and the folder holding the
				// saved crops.
				final Intent intent = new Intent(CollageResize_J_Activity.this,
						Edit_J_Activity.class);
				intent.putExtra("layout_id", this.layout_id);
				intent.putExtra("total", this.total);
				intent.putExtra("cachePath", this.LOCAL_PATH);
				this.startActivity(intent);
				this.finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches background callbacks and removes all children under the root view so they can
		// be freed with this activity.
		super.onDestroy();
		this.unbindDrawables(this.findViewById(R.id.relate));
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Keeps the last chosen cell index and the last picked image URI across recreation, for
		// example while the camera or gallery is in front.
		outState.putInt("rvId", this.ID);
		outState.putParcelable("imageUri", this.URI);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		this.ID = savedInstanceState.getInt("rvId");
		this.URI = savedInstanceState.getParcelable("imageUri");

	}

	/**
	 * Depth first: each background drawable loses its callback, children are unbound before their
	 * parent's children are removed.
	 */
	private void unbindDrawables(final View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				this.unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to LOCAL_PATH plus fileIndex, creating the folder
	 * when missing; returns true only when no exception occurred, otherwise prints the trace and
	 * returns false.
	 */
	public boolean saveBitmapToFile(final Bitmap imageBitmap,
			final String fileIndex) {
		boolean result = false;
		try {
			final File folder = new File(this.LOCAL_PATH);
			if (!folder.exists()) {
				folder.mkdir();
			}
			final File f = new File(this.LOCAL_PATH + fileIndex);
			// createNewFile returns false when the file already exists, so the old file is deleted
			// and recreated to replace stale content.
			if (!f.createNewFile()) {
				f.delete();
				f.createNewFile();
			}
			try (final FileOutputStream writeToFile = new FileOutputStream(f)) {

				// The whole JPEG is compressed into memory first and then written in one call.
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				final byte[] rawImageBytes = baos.toByteArray();
				writeToFile.write(rawImageBytes);
				writeToFile.flush();
			}
			result = true;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True only when every cell holds a bitmap; an empty rvList also gives true.
	 */
	private boolean checkImages() {
		for (final MyView myView : this.rvList) {
			if (myView.tempBitmap == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Resets scale and radius, replaces the frameView contents with a new FrameView over the
	 * rectangles, then builds the cell views on top.
	 */
	public void startMyApplication(final RectangleList rectangles) {
		this.rectList = rectangles;

		roundedRadius = 0;
		curScale = 1.0f;

		this.curFrameView = new FrameView(wScreenWidth, this, this.rectList);
		final RelativeLayout frameViewLayout = (RelativeLayout) this
				.findViewById(R.id.frameView);
		frameViewLayout.removeAllViews();
		this.curFrameView
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

		frameViewLayout.addView(this.curFrameView);
		setResizeViews(this.rectList);

	}

	/**
	 * Rebuilds rvList from scratch so indices match rectList.list, and resets number to the
	 * rectangle count.
	 */
	public void setResizeViews(final RectangleList rectangleList) {
		this.rectList = rectangleList;

		this.rvList = new ArrayList<MyView>();
		number = this.rectList.list.size();

		for (int i = 0; i < number; i++) {
			final MyRectangle mr = this.rectList.list.get(i);

			this.rvList.add(new MyView(getApplicationContext(), this, mr, i));
		}

		this.getResizeViewLayout(this.rvList);

	}

	/**
	 * Clears the cache, then walks the cells by index. An empty cell is removed from both rectList
	 * and rvList, and i and number are stepped back so the cell that slides into slot i is checked
	 * next. A filled cell triggers saving the crop of every filled cell as its index plus .jpg.
	 * Example with cells A and empty: i=0 saves 0.jpg from A; i=1 removes the empty cell, number
	 * becomes 1 and the loop ends.
	 */
	void checkRectangles() {
		MyView mv;
		this.clearCache();
		this.croppedtempBitmapList = new ArrayList<Bitmap>();
		// number, not rvList
		for (int i = 0; i < CollageResize_J_Activity.number; i++) {

			if (this.rvList.get(i).tempBitmap == null) {
				MyView.visibility = false;
				this.rectList.list.remove(i);
				this.rvList.remove(i);
				i--;
				CollageResize_J_Activity.number--;
			} else {
				for (int j = 0; j < this.rvList.size(); j++) {
					mv = this.rvList.get(j);
					this.TEMP_FILE_NAME = j + ".jpg";
					if (mv.tempBitmap != null) {

						this.saved = this.saveBitmapToFile(this.rvList.get(j)
								.cropBitmap(), j + ".jpg");
					}

				}
			}
		}
	}

	/**
	 * Deletes the cache folder itself as well as its contents; saveBitmapToFile recreates it on
	 * the next write.
	 */
	public void clearCache() {
		final File folder = new File(this.LOCAL_PATH);
		deleteRecursive(folder);
	}

	/**
	 * Children are deleted first because deleting a directory fails while it still has entries.
	 */
	static void deleteRecursive(final File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (final File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}

	/**
	 * Marks the frame visible, lays out one image view per rectangle and draws the matching crop
	 * in each, so croppedtempBitmapList needs at least number entries.
	 */
	public void setViewsAfterCroppedBitmap() {
		this.curFrameView.visible = true;
		this.curFrameView.invalidate();

		this.imageViewList = new ArrayList<MyImageView>();
		number = this.rectList.list.size();
		int i;
		for (i = 0; i < number; i++) {
			final MyRectangle mr = this.rectList.list.get(i);

			this.imageViewList.add(new MyImageView(new ImageView(this), mr, i));
		}
		this.getImageViewLayout(this.imageViewList, this.rectList);
		for (i = 0; i < number; i++) {

			final MyImageView miv = this.imageViewList.get(i);
			miv.drawImage(this.croppedtempBitmapList.get(i));

		}

	}

	/**
	 * Turns on markEmptyViews and rebuilds one image view per rectangle; the second layout call
	 * clears and rebuilds the same views again.
	 */
	public void setOtherViews() {
		this.curFrameView.visible = true;
		this.curFrameView.markEmptyViews = true;
		this.curFrameView.invalidate();

		this.imageViewList = new ArrayList<MyImageView>();
		number = this.rectList.list.size();
		for (int i = 0; i < number; i++) {
			final MyRectangle mr = this.rectList.list.get(i);

			this.imageViewList.add(new MyImageView(new ImageView(this), mr, i));
		}
		this.getImageViewLayout(this.imageViewList, this.rectList);

		this.getImageViewLayout(this.imageViewList, this.rectList);

	}

	/**
	 * The outer area is a square of wScreenWidth minus twice the padding, e.g. 720 - 2 * 6 = 708
	 * px. Each cell is sized to its rectangle and placed by left and top margins, with right and
	 * bottom margins taken as the screen width minus the rectangle's right and bottom edges.
	 */
	public void getResizeViewLayout(final ArrayList<MyView> rvlist) {
		final RelativeLayout outer = (RelativeLayout) this
				.findViewById(R.id.outer);
		outer.removeAllViews();
		final int totalWidth = wScreenWidth - (padding * 2);
		final RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(
				totalWidth, totalWidth);
		outerParams.setMargins(padding, padding, padding, padding);
		outer.setLayoutParams(outerParams);
		RelativeLayout.LayoutParams mp;

		for (final MyView rv : rvlist) {
			final MyRectangle mr = rv.rect;
			mp = new RelativeLayout.LayoutParams(mr.getWidth(), mr.getHeight());
			mp.setMargins((int) mr.r.left, (int) mr.r.top,
					(int) (wScreenWidth - mr.r.right),
					(int) (wScreenWidth - mr.r.bottom));
			rv.setLayoutParams(mp);
			outer.addView(rv);
		}
	}

	/**
	 * Same square container as getResizeViewLayout, but each image view is placed by left and top
	 * margins only.
	 */
	void getImageViewLayout(final ArrayList<MyImageView> ivList,
			final RectangleList rectangles) {
		final RelativeLayout outer = (RelativeLayout) this
				.findViewById(R.id.curImageViews);
		outer.removeAllViews();
		final int totalWidth = wScreenWidth - (padding * 2);
		final RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(
				totalWidth, totalWidth);
		outerParams.setMargins(padding, padding, padding, padding);
		outer.setLayoutParams(outerParams);
		RelativeLayout.LayoutParams mp;

		for (final MyImageView iv : ivList) {
			final MyRectangle mr = iv.rect;
			mp = new RelativeLayout.LayoutParams(mr.getWidth(), mr.getHeight());
			mp.setMargins((int) mr.r.left, (int) mr.r.top, 0, 0);
			iv.imageView.setLayoutParams(mp);
			outer.addView(iv.imageView);
		}
	}

	/**
	 * Records the cell's index as ID. A cell that already has a picture, or any cell in
	 * CHANGEIMAGE mode, first asks for confirmation: Yes recycles and drops the old bitmap and
	 * opens the chooser, while No clears choosingImage so the cell can be tapped again.
	 */
	public synchronized void chooseImage(final MyView rv) {

		final int rv_id = this.rvList.indexOf(rv);
		this.ID = rv_id;
		if ((rv.tempBitmap != null) || (curMode == Mode.CHANGEIMAGE)) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					this.mContext);
			builder.setMessage("Do you Really Want to change the image?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									// The cell is looked up again by index when the button is
									// pressed, not taken from the captured parameter.
									final MyView rvn = CollageResize_J_Activity.this.rvList
											.get(rv_id);
									if (rvn.tempBitmap != null) {
										rvn.tempBitmap.recycle();
										// The reference is cleared only once recycle has taken
										// effect.
										if (rvn.tempBitmap.isRecycled()) {
											rvn.tempBitmap = null;
										}
									}

									CollageResize_J_Activity.this
											.showChooseImageDialog(
													CollageResize_J_Activity.this,
													rvn);
									dialog.cancel();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									CollageResize_J_Activity.this.rvList
											.get(rv_id).choosingImage = false;

									dialog.cancel();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
		} else {

			this.showChooseImageDialog(this, rv);
		}
	}

	/**
	 * In CHANGEIMAGE mode every other filled cell is redrawn onto its entry in
	 * croppedtempBitmapList before the gallery opens; the pick is started with the cell's id as
	 * request code.
	 */
	void OpenGallery(final MyView rv) {
		if (curMode == Mode.CHANGEIMAGE) {

			for (int i = 0; i < number; i++) {
				final MyView rvN = this.rvList.get(i);
				if ((rvN != rv) && (rvN.tempBitmap != null)) {
					final Bitmap temp = this.croppedtempBitmapList.get(i);
					final Canvas c = new Canvas(temp);
					rvN.drawImage(c);
					rvN.choosingImage = false;
				}
			}
		}
		final Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, rv.id);

	}

	@Override
	public void onActivityResult(final int reqCode, final int resCode,
			final Intent data) {
		if (resCode != Activity.RESULT_OK) {

			// A cancelled pick clears choosingImage so the slot can be tapped again, and a
			// cancelled capture the camera flag, so the next result is not read as the camera's.
			this.camera_selected = false;
			// Codes at or above the cell count are not cell picks and are left untouched.
			if (reqCode < number) {

				this.rvList.get(reqCode).choosingImage = false;
			}
		} else {
			if (reqCode < number) {
				// The Facebook picker is expected to return the photo's address as a String extra
				// named bitmap; if it is malformed img_value stays null, the download in
				// FetchFbPhoto then fails, and the user sees the no-photo toast.
				if (fb_selected) {

					fb_selected = false;
					if (data != null) {
						URL img_value = null;
						final MyView rv = this.rvList.get(reqCode);
						try {
							img_value = new URL((String) data.getExtras().get("bitmap"));
						} catch (final MalformedURLException e) {
							e.printStackTrace();
						}
						new FetchFbPhoto(img_value, rv).execute();
					}

				} else {

					final Uri fileUri = Uri.fromFile(new File(this.IMAGE_PATH));
					final MyView rv = this.rvList.get(reqCode);
					if (this.camera_selected) {

						if (fileUri != null) {
							this.URI = fileUri;
							rv.rect.setImageUri(fileUri);
						} else {

							Toast.makeText(this, "SD card Not Mounted",
									Toast.LENGTH_SHORT).show();
						}
						this.camera_selected = false;
					} else {
						// When the intent or its data is null, the exception is swallowed and
						// loadImage below still runs with whatever URI the cell's rectangle
						// already holds.
						try {

							if (data.getData() != null) {
								this.URI = data.getData();
								rv.rect.setImageUri(data.getData());
							} else {

								Toast.makeText(this, "SD card Not Mounted",
										Toast.LENGTH_SHORT).show();
							}

						} catch (final Exception e) {
						}
					}
					// Camera and gallery results both end in the same asynchronous decode.
					this.loadImage(rv);
				}

			}
		}
	}

	/**
	 * Makes sure the CollageMaker folder exists so the camera can write IMAGE_PATH;
	 * camera_selected is set only after startActivityForResult returns without throwing.
	 */
	private void opencamera(final MyView rv) {
		if (curMode == Mode.CHANGEIMAGE) {

			for (int i = 0; i < number; i++) {
				final MyView rvN = this.rvList.get(i);
				if ((rvN != rv) && (rvN.tempBitmap != null)) {
					final Bitmap temp = this.croppedtempBitmapList.get(i);
					final Canvas c = new Canvas(temp);
					rvN.drawImage(c);
					rvN.choosingImage = false;
				}
			}
		}

		this.createDirectory();
		final Intent iSelectCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			final File file = new File(this.IMAGE_PATH);
			final Uri fileUri = Uri.fromFile(file);
			iSelectCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			this.startActivityForResult(iSelectCamera, rv.id);
			this.camera_selected = true;
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates a single folder level, and only while external storage is mounted.
	 */
	private void createDirectory() {
		String cameraFolderPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/CollageMaker/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final File folder = new File(cameraFolderPath);
			if (!folder.exists()) {
				folder.mkdir();
			}
		}
	}

	public synchronized void loadImage(final MyView rv) {

		final BitmapLoader bl = new BitmapLoader();
		bl.execute(rv);
	}

	/**
	 * Decodes one cell's picture from its rectangle's URI at a size matched to the rectangle,
	 * rotates it upright, and on the UI thread gives it to the cell and refreshes the frame, with
	 * a progress dialog shown meanwhile.
	 */
	public class BitmapLoader extends AsyncTask<MyView, Void, Bitmap> {
		private ProgressDialog progressDialog;
		MyView myView = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = ProgressDialog.show(
					CollageResize_J_Activity.this, "", "Please Wait..");
		}

		@Override
		protected Bitmap doInBackground(final MyView... rvlist) {
			Bitmap temp = null;
			int req;
			if (rvlist.length != 0) {
				// Only the first non-null cell is handled because the loop returns inside; an
				// all-null array returns null with myView still null.
				for (final MyView rv : rvlist) {
					if (rv == null) {

						continue;
					} else {
						myView = rv;
						// The longer rectangle side is used for both requested dimensions, e.g. a
						// 300 x 200 rectangle is decoded against 300 x 300 away from XHIGH
						// screens.
						req = (int) Math.max(rv.rect.r.height(),
								rv.rect.r.width());

						if (dpi == DisplayMetrics.DENSITY_XHIGH) {
							temp = decodeBitmap(rv.rect.imageUri,
									(int) rv.rect.r.width(),
									(int) rv.rect.r.height());
						} else {

							// calculates the bitmap according to D P I
							temp = decodeBitmap(rv.rect.imageUri, req, req);
						}
						if (temp != null) {
							temp = rotateImage(temp, rv.rect.imageUri);
						} else {
							// A failed decode clears choosingImage so the cell can be tapped
							// again.
							rv.choosingImage = false;
						}

					}

					return temp;
				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			try {

				if (result != null) {
					this.myView.tempBitmap = result;
					this.myView.setImageBitmap();
				}
				this.finalize();
			} catch (final Throwable e) {

			}
			if ((this.progressDialog != null)
					&& this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}

			// The views are rebuilt even when decoding gave no bitmap.
			CollageResize_J_Activity.this.setOtherViews();
			CollageResize_J_Activity.this.curFrameView
					.setMyViews(CollageResize_J_Activity.this.rvList);
			// Once every slot has a picture, or a cropped list already exists, the frame's
			// markEmptyViews flag is turned off and the frame is redrawn.
			if (checkImages() || (CollageResize_J_Activity.this.croppedtempBitmapList != null)) {
				CollageResize_J_Activity.this.curFrameView.markEmptyViews = false;
				CollageResize_J_Activity.this.curFrameView.invalidate();
			}

		}
	}

	/**
	 * Reads the picture's orientation; a non-zero angle yields a rotated copy and recycles the
	 * input, a zero angle returns the input itself, and a null or recycled input gives null.
	 */
	public Bitmap rotateImage(final Bitmap bmp, final Uri uri) {
		Bitmap bitmap = null;
		if ((bmp != null) && !bmp.isRecycled()) {
			final float angle = rot(this, uri);

			if (angle != 0) {
				final Matrix m = new Matrix();
				m.preRotate(angle);

				bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), m, true);

				if (bmp != null) {
					bmp.recycle();
					System.gc();
				}
				if (bitmap.isRecycled()) {
					bitmap = null;
				}
			} else {
				bitmap = bmp;
			}
		}
		return bitmap;
	}

	/**
	 * Content URIs are queried for the media store ORIENTATION column, which holds degrees; file
	 * URIs read the EXIF orientation tag; any other scheme, or an EXIF read error, gives 0.
	 */
	public static float rot(final Context context, final Uri uri) {
		if (uri.getScheme().equals("content")) {
			final String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			try (final Cursor c = context.getContentResolver().query(uri,
					projection, null, null, null)) {
				if (c.moveToFirst()) {
					return c.getInt(0);
				}
			}
		} else if (uri.getScheme().equals("file")) {
			try {
				final ExifInterface exif = new ExifInterface(uri.getPath());
				final int rotation = (int) exifOrientationToDegrees(exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL));
				return rotation;
			} catch (final IOException e) {
			}
		}
		return 0f;
	}

	/**
	 * Only the three plain rotations map to degrees; normal, flipped, transposed and unknown
	 * values all give 0.
	 */
	private static float exifOrientationToDegrees(final int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, from which calculateSize picks a
	 * sample factor, and the second decodes the pixels. On XHIGH screens a subsampled result is
	 * then rescaled to fit the request while keeping its aspect ratio.
	 */
	public final Bitmap decodeBitmap(final Uri uri, final int reqWidth,
			final int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		op.inPurgeable = true;
		try {
			try (InputStream in = this.getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, op);
			}

			op.inSampleSize = calculateSize(op, reqWidth, reqHeight);
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			Bitmap bitmap;
			try (InputStream in = this.getContentResolver().openInputStream(uri)) {
				bitmap = BitmapFactory.decodeStream(in, null, op);
			}
			if (CollageResize_J_Activity.dpi == DisplayMetrics.DENSITY_XHIGH) {
				// Example with a 400 x 300 request (ratio 1.33): an 800 x 400 bitmap (ratio 2.0)
				// becomes 600 x 300, while a 300 x 600 bitmap (ratio 0.5) becomes 400 x 800.
				final float reqAR = (float) reqWidth / reqHeight;

				final float currAR = (float) bitmap.getWidth()
						/ bitmap.getHeight();

				// With a sample size of 1 the decoded bitmap is returned unscaled.
				if (op.inSampleSize > 1) {
					if (currAR == reqAR) {
						bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth,
								reqHeight, false);
						return bitmap;
					} else if (currAR > reqAR) {
						bitmap = Bitmap.createScaledBitmap(bitmap,
								(int) (reqHeight * currAR), reqHeight, false);
						return bitmap;
					} else if (currAR < reqAR) {
						bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth,
								(int) (reqWidth / currAR), false);
					}
				}
			}

			return bitmap;
		} catch (final FileNotFoundException e) {
			// The decode runs in BitmapLoader's worker, so the toast is shown from the UI thread.
			this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							CollageResize_J_Activity.this.getApplicationContext(),
							"The file doesnot exist on phone. Please download it and then try",
							Toast.LENGTH_SHORT).show();
				}
			});

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * When either raw side exceeds its request, the shorter raw side is divided by its own
	 * requested size and rounded. Example: a 4000 x 3000 image with a 500 x 500 request gives
	 * round(3000 / 500) = 6. The result can round to 0, e.g. a 800 x 100 image against 500 x 500,
	 * and BitmapFactory treats any value up to 1 as 1.
	 */
	public static final int calculateSize(final BitmapFactory.Options op,
			final int reqW, final int reqH) {
		// Raw height and width of image
		final int width = op.outWidth;
		final int height = op.outHeight;
		int sampling = 1;

		if ((height > reqH) || (width > reqW)) {
			if (width > height) {
				sampling = Math.round((float) height / reqH);
			} else {
				sampling = Math.round((float) width / reqW);
			}
		}
		return sampling;
	}

	/**
	 * Same scheme-based lookup as rot, returning degrees or 0.
	 */
	public static float checkRotationAngleForImage(final Context context,
			final Uri uri) {
		if (uri.getScheme().equals("content")) {
			final String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			final Cursor c = context.getContentResolver().query(uri,
					projection, null, null, null);
			if (c.moveToFirst()) {
				return c.getInt(0);
			}
		} else if (uri.getScheme().equals("file")) {
			try {
				final ExifInterface exif = new ExifInterface(uri.getPath());
				final int rotation = (int) exifOrientationToDegrees(exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL));
				return rotation;
			} catch (final IOException e) {
			}
		}
		return 0f;
	}

	/**
	 * Measures the view exactly to its layout params, so those must hold pixel sizes, and renders
	 * it into an RGB_565 bitmap, which has no alpha channel.
	 */
	Bitmap getBitmapFromView(final View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(
				v.getLayoutParams().width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v
						.getLayoutParams().height, View.MeasureSpec.EXACTLY));

		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		final Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		final Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Back leaves only after confirmation, since unsaved picks would be lost.
	 */
	@Override
	public void onBackPressed() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All changes will be lost, do u want to continue ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						CollageResize_J_Activity.this.finish();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						dialog.cancel();

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Shows a translucent dialog with gallery, camera, Facebook and cancel choices for one cell;
	 * each choice either starts a picker or clears choosingImage so the cell stays selectable.
	 */
	private void showChooseImageDialog(final Context context, final MyView rv) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup chooseImageView = (ViewGroup) inflater.inflate(
				R.layout.chooseimage_dialog, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(
						CollageResize_J_Activity.this,
						R.style.Theme_Dialog_Translucent));
		builder.setView(chooseImageView);
		final AlertDialog dialog = builder.create();

		dialog.show();
		// Made non-cancelable after show, so it closes only through one of its four buttons.
		dialog.setCancelable(false);

		final ImageView fromfacebook = (ImageView) chooseImageView
				.findViewById(R.id.from_facebook);
		final ImageView fromcamera = (ImageView) chooseImageView
				.findViewById(R.id.from_camera);
		final ImageView fromgallery = (ImageView) chooseImageView
				.findViewById(R.id.from_gallary);
		final ImageView cancel = (ImageView) chooseImageView
				.findViewById(R.id.cancel_purchase);

		fromgallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				CollageResize_J_Activity.this.OpenGallery(rv);
				dialog.dismiss();
			}
		});

		fromfacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Facebook is opened only with a live connection; otherwise the cell is released
				// immediately.
				if (CollageResize_J_Activity.this
						.checkInternetConnection(CollageResize_J_Activity.this)) {
					CollageResize_J_Activity.this.openFacebook(rv);
				} else {
					Toast.makeText(CollageResize_J_Activity.this,
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
					rv.choosingImage = false;
				}
				dialog.dismiss();

			}
		});

		fromcamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				CollageResize_J_Activity.this.opencamera(rv);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				rv.choosingImage = false;
			}
		});
	}

	/**
	 * Online only when an active network exists and reports both available and connected; any
	 * exception counts as offline.
	 */
	private boolean checkInternetConnection(final Context context) {
		boolean is_net_online;
		ConnectivityManager conMgr;
		try {
			conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if ((conMgr.getActiveNetworkInfo() != null)
					&& conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected()) {
				is_net_online = true;
			} else {
				is_net_online = false;
			}
		} catch (final Exception e) {
			is_net_online = false;
		}
		return is_net_online;
	}

	/**
	 * Same CHANGEIMAGE redraw as the gallery path; fb_selected must be set before launching so
	 * onActivityResult routes the result to FetchFbPhoto.
	 */
	private void openFacebook(final MyView rv) {
		if (curMode == Mode.CHANGEIMAGE) {

			for (int i = 0; i < number; i++) {
				final MyView rvN = CollageResize_J_Activity.this.rvList.get(i);
				if ((rvN != rv) && (rvN.tempBitmap != null)) {
					final Bitmap temp = CollageResize_J_Activity.this.croppedtempBitmapList
							.get(i);
					final Canvas c = new Canvas(temp);
					rvN.drawImage(c);
					rvN.choosingImage = false;
				}
			}
		}
		fb_selected = true;
		final Intent in = new Intent(CollageResize_J_Activity.this,
				FacebookImage.class);
		startActivityForResult(in, rv.id);

	}

	/**
	 * Downloads the picture at img_value and decodes it at full size with no sampling, then hands
	 * it to the cell the way BitmapLoader does.
	 */
	class FetchFbPhoto extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog progressDialog;
		URL img_value;
		private MyView myView;

		FetchFbPhoto(final URL url, final MyView rv) {
			this.img_value = url;
			this.myView = rv;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = ProgressDialog.show(
					CollageResize_J_Activity.this, "", "Please Wait fb...");

		}

		@Override
		protected Bitmap doInBackground(final Void... params) {
			Bitmap yourSelectedImage = null;
			try {
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPurgeable = true;
				// A null img_value throws here, is caught, and leads to a null result.
				try (InputStream in = this.img_value.openConnection().getInputStream()) {
					yourSelectedImage = BitmapFactory.decodeStream(in, null, opts);
				}
			} catch (final Exception e) {
			}

			return yourSelectedImage;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {

			// Success mirrors BitmapLoader.onPostExecute: assign the bitmap, dismiss the dialog,
			// rebuild the views and stop marking empty cells once all are filled.
			if (result != null) {
				try {
					this.myView.tempBitmap = result;
					this.myView.setImageBitmap();
				} catch (final Throwable e) {
				}

				if ((this.progressDialog != null)
						&& this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}

				CollageResize_J_Activity.this.setOtherViews();
				CollageResize_J_Activity.this.curFrameView
						.setMyViews(CollageResize_J_Activity.this.rvList);
				if (checkImages() || (CollageResize_J_Activity.this.croppedtempBitmapList != null)) {
					CollageResize_J_Activity.this.curFrameView.markEmptyViews = false;
					CollageResize_J_Activity.this.curFrameView.invalidate();
				}

			} else {
				if ((this.progressDialog != null)
						&& this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}
				// As after a failed decode, the cell can be tapped again.
				this.myView.choosingImage = false;
				Toast.makeText(CollageResize_J_Activity.this,
						"This Album has no Photo", Toast.LENGTH_SHORT).show();
			}

		}

	}
}
