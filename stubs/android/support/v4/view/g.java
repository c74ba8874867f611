package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the Android support library's MenuItem helper: b expands a menu item's action view,
 * a collapses it, through the framework's MenuItem.
 */
public class g {
    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }
}
