package com.mivorio.dev624552.app707697;

/**
 * The audio service's playback states, as its broadcasts name them.
 */
public class AudioService {
	public enum PlaybackState {
		Playing,
		Paused,
		Stopped
	}
}
