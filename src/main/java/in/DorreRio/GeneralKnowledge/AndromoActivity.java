/*
 * Subclasses answer the abstract questions, and this class drives the flow. onCreate calls the
 * subclass's setContentView first, then turns on the action bar's Up arrow only when the toolbar
 * is enabled and isParentReachable says yes. Tapping Up starts the first parent class name with
 * CLEAR_TOP and finishes this screen. onStart logs the type and title each time the screen becomes
 * visible. ParentHelper is a ready-made theme check that a subclass can use for isParentReachable.
 */
package in.DorreRio.GeneralKnowledge;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: lays out the screen, offers Up to its parent and logs the screen view.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Up is offered when the activity's theme is of the given style.
     */
    public static class ParentHelper {
        public boolean isReachable(Activity activity, String style) {
            String theme = activity.getResources().getResourceEntryName(ThemeHelper.getThemeId(activity));
            // Case-insensitive substring match, so style "dark" matches a theme entry named
            // "AppTheme.Dark"; Locale.ROOT keeps the lower-casing the same in every device
            // language.
            return theme.toLowerCase(Locale.ROOT).contains(style.toLowerCase(Locale.ROOT));
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isToolbarEnabled() && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No analytics service is part of this app: the screen view is logged instead.
        Log.i("AndromoActivity", "Screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only index 0 is read, so the array needs at least one name.
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
