/*
 * Shows HTML content in an embedded WebView, starting from a packaged asset page named by an
 * intent extra, from saved WebView state, or from a default URL in resources. ChromeClient grows
 * web database quotas and runs geolocation prompts through the runtime location permission flow,
 * parking the pending callback and origin in fields until onRequestPermissionsResult answers them.
 * LinkHandlingClient tracks page loads to drive the refresh menu item and keeps currentUrl for
 * refresh and the offline retry dialog. It also hands special-scheme links to other apps through
 * intents and leaves the rest to the WebView. Lifecycle callbacks pause and resume the WebView and
 * cookie syncing in step with the activity.
 */
package in.DorreRio.GeneralKnowledge;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html69606 extends AndromoActivity {

    /**
     * A value of -1 means the theme has not been resolved yet, and onCreate fills it in once from
     * ThemeHelper.
     */
    int themeId = -1;

    private int pendingIndex = -1;
    /**
     * While false, sms and smsto links go through launchIntentForUri and the external-handler
     * branch of handleUrl is never reached. While true, those links skip their own branch and,
     * like any unmatched URI, go to that branch.
     */
    private boolean useExternalHandler = false;

    WebView webView;

    /**
     * Set on page start and cleared on page finish; onCreateOptionsMenu reads it so a menu built
     * in the middle of a load still shows the loading state.
     */
    private boolean loading = false;
    MenuItem refreshItem;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handling in
     * ChromeClient; while false, every site request for location is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives five settings in onCreate together: built-in zoom, zoom support, overview mode and
     * wide viewport.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the last page URL that started loading other than about:blank, so refresh and the
     * Retry button return to the real page rather than the blank placeholder.
     */
    private String currentUrl;

    /**
     * geoCallback and geoOrigin are set together when a prompt needs a runtime permission request,
     * and both are cleared after onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Both location permissions are requested together under request code 1, the code that
     * onRequestPermissionsResult checks for.
     */
    private final static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static AndromoActivity.ParentHelper helper = new AndromoActivity.ParentHelper();

    /**
     * Looks up a public no-argument WebView method by name and calls it by reflection, swallowing
     * lookup and call failures so the activity lifecycle carries on; it does nothing before
     * onCreate has assigned webView.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Expands the refresh item's action view as a loading indicator while a page loads, and
     * onPageFinished collapses it again; the null check covers loads that start before the menu
     * exists.
     */
    protected final void invalidateRefreshItem() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html69606_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Whether the parent screen can be reached is decided by the shared helper for the
        // "material" key.
        return helper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId == -1)
            themeId = ThemeHelper.getThemeId(this);

        setToolbarTitle(R.string.Html69606_activity_title);

        // The sync manager instance must exist before onPause, onResume and onPageFinished call
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // The clients and settings are all attached before any loadUrl below, so the first page
        // already uses them.
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new LinkHandlingClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Only on API 21 and up: mixed HTTP content on HTTPS pages is allowed in compatibility
        // mode, and third-party cookies are accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is offered to another app as ACTION_VIEW with the URL and MIME type; if no
        // activity resolves that, the URL is opened through ExternalIntents instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String afterLoadingUrl = "";

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null, which the check below treats the same as an empty
            // string.
            afterLoadingUrl = intent.getStringExtra("in.DorreRio.GeneralKnowledge.NAVIGATION_PAGE");
        }

        // With no extra, saved state wins over the default URL, so the current page and history
        // survive a recreate. With an extra, saved state is ignored.
        if (afterLoadingUrl == null || afterLoadingUrl.equals(""))
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(getString(R.string.Html69606_webview_content));
        else {
            String fullContentUrl = "file:///android_asset/Html69606" + afterLoadingUrl;
            webView.loadUrl(fullContentUrl);
        }

        findViewById(R.id.contentAdLayout);
        AdManager.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);

        // A page may have started loading before the menu was inflated, so the loading indicator
        // is applied here to catch up.
        if (loading) invalidateRefreshItem();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        findViewById(R.id.contentAdLayout);
        AdManager.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            if (webView != null) {

                // Loading currentUrl instead of reloading means that after the offline error
                // dialog has swapped in about:blank, refresh returns to the failed page. reload is
                // used only when no page has started yet.
                if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else
                    webView.reload();
            }
            // The refresh item counts as handled even when there is no WebView.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView and cookie syncing are paused with the activity, and onResume restarts both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a code 1 result with a pending geolocation request is handled here; any other
        // result goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean allowed = true;
            // Every permission must be granted: [GRANTED, DENIED] gives false, and an empty result
            // array, as from an interrupted request, is also a denial.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
            } else
                allowed = false;

            // The last argument false asks the WebView not to keep the decision, so the origin is
            // asked again on its next request.
            geoCallback.invoke(geoOrigin, allowed, false);
            // Clearing both fields lets a later unrelated result fall through to the superclass.
            geoCallback = null;
            geoOrigin = null;

        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the same bundle that onCreate restores when no page
        // extra is given.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    private final class ChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url,
                                                  String databaseIdentifier, long currentQuota, long estimatedSize,
                                                  long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

            // The new quota is twice the estimate whatever the current quota is: an estimated 5 MB
            // gives 10 MB.
            long newQuota = estimatedSize * 2;

            // Call the quotaUpdater with the new value.
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // When both permissions are already granted, the origin is allowed at once and
                // nothing is stored.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html69606.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html69606.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    callback.invoke(origin, true, false);
                else {
                    // The callback and origin are stored before any permission request so
                    // onRequestPermissionsResult or the dialog can answer them later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // When no rationale is due for either permission, the system request is made
                    // directly; otherwise the explanatory dialog comes first.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html69606.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html69606.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                        ActivityCompat.requestPermissions(Html69606.this, locationPermissions, 1);
                    else {
                        String msg = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK goes on to the system permission request and Cancel denies
                                // the origin; any other button value does nothing.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html69606.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog with back or a tap outside also denies the origin.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Html69606.this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .setOnCancelListener(cancelListener)
                                .create().show();
                    }
                }
            } else
                callback.invoke(origin, false, false);
        }
    }

    private final class LinkHandlingClient extends WebViewClient {
        /**
         * Holds the last URL handed to handleUrl or launched outside; an about:blank navigation
         * uses it to decide whether to replay that link or reload it.
         */
        String lastUrl = "";

        private void showErrorDialog(final WebView view, int errorCode, final String failingUrl) {
            // Only host lookup failures for the page in currentUrl raise the dialog, so a failing
            // subresource with a different URL is ignored. Loading about:blank hides the error
            // page without changing currentUrl, because onPageStarted skips blank pages.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                AlertDialog.Builder builder = new AlertDialog.Builder(Html69606.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null)
                            view.loadUrl(currentUrl);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // When a load ends, the loading flag and the indicator are cleared, and cookies are
            // flushed to storage.
            loading = false;

            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so the offline placeholder never replaces the page that Retry
            // and refresh go back to.
            if (!url.equals("about:blank"))
                currentUrl = url;

            loading = true;

            invalidateRefreshItem();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorDialog(view, errorCode, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request-based overload extracts the error code and URL and applies the same
            // dialog rules as the older one.
            showErrorDialog(view, error.getErrorCode(), request.getUrl().toString());
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * lastUrl is recorded before the attempt, so it changes even on failure. Any exception
         * while building or starting the intent shows a toast and yields false.
         */
        private boolean launchIntentForUri(Uri uri, String handlerName) {
            lastUrl = uri.toString();

            try {
                Intent intent = ExternalIntents.buildIntent(uri, handlerName);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * A failMessageId of 0 suppresses the toast on failure; as with launchIntentForUri,
         * handleUrl ignores the return value.
         */
        private boolean launchAction(String action, Uri uri, int failMessageId) {
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);

                startActivity(intent);

                return true;
            } catch (Exception e) {
                if (failMessageId != 0)
                    Toast.makeText(getApplicationContext(), failMessageId, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        /**
         * Returns true when the link is consumed and false to let the WebView load it. The checks
         * run in order: app links, then the fixed schemes, then external-handler mode, then the
         * asset and about:blank cases, then plain loading.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlStr = uri.toString();

            // App links are always consumed, even when opening them fails and only a toast is
            // shown.
            if (UriUtils.isAppLink(uri)) {
                if (!ExternalIntents.openUri(Html69606.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.displayName(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Telephone links are converted to a tel URI and opened in the dialer rather than
                // called directly.
                launchAction(Intent.ACTION_DIAL, IntentBuilder.build(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntentForUri(IntentBuilder.build(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalHandler) {
                Uri plainUri = null;
                try {
                    // In external-handler mode internal URIs still load in the WebView. Others are
                    // converted to a plain URI and opened outside, and any exception skips to the
                    // failure toast below.
                    if (UriUtils.isInternal(uri)) {
                        // let the WebView load it itself
                        lastUrl = urlStr;
                        return false;
                    }

                    plainUri = IntentBuilder.toPlainUri(uri);
                    urlStr = plainUri.toString();

                    try {
                        ExternalIntents.openUrl(view.getContext(), urlStr);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = urlStr;
                    return true;
                } catch (Exception ignored) {
                }

                // The toast names the plain URI when the conversion succeeded, otherwise the
                // original; internal URIs get a formatted display name.
                if (!UriUtils.isInternal(uri)) {
                    if (plainUri == null)
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.displayName(uri)), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.displayName(plainUri)), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayName(UriUtils.displayName(uri))), Toast.LENGTH_SHORT).show();

                lastUrl = urlStr;
                return true;
            } else if ("file:///android_asset/webkit/".equals(urlStr))
                // this is handled by the webview - ignore it
                return false;
            else if ("about:blank".equalsIgnoreCase(urlStr)) {
                // A blank navigation re-examines lastUrl: if its scheme is one that is routed
                // outside, such as "tel:123", that link is handled again. Otherwise lastUrl is
                // reloaded in the WebView, and either way the blank page itself is not loaded.
                Uri last = Uri.parse(lastUrl);
                boolean handled = false;

                if (last != null) {
                    String lastScheme = last.getScheme();

                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
                            || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme))
                        handled = true;
                }

                if (handled) {
                    handleUrl(view, last);
                    // prevent following of the link in the WebView
                    return true;
                } else {
                    view.loadUrl(lastUrl);
                    // prevent following of the link in the WebView
                    return true;
                }
            } else {
                // Any other URL is recorded and left to the WebView to load.
                lastUrl = urlStr;
                return false;
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24 and later deliver a request object, and its URL goes through the same
            // routing.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading anything, and lastUrl takes that
            // same value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }
    }
}
