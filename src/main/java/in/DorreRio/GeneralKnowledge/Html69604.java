/*
 * Shows HTML content in a WebView inside an activity, starting from a bundled asset page named by
 * an intent extra, a saved WebView state, or a default URL from resources. A WebViewClient decides
 * for each navigation whether the WebView loads it or an external app is started by scheme. It
 * remembers the last routed URL and shows a retry dialog when the current page's host lookup
 * fails. A WebChromeClient answers geolocation prompts; when permissions are missing it requests
 * them and stores the callback, which onRequestPermissionsResult later completes. The activity
 * keeps the refresh menu item, the page-loading flag and cookie syncing in step with page start,
 * page finish and the lifecycle callbacks.
 */
package in.DorreRio.GeneralKnowledge;

import android.Manifest.permission;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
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

/**
 * Holds the WebView and the state its two clients share: currentUrl, pageLoading, refreshItem, and
 * the pending geolocation callback and origin.
 */
public class Html69604 extends AndromoActivity {

    /**
     * Returning true from the override hooks means the navigation was handled here and the WebView
     * does not load it; returning false lets the WebView load it itself.
     */
    private final class PageWebViewClient extends WebViewClient {

        /**
         * Last URL that was routed or handed to another app; the about:blank branch of routeUrl
         * replays it, so most branches that end a navigation update it.
         */
        String lastUrl = "";

        private void handleLoadError(final WebView view, int errorCode, String failingUrl) {
            if (errorCode == ERROR_HOST_LOOKUP && currentUrl != null && currentUrl.equals(failingUrl)) {
                // Loading about:blank hides the WebView's own error page; onPageStarted skips
                // about:blank, so currentUrl still names the failed page for Retry and refresh.
                view.loadUrl("about:blank");
                AlertDialog.Builder builder = new AlertDialog.Builder(Html69604.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // currentUrl is read when the button is pressed, not when the dialog was
                        // built, so a page that starts in between changes what Retry loads.
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

        /**
         * Records the URI as lastUrl before trying, builds an intent through ExternalIntents and
         * starts it; any exception, including a missing handler activity, becomes a short toast
         * and a false result.
         */
        private boolean openWithApp(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = ExternalIntents.buildIntent(uri, scheme);

                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Tests the URI in a fixed order: app links, tel, sms/smsto, mailto, geo, market,
         * vnd.youtube, the unknown-scheme handler when enabled, the bundled webkit asset URL,
         * about:blank, and finally plain pages. Every external-app case returns true even if no
         * app could be started, so the WebView never tries to load those schemes itself.
         */
        private boolean routeUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links are always consumed; on failure a toast names the URI, and lastUrl still
            // records it.
            if (UriUtils.isAppLink(uri)) {
                if (!ExternalIntents.openUri(Html69604.this, uri)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.displayName(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, so the user confirms it.
                startIntentForUri(Intent.ACTION_DIAL, IntentBuilder.build(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!handleUnknownSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openWithApp(IntentBuilder.build(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentForUri(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentForUri(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentForUri(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentForUri(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (handleUnknownSchemes) {
                // Both start null so the catch block can tell whether the failure came before or
                // after a plain URI was produced.
                String plainUrl = null;
                Uri plainUri = null;

                try {
                    // Internal URIs stay in the WebView: returning false lets it load them.
                    if (UriUtils.isInternal(uri)) {
                        lastUrl = url;
                        return false;
                    } else {
                        plainUri = IntentBuilder.toPlainUri(uri);
                        plainUrl = plainUri.toString();
                    }
                    try {
                        // A missing handler only shows a toast; the URL still counts as handled
                        // and becomes lastUrl.
                        ExternalIntents.openUrl(view.getContext(), plainUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = plainUrl;
                    return true;
                } catch (Exception e) {
                    // Any other exception lands here. The toast names the original URI when it is
                    // internal, the plain URI when conversion had succeeded, and the original URI
                    // otherwise; every path still returns true.
                    if (UriUtils.isInternal(uri)) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.formatDisplayName(UriUtils.displayName(uri))),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (plainUri != null) {
                            Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.displayName(plainUri)),
                                Toast.LENGTH_SHORT).show();
                            lastUrl = plainUrl;
                            return true;
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.failed_to_open_url, UriUtils.displayName(uri)),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Reached after the failure toasts that do not return early; the original URL is
                // kept as lastUrl.
                lastUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("andromo".equals(lastScheme)
                            || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme)
                            || "market".equals(lastScheme)
                            || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme)
                            || "smsto".equals(lastScheme)) {
                        // lastUri is not about:blank, so the recursive call cannot land in this
                        // branch again; its result is ignored and about:blank is always consumed.
                        routeUrl(view, lastUri);
                        return true;
                    }
                }
                view.loadUrl(lastUrl);
                return true;
            } else {
                // Ordinary pages are loaded by the WebView and remembered as lastUrl.
                lastUrl = url;
                return false;
            }
        }

        /**
         * Records the URI as lastUrl first, so it is kept even when starting fails. Any exception
         * from startActivity becomes the given toast, and a resource id of 0 shows no toast.
         */
        private boolean startIntentForUri(String action, Uri uri, int errorToast) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);

                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorToast != 0) {
                    Toast.makeText(getApplicationContext(), errorToast, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Clears the loading flag and collapses the refresh action view that updateRefreshIcon
            // expanded. It then flushes cookies through the sync manager created in onCreate.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so the blank page shown after a lookup error does not
            // replace the URL that Retry and refresh reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            // The icon is expanded only if the menu already exists; otherwise onCreateOptionsMenu
            // checks pageLoading and expands it later.
            updateRefreshIcon();
        }

        /**
         * Both onReceivedError overloads feed handleLoadError, so older and newer WebView versions
         * show the same dialog.
         */
        @SuppressWarnings("deprecation")
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, errorCode, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            handleLoadError(view, error.getErrorCode(), request.getUrl().toString());
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Null or empty URLs are swallowed: returning true stops the WebView from loading
            // anything.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return routeUrl(view, Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request form goes through the same routeUrl as the string form.
            return routeUrl(view, request.getUrl());
        }
    }
    /**
     * Both location permissions are requested together with request code 1, which
     * onRequestPermissionsResult matches to finish the pending geolocation prompt.
     */
    private static String[] locationPermissions = new String[]{permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION};


    private final class GeoChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota becomes twice the page's estimated size, e.g. an estimated 5 MB request
            // gets a 10 MB quota.
            long newQuota = estimatedSize * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With geolocation disabled, every prompt is denied. The final false in each invoke
            // tells the WebView not to retain the answer.
            if (geolocationEnabled) {
                int finePermission = ContextCompat.checkSelfPermission(Html69604.this, permission.ACCESS_FINE_LOCATION);
                int coarsePermission = ContextCompat.checkSelfPermission(Html69604.this, permission.ACCESS_COARSE_LOCATION);
                // Access is granted at once only when both fine and coarse permissions are held;
                // if either is missing, both are requested.
                if (finePermission == PackageManager.PERMISSION_GRANTED && coarsePermission == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // either one or both location permissions are not granted. request.
                    geoCallback = callback;
                    // The callback and origin are kept in fields because the answer arrives later,
                    // from the dialog below or from onRequestPermissionsResult. A second prompt
                    // before then overwrites them.
                    geoOrigin = origin;
                    // When the system asks for a rationale, a dialog explains it first. OK starts
                    // the request, while Cancel or dismissing the dialog denies the origin at
                    // once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html69604.this, permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html69604.this, permission.ACCESS_COARSE_LOCATION)) {

                        DialogInterface.OnClickListener showRationaleDialogListener
                                = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html69604.this, locationPermissions, 1);
                                        break;
                                }
                            }
                        };

                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Html69604.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, showRationaleDialogListener)
                                .setNegativeButton(android.R.string.cancel, showRationaleDialogListener)
                                .setOnCancelListener(onCancelListener)
                                .create().show();
                    } else {
                        // No rationale is needed, so permissions are requested directly; the
                        // answer comes back in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Html69604.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }
    /**
     * Shared by all instances; isParentReachable queries it with this activity.
     */
    private static final AndromoActivity.ParentHelper parentHelper;

    static {
        parentHelper = new AndromoActivity.ParentHelper();
    }

    WebView webView;
    MenuItem refreshItem;
    /**
     * URL of the last page that started loading, other than about:blank; it is used for error
     * matching, Retry and the refresh item.
     */
    private String currentUrl;
    /**
     * -1 marks that no theme id has been resolved yet; onCreate then fills it from ThemeHelper.
     */
    int themeId = -1;
    private int lastRequestCode = -1;
    private boolean handleUnknownSchemes = false;
    /**
     * True between onPageStarted and onPageFinished; it lets onCreateOptionsMenu expand the
     * refresh icon if the menu is built mid-load.
     */
    private boolean pageLoading = false;

    /**
     * When false, GeoChromeClient denies every location prompt and onCreate leaves WebView
     * geolocation off.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation answer; it is set when permissions must be requested and cleared once
     * onRequestPermissionsResult invokes it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection. If the method is
     * absent, inaccessible or throws, the exception is caught and nothing happens. Before the
     * WebView is found, it does nothing.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                java.lang.reflect.Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * An expanded refresh action view marks a page in progress; onPageFinished collapses it.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html69604_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here: the cookie sync manager must exist before the clients and lifecycle
     * callbacks call getInstance, and clients and settings are set before the first load.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.themeId == -1) {
            this.themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Html69604_activity_title);
        // Creates the CookieSyncManager singleton that onPageFinished, onPause and onResume rely
        // on.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new GeoChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content compatibility and third-party cookies need API 21, so they are skipped on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // Plugin state is set only above API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // With zoomEnabled, pinch zoom works, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads go to an app that views the URL with the server's MIME type; if none exists,
        // ExternalIntents.openUrl opens the URL instead.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        // Start page priority: an asset path from the intent extra, then the saved WebView state,
        // then the default content URL from resources.
        String startUpUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            startUpUrl = intent.getStringExtra("in.DorreRio.GeneralKnowledge.NAVIGATION_PAGE");
        }

        if (startUpUrl != null && !startUpUrl.equals("")) {
            String baseUrl = "file:///android_asset/Html69604";
            String localUrl = baseUrl + startUpUrl;
            webView.loadUrl(localUrl);
        } else if (savedInstanceState != null) {
            // Restores the history saved by onSaveInstanceState, but only when no extra asks for a
            // specific page.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html69604_webview_content));
        }
        findViewById(R.id.contentAdLayout);
        AdManager.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is kept for updateRefreshIcon and onPageFinished; if a page is already loading,
        // the icon is expanded now.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshIcon();
        }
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

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when no history is left does the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            if (webView != null) {
                // currentUrl is preferred over reload because after a lookup error the WebView
                // shows about:blank, and reload would only reload that blank page.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing while the activity is in the background;
        // onResume reverses both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only a pending geolocation prompt is answered here; without one, the result goes
                // to the superclass.
                if (geoCallback != null && geoOrigin != null) {
                    // If request is cancelled, the result arrays are empty.
                    boolean permitted = false;
                    // Access is granted only if the array is non-empty and every entry is granted.
                    // For example, [GRANTED, DENIED] gives false, and the empty array from a
                    // cancelled request also gives false.
                    if (grantResults.length > 0) {
                        permitted = true; // assume true until proven false
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                permitted = false;
                                break;
                            }
                        }
                    }
                    geoCallback.invoke(geoOrigin, permitted, false);
                    // Cleared so that a later result with request code 1 does not reach a callback
                    // that has already been answered.
                    geoCallback = null;
                    geoOrigin = null;
                    return;
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves WebView history for restoreState in onCreate.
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

    @SuppressWarnings("deprecation")
    protected void setContentView() {
        // The layout supplies webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }
}
