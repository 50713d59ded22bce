package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's response parsing (see Facebook).
 */
public final class Util {

	private Util() {
	}

	/**
	 * An answer that holds "error" throws FacebookError with the error's message.
	 */
	public static JSONObject parseJson(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		// Only "error" is checked here, unlike the Facebook SDK, which also throws on "error_code"
		// and "error_msg" answers.
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			throw new FacebookError(error != null ? error.optString("message")
					: json.getString("error"));
		}
		return json;
	}
}
