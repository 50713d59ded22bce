package com.torrevio.droid.collage.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.picphotos.FacebookImage;
import com.obtefen.sharing.library.FBShareActivity;
import com.zenmetia.classes.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the finished collage; Save keeps it as a JPEG under Utility.LOCAL_PATH and Share sends
 * that file to FBShareActivity.
 */
public class Final_J_Activity extends Activity implements View.OnClickListener {

	private File savedFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finalBitmap is static on the editor and must be set before this screen starts.
		setContentView(R.layout.final_j_activity);
		((ImageView) findViewById(R.id.final_image))
				.setImageBitmap(Edit_J_Activity.finalBitmap);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The collage is written once; a second Save or a Share uses the same file.
		if (savedFile == null) {
			savedFile = saveCollage();
		}
		// A failed save leaves savedFile null, so the next tap tries to write again.
		if (savedFile == null) {
			Toast.makeText(this, "Unable to save the collage", Toast.LENGTH_LONG).show();
		} else if (v.getId() == R.id.save) {
			Toast.makeText(this, "Saved to " + savedFile.getPath(), Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, FBShareActivity.class);
			intent.putExtra("ImagePath", Uri.fromFile(savedFile).toString());
			intent.putExtra("FBAppId", FacebookImage.APP_ID);
			intent.putExtra("Caption", getString(R.string.app_name));
			startActivity(intent);
		}
	}

	/**
	 * Names the file after Utility.TEMP_FILE_NAME, with a number added where a collage saved before
	 * has the name, so no earlier collage is overwritten.
	 */
	private File saveCollage() {
		File folder = new File(Utility.LOCAL_PATH);
		// A folder that can't be made shows up as an IOException from the stream below, which
		// gives null.
		folder.mkdirs();
		File file = new File(folder, Utility.TEMP_FILE_NAME + ".jpg");
		// Tries name.jpg, then name1.jpg, name2.jpg and so on, stopping at the first that doesn't
		// exist.
		for (int n = 1; file.exists(); n++) {
			file = new File(folder, Utility.TEMP_FILE_NAME + n + ".jpg");
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			Edit_J_Activity.finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file;
		} catch (IOException e) {
			return null;
		}
	}
}
