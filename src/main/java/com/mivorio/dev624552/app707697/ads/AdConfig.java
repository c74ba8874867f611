package com.mivorio.dev624552.app707697.ads;

/**
 * Where in a screen an ad is placed.
 */
public class AdConfig {
	public enum Placement {
		CONTENT
	}
}
