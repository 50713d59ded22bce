package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Facebook SDK's session and Graph client, whose sign-in and Graph servers can't
 * be had here. authorize signs in at once; request reads the Graph answer for a path from the
 * folder that the system property facebook.graph.dir names, where AsyncFacebookRunner also writes
 * what it uploads.
 */
public class Facebook {

	static final String GRAPH_DIR = "facebook.graph.dir";
	private static final long SESSION_MILLIS = 60 * 60 * 1000;
	/** The server's side of sign-in: each token handed out, with the time it expires. */
	static final Map<String, Long> TOKENS = new ConcurrentHashMap<String, Long>();

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Signs in without a dialog: a new token that lasts an hour, then listener.onComplete.
	 */
	public void authorize(Activity activity, String[] permissions,
			DialogListener listener) {
		// The activity and permissions are ignored in this stub; the SDK asks the user for those
		// permissions before it calls the listener.
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		TOKENS.put(accessToken, accessExpires);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * authorize completes at once, so no sign-in result comes back here.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * The Graph answer for graphPath (for example "me/albums") is the text of the file at that path
	 * under the Graph folder; a missing answer throws FileNotFoundException.
	 */
	public String request(String graphPath) throws IOException {
		return new String(Files.readAllBytes(new File(graphDir(), graphPath).toPath()),
				StandardCharsets.UTF_8);
	}

	static File graphDir() {
		return new File(System.getProperty(GRAPH_DIR,
				new File(System.getProperty("java.io.tmpdir"), "facebook-graph").getPath()));
	}
}
