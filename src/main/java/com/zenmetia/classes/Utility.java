/*
 * Holds the external-storage folder and the base file name used to save collages.
 */
package com.zenmetia.classes;

import android.os.Environment;

public class Utility {
	public static String LOCAL_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Instant Collage";
	public static String TEMP_FILE_NAME = "collage";
}
