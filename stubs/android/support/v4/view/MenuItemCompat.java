package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the Android support library's MenuItemCompat: expands and collapses a menu item's
 * action view through the framework's MenuItem.
 */
public class MenuItemCompat {
    public static boolean collapseActionView(MenuItem item) {
        return item.collapseActionView();
    }

    public static boolean expandActionView(MenuItem item) {
        return item.expandActionView();
    }
}
