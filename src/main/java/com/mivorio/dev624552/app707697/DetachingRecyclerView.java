package com.mivorio.dev624552.app707697;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A subclass of RecyclerView which unhooks its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching drops the adapter and recycles its views, so the adapter no longer refers to
		// this view; a reattached view needs a new adapter.
		swapAdapter(null, true);
	}
}
