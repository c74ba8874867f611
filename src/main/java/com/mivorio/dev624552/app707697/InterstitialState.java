package com.mivorio.dev624552.app707697;

/**
 * The interstitial states that InterstitialHelperBase acts on.
 */
public final class InterstitialState {
	public static final int DISABLED = 0;
	public static final int UNAVAILABLE = 1;
	public static final int CLOSED = 2;
	public static final int FAILED = 3;

	private InterstitialState() {
	}
}
