/*
 * Holds the background and text colours of the photo viewer pages. create reads them once from
 * resources, and the object is handed to each page as a Serializable fragment argument.
 */
package com.mivorio.dev624552.app707697;

import android.content.Context;

import java.io.Serializable;

/**
 * The look of the photo viewer pages, read from resources.
 */
public class ViewerSettings implements Serializable {
	public final int backgroundColor;
	public final int textColor;

	private ViewerSettings(int backgroundColor, int textColor) {
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
	}

	/**
	 * Context.getColor needs API 23 and resolves the colour against the context's theme.
	 */
	public static ViewerSettings create(Context context) {
		return new ViewerSettings(context.getColor(R.color.photo_viewer_background), context.getColor(R.color.photo_viewer_text));
	}
}
