package com.facebook.android;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Facebook SDK's asynchronous Graph requests (see Facebook): a request is "sent"
 * by writing each of its parameters, off the main thread, into a folder of the Graph folder named
 * for the request, where a run can read back an uploaded picture and its caption.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}

	/**
	 * The folder is named by graphPath or, for an old REST call, by the "method" parameter (for
	 * example photos.upload); byte arrays are written as they are, other values as text. The
	 * answer is {"id": the folder's path}, or, for an access_token that authorize did not hand out
	 * or that has expired, an error answer with nothing written.
	 */
	public void request(final String graphPath, final Bundle parameters,
			String httpMethod, final RequestListener listener, final Object state) {
		// The httpMethod is ignored in this stub; the SDK sends the request with that method.
		new Thread() {
			@Override
			public void run() {
				File dir = new File(Facebook.graphDir(),
						graphPath != null ? graphPath : parameters.getString("method"));
				String token = parameters.getString("access_token");
				Long expires = token == null ? null : Facebook.TOKENS.get(token);
				if (expires == null || System.currentTimeMillis() >= expires) {
					listener.onComplete("{\"error\":{\"message\":\"Invalid access token\"}}", state);
					return;
				}
				try {
					dir.mkdirs();
					for (String key : parameters.keySet()) {
						Object value = parameters.get(key);
						if (value != null) {
							Files.write(new File(dir, key).toPath(), value instanceof byte[]
									? (byte[]) value
									: value.toString().getBytes(StandardCharsets.UTF_8));
						}
					}
					listener.onComplete("{\"id\":" + JSONObject.quote(dir.getPath()) + "}", state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}
}
