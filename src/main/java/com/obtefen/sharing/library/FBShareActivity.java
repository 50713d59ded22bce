/*
 * Lets the user add a caption to an image passed in by intent and upload it to Facebook as a
 * photo. onCreate reads the image location, an optional extra caption and the app id from the
 * intent extras, previews the image and wires up the share button. A click restores any saved
 * access token and expiry from this activity's preferences. It signs in with publish permission
 * only when the session is not valid and saves the new token on success. It then calls postToWall,
 * which re-encodes the image as JPEG, sends it asynchronously and finishes the activity at once,
 * so SampleUploadListener reports the result only through logs and a toast.
 */
package com.obtefen.sharing.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.BaseKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.json.JSONException;

public class FBShareActivity extends Activity {

	private Facebook facebook = null;
	/**
	 * Static, so it is shared by every instance and overwritten by each onCreate; a null id leaves
	 * facebook null and the share button without a listener.
	 */
	private static String APP_ID = null;

	
	/**
	 * imageCaption is an optional extra that postToWall appends on its own line after the text the
	 * user typed.
	 */
	private String imageUriString,imageCaption;
	private Uri imageUri;
	private ImageView image;
	private final String TAG = "FBShareActivity";
	private final String PUBLISH_PERMISSION = "publish_stream";
	/**
	 * Preference keys under which the access token and its expiry time are kept between sign-ins.
	 */
	private final String FB_ACCESS_TOKEN = "fb_access_token";
	private final String FB_ACCESS_TOKEN_EXPIRY = "fb_access_expires";	
	private Button shareButton;
	private EditText captionText;
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_fb_share);
	    shareButton = (Button)findViewById(R.id.share_btn);
	    image = (ImageView)findViewById(R.id.share_image);
	    captionText = (EditText)findViewById(R.id.share_textBox);
	    // The extra is parsed as a URI and used both for the preview and for reading the image
	    // bytes in postToWall.
	    imageUriString = getIntent().getStringExtra("ImagePath");
	    imageCaption = getIntent().getStringExtra("Caption");
	    imageUri = Uri.parse(imageUriString);
	    APP_ID = getIntent().getStringExtra("FBAppId");
	    // Without an app id no client is made and no click listener is set, so the user only sees
	    // the toast in the else branch.
	    if(APP_ID != null){
	    	facebook = new Facebook(APP_ID);
	    	
			image.setImageURI(imageUri);		
			shareButton.setOnClickListener(
			new View.OnClickListener() {
	
				// Set on each click so the sign-in callback can write back to the same
				// preferences.
				private SharedPreferences mPrefs;
	
				@Override
				public void onClick(View v) {
					mPrefs = getPreferences(MODE_PRIVATE);
					String access_token = mPrefs.getString(FB_ACCESS_TOKEN, null);
					long expires = mPrefs.getLong(FB_ACCESS_TOKEN_EXPIRY, 0);
	
					if (access_token != null) {
						facebook.setAccessToken(access_token);
					}
	
					// A stored expiry of 0 means none was saved, so it is not applied and the
					// client's expiry is left untouched.
					if (expires != 0) {
						facebook.setAccessExpires(expires);
					}
	
					// Sign-in runs only when the session is missing or invalid; otherwise the
					// stored token is reused and the upload starts right away.
					if (!facebook.isSessionValid()) {
						// When sign-in goes through another activity, its result reaches these
						// callbacks only through authorizeCallback in onActivityResult.
						facebook.authorize(FBShareActivity.this,  new String[] { PUBLISH_PERMISSION }, new Facebook.DialogListener() {
							@Override
							public void onCancel() {
							}
	
							@Override
							public void onComplete(Bundle b) {

								// The token is saved before posting so a later click can skip
								// sign-in while it stays valid.
								SharedPreferences.Editor editor = mPrefs.edit();
								editor.putString(FB_ACCESS_TOKEN, facebook.getAccessToken());
								editor.putLong(FB_ACCESS_TOKEN_EXPIRY, facebook.getAccessExpires());
								editor.commit();
								postToWall(imageUri);
							}
							@Override
							public void onError(DialogError de) {
								de.printStackTrace();
								Toast.makeText(FBShareActivity.this, "Unable to sign in to Facebook", Toast.LENGTH_LONG).show();
							}
							
							@Override
							public void onFacebookError(FacebookError fe) {
								fe.printStackTrace();
								Toast.makeText(FBShareActivity.this, "Unable to sign in to Facebook", Toast.LENGTH_LONG).show();
							}
	
						});
					} else {
						postToWall(imageUri);
					}
				}
			});
	    }
	    else{
	    	Toast.makeText(this,"Please set FB App id for Sharing on Facebook!",Toast.LENGTH_LONG).show();
	    }
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Hands the sign-in result back to the client so the DialogListener set up in onCreate can
	    // complete.
	    facebook.authorizeCallback(requestCode, resultCode, data);
	}	
	
	/**
	 * Builds the caption, decodes the image at full size and re-compresses it as quality-100 JPEG.
	 * Any failure to read or decode shows a toast and returns before a request is made. For
	 * example, typed text "Hi" with the extra caption "Trip" gives "Hi\nTrip".
	 */
	public void postToWall(Uri uri)
	{
		String caption = captionText.getText().toString();
		if(imageCaption != null){
			caption += "\n"+imageCaption;
		}
		byte[] data = null;
		Bitmap bi = null;
		ContentResolver cr = this.getContentResolver();

		
		try
		{	
			
			InputStream in = cr.openInputStream(uri);  
			BitmapFactory.Options options  = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// decodeStream returns null for data it cannot decode; the exception that compress
			// then raises is caught by the generic catch.
			bi = BitmapFactory.decodeStream(in, null, options);	
			in.close();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		    data = baos.toByteArray();
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		} catch (Exception e) {

			Toast.makeText(this, "Unable to upload image", Toast.LENGTH_LONG).show();		
			return;
		}
			
		// The request is sent only with a picture; without one the screen stays open.
		Bundle params = new Bundle();
		params.putString("access_token", facebook.getAccessToken());
		// With a null graph path in the request below, the call is chosen by this method
		// parameter, and the JPEG bytes go in the picture field.
		params.putString("method", "photos.upload");
		params.putString("caption",caption);
		params.putByteArray("picture", data);
		
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		Toast.makeText(this, "Uploading image.", Toast.LENGTH_SHORT).show();
		// The request runs off the UI thread, so the listener's callbacks also arrive there, hence
		// runOnUiThread for the success toast.
		mAsyncRunner.request(null, params, "POST",new SampleUploadListener(), null);
		// The activity finishes right after queuing, so the outcome is never shown on this screen;
		// the success toast uses the application context so it can still appear.
		finish();
	}

	/**
	 * Receives the upload's response. Only a response that parses without a Facebook error gives
	 * the success toast, and every failure path only writes to the log.
	 */
	public class SampleUploadListener extends BaseKeyListener implements AsyncFacebookRunner.RequestListener 
	{
		@Override
		public void onComplete(final String response, final Object state)
		{
			try 
			{
				// An error answer throws FacebookError here, before the success toast.
				Util.parseJson(response);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						Toast.makeText(getApplicationContext(), "Successfully Posted on Facebook.", Toast.LENGTH_LONG).show();
					}
				});
			} 
			catch (FacebookError e) 
			{
				Log.w(TAG, "Facebook Error: " + e.getMessage());
			}
			catch (JSONException e) 
			{
				Log.w(TAG, "Unreadable response: " + e.getMessage());
			}
		}

		@Override
		public int getInputType()
		{
			// Required by the key-listener base class; TYPE_NULL reports no editable text type.
			return InputType.TYPE_NULL;
		}

		@Override
		public void onIOException(IOException e, Object state)
		{
			// Network failures are logged at debug level only; the user gets no message.
			Log.d(TAG, "Response: IOException" + e.getMessage());
			
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state)
		{
			Log.d(TAG, "Response: FileNotFoundException" + e.getMessage());
			
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state)
		{
			Log.d(TAG, "Response: MalformedURLException" + e.getMessage());			
		}

		@Override
		public void onFacebookError(FacebookError e, Object state)
		{
			Log.d(TAG, "Response: FacebookError" + e.getMessage());
		}			
	}
}
