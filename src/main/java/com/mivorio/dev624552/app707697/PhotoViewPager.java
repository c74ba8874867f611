package com.mivorio.dev624552.app707697;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screens' pager. activeView is the view of the page in use; the screens clear it when
 * another page is selected.
 */
public class PhotoViewPager extends ViewPager {
	public View activeView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
