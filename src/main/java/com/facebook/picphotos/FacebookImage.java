/*
 * Lets the user sign in to Facebook with the user_photos permission, pick an album from a grid of
 * thumbnails, then pick a photo, and returns that photo's source URL to the calling activity. The
 * login listener starts FetchAlbumNames, which reads the album list on a background thread and
 * caches one thumbnail per non-empty album; tapping an album starts FetchAlbumPhotos, which caches
 * every photo thumbnail of that album. Both tasks share the ImageCache singleton with the
 * adapters, using keys built from a prefix plus the grid position. The shared counts albumLength
 * and photoLength grow one item at a time and drive the adapters' getCount, refreshed on each
 * progress update.
 */
package com.facebook.picphotos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.torrevio.droid.collage.maker.CollageResize_J_Activity;
import com.torrevio.droid.collage.maker.R;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookImage extends Activity {
	/**
	 * Passed to the Facebook constructor before authorize is called.
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private ImageCache imageCache;

	private Facebook facebook;

	private FbAlbumAdapter fbAlbumadapter;
	private FbPhotosAdapter fbPhotoAdapter;
	/**
	 * Full-size source URL of each photo in the chosen album, indexed by photo grid position and
	 * returned when a photo is tapped.
	 */
	String[] large_source;
	/**
	 * These three arrays are parallel and indexed by album grid position; they are sized to every
	 * album, but only the first albumLength entries are filled.
	 */
	String[] album_names_array;
	String[] album_ids;
	private JSONArray[] album_photos;
	CollageResize_J_Activity collageresizeobject;

	/**
	 * Cache key prefixes; the item's grid position is appended, giving keys such as "imagekey0"
	 * for the first album thumbnail.
	 */
	final String IMAGE_KEY = "imagekey";
	final String PHOTO_KEY = "photokey";

	/**
	 * Written on the background thread just before each publishProgress, so the adapter that reads
	 * it sees the new cell on the next refresh.
	 */
	int photoLength, albumLength;
	private FetchAlbumNames fetchAlbumNames;
	private FetchAlbumPhotos fetchAlbumPhotos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_j);

		imageCache = ImageCache.getInstance(FacebookImage.this);
		// When offline, the activity ends at once under RESULT_OK with a null "fbimage" extra, the
		// same result used for errors and for having no albums.
		if (isInternetConnected()) {
			facebook = new Facebook(APP_ID);

			facebook.authorize(FacebookImage.this,
					new String[] { "user_photos" }, dl);
		} else {
			Toast.makeText(FacebookImage.this, "No Internet Connection!!!",
					Toast.LENGTH_SHORT).show();
			Intent returnIntent = new Intent();
			returnIntent.putExtra("fbimage", (Parcelable) null);
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
		}
	}

	void temporaryError() {
		Toast.makeText(FacebookImage.this,
				"Some Temporary Problem Occured!!!", Toast.LENGTH_SHORT).show();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("fbimage", (Parcelable) null);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * Receives the outcome of authorize; success starts the album fetch, and both error kinds end
	 * the activity through temporaryError.
	 */
	Facebook.DialogListener dl = new Facebook.DialogListener() {

		public void onComplete(Bundle values) {
			fetchAlbumNames = new FetchAlbumNames();
			fetchAlbumNames.execute();
			// The grid is attached right after the task starts, so it begins empty (albumLength is
			// 0) and fills as thumbnails arrive.
			setAlbumGridView();
		}

		public void onFacebookError(FacebookError e) {

			temporaryError();
		}

		public void onError(DialogError e) {

			temporaryError();
		}

		public void onCancel() {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the Facebook object, which needs it to complete an authorize
		// flow that ran in another activity.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	boolean isInternetConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) FacebookImage.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case counts as
		// offline.
		return (activeNetwork != null && activeNetwork.isConnected());
	}

	private void setAlbumGridView() {
		GridView albumGrid = (GridView) findViewById(R.id.album_grid);
		fbAlbumadapter = new FbAlbumAdapter(FacebookImage.this);
		albumGrid.setAdapter(fbAlbumadapter);
		albumGrid.setOnItemClickListener(new MyListListener());
		albumGrid.setVisibility(View.VISIBLE);
	}

	private class MyListListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped position indexes album_photos directly, because both the grid and the
			// array use the same compacted index k.
			fetchAlbumPhotos = new FetchAlbumPhotos(album_photos[position]);
			fetchAlbumPhotos.execute();
			// Stops any further album thumbnails from loading; clearAll empties only the memory
			// layer, so the photo thumbnails can take its space.
			fetchAlbumNames.cancel(true);
			imageCache.clearAll();
		}
	}

	private class FetchAlbumNames extends AsyncTask<Void, String, Void> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(FacebookImage.this, "",
					"Please Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// One Graph request for the album list, then one more request per album inside the
				// loop, all on the background thread.
				String response = facebook.request("me/albums");
				Log.i("check", "FB Album res:" + response);

				JSONObject json = Util.parseJson(response);
				JSONArray array_album_names = json.getJSONArray("data");

				// Albums with no photos are skipped, so later albums move up. For example, with 3
				// albums where the middle one is empty, k ends at 2 and index 2 stays null.
				album_names_array = new String[array_album_names.length()];
				album_ids = new String[array_album_names.length()];
				album_photos = new JSONArray[array_album_names.length()];

				int k = 0;

				for (int i = 0; i < array_album_names.length(); i++) {

					JSONObject json_album = array_album_names.getJSONObject(i);
					String album_name = json_album.getString("name");
					String albumid = json_album.getString("id");
					JSONArray photos;
					// get photo path code

					String photo = albumid + "/photos";

					JSONObject photo_json = Util
							.parseJson(facebook.request(photo));
					photos = photo_json.getJSONArray("data");

					if (photos.length() > 0) {

						album_names_array[k] = album_name;
						album_ids[k] = albumid;
						album_photos[k] = photos;

						// only the first photo of the album is used as its thumbnail
						for (int j = 0; j < photos.length(); j++) {

							JSONObject json2 = photos.getJSONObject(j);
							JSONArray img_array = json2.getJSONArray("images");
							// The last entry of the photo's images array is the one downloaded as
							// the thumbnail.
							JSONObject json_small = img_array
									.getJSONObject(img_array.length() - 1);
							String source_small = json_small
									.getString("source");

							URL img_url = new URL(source_small);
							Bitmap bp;
							try (InputStream in = img_url.openConnection().getInputStream()) {
								bp = BitmapFactory.decodeStream(in);
							}
							imageCache.addBitmapToCache(IMAGE_KEY + k, bp);

							// Set before publishing, so notifyAlbum counts the cell whose bitmap
							// was just cached.
							albumLength = k + 1;
							publishProgress(IMAGE_KEY + k);

							k++;
							break;

						}

					}
				}

			} catch (Exception e) {
				// Any failure ends the whole loop; the albums already published stay in the grid,
				// and if there were none, onPostExecute closes the activity.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			notifyAlbum();
			// Dismissed on the first thumbnail, so the dialog covers only the wait for the first
			// album.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Zero means either the fetch failed before any thumbnail or every album was empty;
			// both return the null "fbimage" result.
			if (albumLength == 0) {
				Toast.makeText(FacebookImage.this,
						"You dont have photo Album on facebook",
						Toast.LENGTH_SHORT).show();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("fbimage", (Parcelable) null);
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}

		}

	}

	private void notifyAlbum() {
		fbAlbumadapter.notifyDataSetChanged();
	}

	private class FbAlbumAdapter extends BaseAdapter {

		public FbAlbumAdapter(Context ctx) {

		}

		public int getCount() {
			return albumLength;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = convertView;
			if (convertView == null) {
				// Reuses a recycled cell when the grid provides one and inflates a new one only
				// otherwise.
				myView = getLayoutInflater().inflate(R.layout.albumgrid, null);
			}
			ImageView imageView = (ImageView) myView
					.findViewById(R.id.thumbImage1);
			TextView textView = (TextView) myView.findViewById(R.id.grid_text);
			textView.setText(album_names_array[position]);
			// Reads the memory layer first and falls back to disk; on a null result the ImageView
			// is left as it was.
			Bitmap bp = imageCache.getBitmapFromCache(IMAGE_KEY + position);
			if (bp != null) {
				imageView.setImageBitmap(bp);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			return myView;
		}
	}

	private void setphotoGridView() {
		GridView fb_img_grid = (GridView) findViewById(R.id.image_grid);
		fbPhotoAdapter = new FbPhotosAdapter(FacebookImage.this);
		fb_img_grid.setAdapter(fbPhotoAdapter);
		fb_img_grid.setOnItemClickListener(new FbGridListener());
		fb_img_grid.setVisibility(View.VISIBLE);
	}

	private void notifyGridPhoto() {
		fbPhotoAdapter.notifyDataSetChanged();
	}

	private class FbPhotosAdapter extends BaseAdapter {

		public FbPhotosAdapter(Context ctx) {

		}

		@Override
		public int getCount() {
			return photoLength;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = convertView;
			if (convertView == null) {
				myView = getLayoutInflater().inflate(R.layout.grid_item, null);
			}
			ImageView imageView = (ImageView) myView
					.findViewById(R.id.thumbImage);
			// Keys match those written by FetchAlbumPhotos for the same position.
			Bitmap bp = imageCache.getBitmapFromCache(PHOTO_KEY + position);
			Log.d("check", "cache bitmap " + bp);
			if (bp != null) {
				imageView.setImageBitmap(bp);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return myView;
		}
	}

	private class FbGridListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// Stops loading further thumbnails, since the activity is about to finish.
			fetchAlbumPhotos.cancel(true);
			Intent returnIntent = new Intent();
			// Despite its key name, the "bitmap" extra carries the photo's source URL string, not
			// image data.
			returnIntent.putExtra("bitmap", large_source[position]);
			setResult(Activity.RESULT_OK, returnIntent);
			imageCache.clearAll();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only this exit resets the static fb_selected flag of CollageResize_J_Activity; the other
		// exits call finish directly and leave it unchanged.
		CollageResize_J_Activity.fb_selected = false;
	}

	private class FetchAlbumPhotos extends AsyncTask<Void, String, Void> {

		JSONArray photos;
		ProgressDialog progressDialog;

		/**
		 * Runs on the UI thread from the album click, so large_source is sized and the photo grid
		 * attached before doInBackground starts.
		 */
		public FetchAlbumPhotos(JSONArray ph) {

			photos = ph;

			if (photos.length() == 0) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("fbimage", (Parcelable) null);
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}
			large_source = new String[photos.length()];
			setphotoGridView();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(FacebookImage.this, "",
					"Please Wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				for (int i = 0; i < photos.length(); i++) {

					JSONObject json_ph = photos.getJSONObject(i);
					// The top-level "source" is kept for the result, while the last images entry
					// supplies the thumbnail.
					large_source[i] = json_ph.getString("source");
					JSONArray img_array = json_ph.getJSONArray("images");
					String source_small = img_array.getJSONObject(
							img_array.length() - 1).getString("source");
					URL img_value = new URL(source_small);
					Bitmap bp;
					try (InputStream in = img_value.openConnection().getInputStream()) {
						bp = BitmapFactory.decodeStream(in);
					}

					imageCache.addBitmapToCache(PHOTO_KEY + i, bp);
					// Raised one photo at a time, so a failure part way through keeps the first i
					// photos shown and selectable.
					photoLength = i + 1;
					publishProgress(PHOTO_KEY + i);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			notifyGridPhoto();
			// Repeated on every update; the first update is the one that swaps the album grid for
			// the photo grid.
			GridView albumGrid = (GridView) findViewById(R.id.album_grid);
			albumGrid.setVisibility(View.GONE);

			GridView fbImageGrid = (GridView) findViewById(R.id.image_grid);
			fbImageGrid.setVisibility(View.VISIBLE);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
