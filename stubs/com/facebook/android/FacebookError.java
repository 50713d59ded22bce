package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's error answer (see Facebook); unchecked, as its callers expect.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
