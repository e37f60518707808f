/*
 * Stand-in: the support library's menu-item helper under the shrunk name "g" that the screens call.
 * No registry serves it under that name; it hands on to MenuItemCompat of support-compat.
 */
package android.support.v4.view;

import android.view.MenuItem;

public final class g {
    /** Restores the item from its loading state. */
    public static boolean a(MenuItem item) {
        return MenuItemCompat.collapseActionView(item);
    }

    /** Puts the item into its loading state: its action view shows. */
    public static boolean b(MenuItem item) {
        return MenuItemCompat.expandActionView(item);
    }
}
