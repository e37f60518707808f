/*
 * Tests how the screen's WebViewClient routes tapped URLs by scheme. App links open screens, tel
 * dials, other schemes start an intent or show a toast, web URLs stay in the WebView, and
 * about:blank replays the last link. Each test taps by calling shouldOverrideUrlLoading directly
 * and then reads the next started intent or the latest toast.
 */
package in.DorreRio.GeneralKnowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Links tapped in a screen's page, routed by its own WebViewClient. */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
    private Html69604 screen;
    private WebViewClient client;

    @Before
    public void startScreen() {
        // Each test gets a fresh Html69604, so no intent from an earlier test is left queued.
        screen = Robolectric.buildActivity(Html69604.class).setup().get();
        client = shadowOf(screen.webView).getWebViewClient();
    }

    private boolean tap(String url) {
        // True means the client handled the URL itself; false leaves the loading to the WebView.
        return client.shouldOverrideUrlLoading(screen.webView, url);
    }

    private Intent started() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void appLinkOpensNamedScreenOnNamedPage() {
        assertTrue(tap("andromo://Html69604/page2.html"));
        Intent opened = started();
        assertEquals(Html69604.class.getName(), opened.getComponent().getClassName());
        Html69604 next = Robolectric.buildActivity(Html69604.class, opened).setup().get();
        // The page path travels as the navigation extra and loads in the new screen.
        assertEquals("file:///android_asset/Html69604/page2.html", shadowOf(next.webView).getLastLoadedUrl());

        // An unknown screen still counts as handled, but it starts nothing and shows a toast.
        assertTrue(tap("andromo://NoSuchScreen/index.html"));
        assertNull(started());
        assertEquals("Failed to open andromo://NoSuchScreen/index.html", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telDialsTheBareNumber() {
        assertTrue(tap("tel://5550100"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The "//" after tel: is dropped, as UriUtils.toTelUri does.
        assertEquals("tel:5550100", dial.getDataString());
    }

    @Test
    public void otherSchemesStartTheirIntentsElseShowTheirMessage() {
        String[][] cases = {
                {"sms:5550100", Intent.ACTION_SENDTO, "No app found to open this link"},
                {"mailto:info@example.com", Intent.ACTION_VIEW, "No email app is set up"},
                {"geo:48.85,2.29", Intent.ACTION_VIEW, "No app found to open this map location"},
                {"market://details?id=x", Intent.ACTION_VIEW, "No app found to open this store link"},
                {"vnd.youtube:example", Intent.ACTION_VIEW, "No app found to open this link"}};
        for (String[] c : cases) {
            assertTrue(tap(c[0]));
            Intent intent = started();
            assertEquals(c[1], intent.getAction());
            assertEquals(c[0], intent.getDataString());
        }

        // With activity checks on, nothing resolves these intents, so each tap shows its scheme's
        // message instead.
        shadowOf(screen.getApplication()).checkActivities(true);
        for (String[] c : cases) {
            ShadowToast.reset();
            assertTrue(tap(c[0]));
            // The URL serves as the assertion message and names the failing case.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void webLinkIsLeftToWebViewAndAboutBlankReplaysTheLastLink() {
        assertFalse(tap("https://example.com/"));
        // about:blank is intercepted and reloads the last web link in the WebView.
        assertTrue(tap("about:blank"));
        assertEquals("https://example.com/", shadowOf(screen.webView).getLastLoadedUrl());

        tap("tel:5550100");
        started();
        assertTrue(tap("about:blank"));
        // When the last link was not a web link, the replay starts its intent again.
        assertEquals("tel:5550100", started().getDataString());
    }

    @Test
    public void emptyUrlIsSwallowed() {
        String before = shadowOf(screen.webView).getLastLoadedUrl();
        // An empty URL is consumed with no intent and no new load.
        assertTrue(tap(""));
        assertNull(started());
        assertEquals(before, shadowOf(screen.webView).getLastLoadedUrl());
    }
}
