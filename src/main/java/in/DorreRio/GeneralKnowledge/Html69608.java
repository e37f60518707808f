/*
 * Shows HTML content in a WebView inside a toolbar activity. It loads a bundled asset page named
 * by an intent extra, else restored state, else a default URL from resources. onCreate configures
 * the WebView and installs two inner clients: ChromeClient answers storage-quota and geolocation
 * prompts, and PageClient tracks loading, remembers the last real URL and routes special link
 * schemes to other apps. The activity and PageClient share lastUrl, pageLoading and refreshItem,
 * so the refresh item shows loading progress and reloads the last page. A geolocation callback and
 * its origin are held across a runtime permission request and answered in
 * onRequestPermissionsResult.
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
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html69608 extends AndromoActivity {
    WebView webView;
    /**
     * -1 means the theme color has not been resolved yet; onCreate fills it from ThemeHelper only
     * in that case.
     */
    int themeColor = -1;
    /**
     * Set in onCreateOptionsMenu and null until the menu exists, so every use checks for null
     * first.
     */
    MenuItem refreshItem;
    private int pendingFlag = -1;
    /**
     * When true, handleUrl loads internal URIs and sends all other unmatched ones to external
     * apps, and sms links no longer go through launchUri; with false, unmatched URLs reach the
     * final else branch of handleUrl.
     */
    private boolean externalSchemesEnabled = false;
    /**
     * True from onPageStarted until onPageFinished, so a menu built mid-load can show the refresh
     * item expanded straight away.
     */
    private boolean pageLoading = false;
    /**
     * With false, WebView geolocation is never switched on and ChromeClient denies every location
     * prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives five zoom and viewport settings together in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Both are requested together under request code 1, the only code onRequestPermissionsResult
     * handles itself.
     */
    private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Static, so one helper is shared by every instance of this activity for the
     * parent-reachability check.
     */
    private static AndromoActivity.ParentHelper helper = new AndromoActivity.ParentHelper();
    /**
     * Last URL that started loading other than about:blank. Refresh and the no-connection Retry
     * button reload it, and handleLoadError compares it with the failing URL.
     */
    private String lastUrl;
    /**
     * geoCallback and geoOrigin hold the page's location request while the permission request or
     * the rationale dialog is pending; onRequestPermissionsResult answers it and clears both.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    // Calls a WebView method by name, ignoring failures
    private void invokeWebViewMethod(String methodName) {
        // The method is looked up as public with no parameters. If it is missing, inaccessible or
        // throws, the WebView is left alone and the lifecycle call carries on; before onCreate
        // sets webView the call does nothing.
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view marks a load in progress; PageClient.onPageFinished
     * collapses it again.
     */
    protected final void refreshMenuIcon() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html69608_activity_title);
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
        // Whether the parent can be reached is decided by the shared static helper.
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

        // Skipped when the color is already set, so a value assigned before onCreate is kept.
        if (themeColor == -1) {
            themeColor = ThemeHelper.getThemeColor(this);
        }
        setToolbarTitle(R.string.Html69608_activity_title);

        // Must come before any CookieSyncManager.getInstance call, which onPause, onResume and
        // onPageFinished all make; getInstance throws IllegalStateException if no instance was
        // created.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        
        
        // Geolocation is only switched on when the flag allows it, matching ChromeClient, which
        // otherwise denies prompts.
        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new PageClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Databases go under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Both the mixed-content mode and the third-party cookie setting need API 21, so older
        // devices keep the defaults.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        
        	CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        
        // Plugin state is set only above ECLAIR_MR1.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
        }
        
      
        // Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden; overview
        // mode and wide viewport follow the same flag, so zoomable pages open fitted to the screen
        // width.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);     
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        
        
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The file URL and MIME type are offered to any app that can view them; if none
                // matches, ExternalIntents.openUrl is tried with the URL alone.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                	ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String startingWebPageUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            startingWebPageUrl = intent.getStringExtra("in.DorreRio.GeneralKnowledge.NAVIGATION_PAGE");
        }
        // A non-empty extra wins over saved state, so a recreated activity started with the extra
        // reloads that asset page instead of restoring its history. Saved state is used only when
        // the extra is missing or empty; a fresh start with no extra loads the default URL.
        if (startingWebPageUrl != null && !startingWebPageUrl.equals("")) {
            String url = "file:///android_asset/Html69608" + startingWebPageUrl;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html69608_webview_content));
            }
        }

        findViewById(R.id.contentAdLayout);
        // The same ad load runs again from onDelayedAdLoad.
        AdManager.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is built, the item is expanded at once so it
        // matches pageLoading.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            refreshMenuIcon();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when none is left does the activity handle
        // the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the refresh item is handled here; every other item goes to the base class.
        if (itemId != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }

        if (webView != null) {
            // lastUrl is preferred over reload() because after a host-lookup failure the WebView
            // shows about:blank; reloading lastUrl goes back to the failed page instead of
            // reloading the blank one.
            if (lastUrl != null) {
                webView.loadUrl(lastUrl);
            } else {
                webView.reload();
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing; onResume undoes both in the same order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending callback and origin is handled here; any other result
        // goes to the base class.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean granted = false;
            
            // Granted only if the result array is non-empty and every entry is granted. An empty
            // array, as from a cancelled request, counts as denied; {GRANTED, DENIED} also gives
            // false.
            if (grantResults.length > 0) {
                granted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            // Answered without asking the WebView to remember the choice, then cleared so a later
            // result cannot answer the same request twice.
            geoCallback.invoke(geoOrigin, granted, false);
            geoCallback = null;
            geoOrigin = null;

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
        // Saves the WebView history so onCreate can restore it when no page extra is present.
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
        // This layout must contain R.id.webView1, which onCreate looks up without a null check.
        setContentView(R.layout.webview_main);
    }

    /**
     * Answers the page's storage-quota and geolocation prompts.
     */
    private final class ChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String databaseUrl, String databaseIdentifier, long currentQuota,
                                                  long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate: a 5 MB estimate gives a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // With both location permissions already granted the origin is allowed at once;
                // otherwise the request is stored and the system permission flow starts, with an
                // explanation dialog first when the system asks for a rationale.
                if (ContextCompat.checkSelfPermission(Html69608.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html69608.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Kept so the dialog buttons or onRequestPermissionsResult can answer the page
                    // later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html69608.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html69608.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts the permission request, whose result arrives in
                                // onRequestPermissionsResult; Cancel denies the stored origin at
                                // once.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html69608.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        new AlertDialog.Builder(Html69608.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Dismissing the dialog with back or an outside tap denies
                                        // the request as well.
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                })
                                .create().show();

                    } else {
                        ActivityCompat.requestPermissions(Html69608.this, locationPermissions, 1);
                    }
                }
            } else {
                // With geolocation turned off, every prompt is denied.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Tracks page loading for the refresh item, reports connection failures and decides, for each
     * navigation, whether the WebView loads the URL or another app gets it.
     */
    private final class PageClient extends WebViewClient {
        /**
         * Last URL that handleUrl let through or handed to another app; an about:blank navigation
         * replays it. It starts empty.
         */
        String currentUrl = "";

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // Clears the loading flag, collapses the refresh item if the menu exists and flushes
            // cookies to storage.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is not recorded, so blanking the page after a lookup error keeps lastUrl
            // on the URL to retry.
            if (!url.equals("about:blank")) {
                lastUrl = url;
            }
            pageLoading = true;
            refreshMenuIcon();
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Both error overloads pass the code and failing URL to handleLoadError.
            handleLoadError(webView, errorCode, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            handleLoadError(webView, error.getErrorCode(), request.getUrl().toString());
        }



        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Both navigation overloads send the URL to handleUrl, whose true result stops the
            // WebView from loading it.
            return handleUrl(webView, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is recorded as is and the navigation is cancelled without
            // calling handleUrl.
            if (url != null && !url.equals("")) {
                return handleUrl(webView, Uri.parse(url));
            } else {
                currentUrl = url;
                return true;
            }
        }

        private void handleLoadError(final WebView webView, int errorCode, String failingUrl) {
            // Only host-lookup errors for lastUrl, the page being shown, lead to the dialog;
            // errors for other URLs are ignored. The page is blanked first, and Retry reloads
            // lastUrl, which still holds the failed URL because about:blank is never stored there.
            if (errorCode == ERROR_HOST_LOOKUP) {
                // The most likely problem is that the device has no Internet connection

                if (lastUrl != null && lastUrl.equals(failingUrl)) {
                    webView.loadUrl("about:blank");

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html69608.this);
                    alertDialogBuilder.setTitle("No Internet connection");
                    alertDialogBuilder.setMessage("Please check your connection and try again.");
                    alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (lastUrl != null) {
                                webView.loadUrl(lastUrl);
                            }
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                }
            }
        }

        /**
         * Returns true when the WebView must not load the URI itself. The checks run in order: app
         * links, tel, sms and smsto (only while external schemes are off), mailto, geo, market and
         * vnd.youtube, then either the external-scheme branch or plain handling.
         */
        private boolean handleUrl(final WebView webView, final Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();

            // App links always go to another app and are always consumed; the toast shows only
            // when opening fails.
            if (UriUtils.isAppLink(uri)) {

                if (!ExternalIntents.openUri(Html69608.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriUtils.displayName(uri)), Toast.LENGTH_SHORT).show();
                }

                currentUrl = uri.toString();
                return true;

            } else if ("tel".equals(scheme)) {
                // The number is converted by UriUtils.toTelUri and opened with ACTION_DIAL, so the
                // dialer shows it without placing a call.
                launchIntent(Intent.ACTION_DIAL, IntentBuilder.build(UriUtils.toTelUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;

            } else if (!externalSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // sms and smsto links get their intent from ExternalIntents.buildIntent through
                // launchUri, which is given the scheme.
                launchUri(IntentBuilder.build(uri, 5432), scheme);
                return true;

            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;

            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;

            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri,
                        5432), R.string.no_app_found_to_open_market_link);
                return true;

            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentBuilder.build(uri,
                        5383), R.string.no_app_found_to_open_url);
                return true;

            } else if (externalSchemesEnabled) {
                // Let the WebView load what it can, hand everything else to an external app
                Uri newUri = null;
                String newUrl = null;
                try {
                    // Internal URIs stay in the WebView. Any other URI is converted to a plain URI
                    // and opened externally, with a toast if no app matches.
                    if (UriUtils.isInternal(uri)) {
                        currentUrl = url;
                        return false;
                    }

                    newUri = IntentBuilder.toPlainUri(uri);
                    newUrl = newUri.toString();

                    try {
                        ExternalIntents.openUrl(webView.getContext(), newUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    currentUrl = newUrl;
                    return true;

                }
                catch (Exception e) {
                    // If the conversion succeeded, the failure is reported under the new URI and
                    // that URI is recorded; otherwise the original URI is reported and recorded.
                    // Either way the navigation is cancelled.
                    if (UriUtils.isInternal(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriUtils.formatDisplayName(UriUtils.displayName(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        if (newUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                    UriUtils.displayName(newUri)), Toast.LENGTH_SHORT).show();
                            currentUrl = newUrl;
                            return true;
                        } else {

                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                    UriUtils.displayName(uri)), Toast.LENGTH_SHORT).show();
                        }
                    }

                    currentUrl = url;
                    return true;

                }

            } else {
                // This asset path is let through without updating currentUrl.
                if (url.equals("file:///android_asset/webkit/")) {
                    return false;
                }

                // A blank-page navigation replays currentUrl. If its scheme is one of those sent
                // to other apps, such as geo:0,0, handleUrl routes it again; otherwise, as for an
                // https page, the WebView loads it.
                if ("about:blank".equalsIgnoreCase(url)) {
                    Uri currentUri = Uri.parse(currentUrl);
                    boolean captureUrl = false;
                    if (currentUri != null) {
                        final String currentScheme = currentUri.getScheme();
                        captureUrl = "andromo".equals(currentScheme) || "tel".equals(currentScheme) || "mailto".equals(currentScheme)
                                || "geo".equals(currentScheme) || "market".equals(currentScheme) || "vnd.youtube".equals(currentScheme)
                                || "sms".equals(currentScheme) || "smsto".equals(currentScheme);
                    }

                    if (captureUrl) {
                        handleUrl(webView, currentUri);
                    } else {
                        webView.loadUrl(currentUrl);
                    }
                    return true;
                } else {
                    // Any other URL is recorded and loaded by the WebView.
                    currentUrl = url;
                    return false;
                }
            }
        }

        private boolean launchIntent(String action, Uri uri, int errorMessageId) {
            // Recorded before launching, so a following about:blank navigation replays this URI.
            currentUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);                
                return true;
                
            } catch (Exception e) {
                // A message id of 0 suppresses the toast; either way the method returns false when
                // the launch fails.
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
            }

            return false;
        }

        private boolean launchUri(Uri uri, String scheme) {

            // Recorded before launching, as in launchIntent; a failure shows a fixed toast and
            // returns false.
            currentUrl = uri.toString();

            try {

                Intent intent = ExternalIntents.buildIntent(uri, scheme);

                startActivity(intent);                
                return true;

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    }



}
