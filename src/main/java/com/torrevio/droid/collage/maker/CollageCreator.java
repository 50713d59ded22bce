package com.torrevio.droid.collage.maker;

import android.app.Application;

/**
 * The app's Application, named in the manifest.
 */
public class CollageCreator extends Application {
}
