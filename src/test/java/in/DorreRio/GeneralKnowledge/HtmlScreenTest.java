/*
 * Robolectric tests of the three HTML screens, covering the first page and title, the
 * navigation-page extra, saved state, Up, the refresh item and error dialog, back-key history,
 * downloads and the chrome client. Each test builds a fresh activity with setup(), which runs
 * create, start and resume. It then drives the WebView's own clients or the shadow's history
 * directly and checks what was loaded or started.
 */
package in.DorreRio.GeneralKnowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HtmlScreenTest {
    /**
     * Page 2 sits next to the first screen's index, so a navigation page of "/page2.html" resolves
     * inside that screen's asset folder.
     */
    private static final String PAGE = "file:///android_asset/Html69604/index.html";
    private static final String PAGE_2 = "file:///android_asset/Html69604/page2.html";

    private static WebView webViewOf(Activity screen) {
        return (WebView) screen.findViewById(R.id.webView1);
    }

    @Test
    public void eachScreenLoadsItsContentWithItsTitle() {
        String[] titles = {"General Knowledge: Part 1", "General Knowledge: Part 2", "General Knowledge: Part 3"};
        for (int i = 0; i < MainActivity.SCREENS.length; i++) {
            Class<? extends Activity> type = MainActivity.SCREENS[i].asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Each screen's assets sit in a folder named after its simple class name.
            assertEquals("file:///android_asset/" + type.getSimpleName() + "/index.html",
                    shadowOf(webViewOf(screen)).getLastLoadedUrl());
            assertEquals(titles[i], screen.getTitle().toString());
        }
    }

    @Test
    public void navigationPageExtraLoadsThatPage() {
        Intent intent = new Intent().putExtra("in.DorreRio.GeneralKnowledge.NAVIGATION_PAGE", "/page2.html");
        Html69604 screen = Robolectric.buildActivity(Html69604.class, intent).setup().get();
        assertEquals(PAGE_2, shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void savedStateIsRestoredWithoutExtra() {
        ActivityController<Html69604> first = Robolectric.buildActivity(Html69604.class).setup();
        // Two history entries make PAGE_2 the current URL, so finding it after the restore shows
        // that saved state wins over the default index page.
        shadowOf(first.get().webView).pushEntryToHistory(PAGE);
        shadowOf(first.get().webView).pushEntryToHistory(PAGE_2);
        Bundle state = new Bundle();
        first.saveInstanceState(state);

        // setup(state) hands the bundle to onCreate and onRestoreInstanceState; with no navigation
        // extra present, the screen restores its history instead of loading index.html.
        Html69604 again = Robolectric.buildActivity(Html69604.class).setup(state).get();
        assertEquals(PAGE_2, again.webView.getUrl());
    }

    @Test
    public void savedStateKeepsTheViewHierarchy() {
        Bundle state = new Bundle();
        Robolectric.buildActivity(Html69608.class).setup().saveInstanceState(state);
        // Activity stores saved view state under android:viewHierarchyState, so the key's presence
        // shows that the superclass's save ran.
        assertTrue(state.containsKey("android:viewHierarchyState"));
    }

    @Test
    public void upReturnsToLauncher() {
        Html69606 screen = Robolectric.buildActivity(Html69606.class).setup().get();
        // The parent of Html69606 is the launcher, and AndromoActivity sets the Up flag only when
        // the toolbar is on and the parent is reachable.
        assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refreshShowsLoadingAndReloadsTheFailedPageAfterLookupError() {
        Html69604 screen = Robolectric.buildActivity(Html69604.class).setup().get();
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);

        // Calling the client directly avoids real loading: a page start expands the refresh item's
        // action view as a loading sign, and a page finish collapses it.
        client.onPageStarted(screen.webView, PAGE_2, null);
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(screen.webView, PAGE_2);
        assertFalse(refresh.isActionViewExpanded());

        // An error on another URL (a sub-resource) shows no dialog.
        client.onReceivedError(screen.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://example.com/a.png");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A lookup error on the current page swaps in about:blank, and the dialog appears only
        // once that blank page starts.
        client.onReceivedError(screen.webView, WebViewClient.ERROR_HOST_LOOKUP, "", PAGE_2);
        assertEquals("about:blank", shadowOf(screen.webView).getLastLoadedUrl());
        client.onPageStarted(screen.webView, "about:blank", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());

        // Refresh reloads the page that failed, not the blank placeholder now shown.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        assertEquals(PAGE_2, shadowOf(screen.webView).getLastLoadedUrl());

        // Loading about:blank again lets the check see the button's reload, and idling the main
        // looper lets any work posted by the click run before the check.
        screen.webView.loadUrl("about:blank");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE_2, shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksWebViewHistoryThenLeaves() {
        Html69604 screen = Robolectric.buildActivity(Html69604.class).setup().get();
        shadowOf(screen.webView).pushEntryToHistory(PAGE);
        shadowOf(screen.webView).pushEntryToHistory(PAGE_2);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press steps WebView history from PAGE_2 to PAGE and is consumed, so the
        // screen stays open.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(PAGE, screen.webView.getUrl());
        assertFalse(screen.isFinishing());

        // At the first history entry, a full down and up pair goes to the default back handling,
        // which finishes the activity.
        screen.dispatchKeyEvent(back);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadGoesToAppForItsTypeElseOpensAsUrl() {
        Html69604 screen = Robolectric.buildActivity(Html69604.class).setup().get();
        String url = "https://example.com/quiz.pdf";
        // With activity checks off, Robolectric records the typed intent, so this first attempt
        // shows that the MIME type is set.
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent typed = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/pdf", typed.getType());

        // checkActivities(true) makes startActivity throw when nothing resolves. Only an https
        // viewer is registered, so the typed intent fails and the screen falls back to viewing the
        // URL with no type.
        shadowOf(screen.getApplication()).checkActivities(true);
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(url, opened.getDataString());
        assertNull(opened.getType());
    }

    @Test
    public void chromeClientDoublesQuotaAndDeniesLocation() {
        Html69604 screen = Robolectric.buildActivity(Html69604.class).setup().get();
        final long[] quota = new long[1];
        // The quota of 5000000 comes back through the updater doubled to 10000000; the lambda
        // records that value.
        shadowOf(screen.webView).getWebChromeClient().onExceededDatabaseQuota("", "", 0, 5000000, 0,
                newQuota -> quota[0] = newQuota);
        assertEquals(10000000, quota[0]);

        final Boolean[] allowed = new Boolean[1];
        shadowOf(screen.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> allowed[0] = allow);
        // assertNotNull first shows that the callback was invoked at all, before the check that it
        // denied.
        assertNotNull(allowed[0]);
        assertFalse(allowed[0]);
    }
}
