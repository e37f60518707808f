/*
 * Theme lookups for an activity: getThemeId supplies the resource whose name ParentHelper checks,
 * and getThemeColor reads colorPrimary from the live theme.
 */
package in.DorreRio.GeneralKnowledge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

public class ThemeHelper {
    /**
     * The theme resource the activity runs with: its own, else the application's.
     */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Reached if the package manager cannot find this activity's component.
            return activity.getApplicationInfo().theme;
        }
    }

    /**
     * The theme's primary colour.
     */
    public static int getThemeColor(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        // Read before recycle, which releases the array; 0 is returned if the theme has no
        // colorPrimary.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
