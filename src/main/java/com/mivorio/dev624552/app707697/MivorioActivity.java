package com.mivorio.dev624552.app707697;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The base of every screen: the screen's layout, its action bar with Up to the parent screen, the
 * detail style of detail screens, and the hook for loading ads again.
 */
public abstract class MivorioActivity extends FragmentActivity {

	/**
	 * Tells whether a feature is on in the app's settings (the array enabled_features).
	 */
	public static class FeatureChecker {
		public boolean isEnabled(Context context, String feature) {
			return Arrays.asList(context.getResources().getStringArray(R.array.enabled_features)).contains(feature);
		}
	}

	/** Feeds analytics, which this app doesn't have. */
	protected abstract String getActivityTitleForAnalytics();

	/** Feeds analytics, which this app doesn't have. */
	protected abstract String getActivityTypeForAnalytics();

	/** Every screen turns the custom window colour off. */
	protected abstract boolean getHandleCustomWindowColor();

	/** The class names of the parent screens; Up opens the first. */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/** Sets the screen's layout. */
	protected abstract void setContentView();

	/**
	 * The style laid over the theme of a detail screen.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			}
			actionBar.setDisplayHomeAsUpEnabled(getUpTarget() != null);
		}
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	/** The screen Up opens: the first parent screen, or null when the parent isn't reachable or is this screen. */
	private String getUpTarget() {
		String[] parents = getParentClassNamesArray();
		if (!isParentReachable() || parents == null || parents.length == 0 || parents[0].equals(getClass().getName())) {
			return null;
		}
		return parents[0];
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String parent = getUpTarget();
		if (item.getItemId() == android.R.id.home && parent != null) {
			startActivity(new Intent().setClassName(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdLoader.resumedActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AdLoader.resumedActivity == this) {
			AdLoader.resumedActivity = null;
		}
	}

	/**
	 * Called by AdLoader after an interstitial; screens load their banner again here.
	 */
	public void onDelayedAdLoad() {
	}
}
