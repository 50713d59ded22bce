package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request; the banner stand-in loads nothing with it.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
