package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes; the banner stand-in shows nothing, so a size holds
 * no values.
 */
public final class AdSize {

	/**
	 * Holds no size here, unlike the ad SDK, whose BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
