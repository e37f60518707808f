/*
 * Static helpers that turn a link into an intent or start one. buildIntent picks compose or view
 * by scheme. openUri resolves an app link's host to a screen class in this package and passes the
 * link's path as the navigation page. openUrl views a URL in another app.
 */
package in.DorreRio.GeneralKnowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ExternalIntents {
    /**
     * The intent for a messaging link: sms and smsto compose a message, anything else is viewed.
     */
    public static Intent buildIntent(Uri uri, String scheme) {
        // The scheme is passed separately and compared case-sensitively, so "SMS" falls through to
        // ACTION_VIEW.
        boolean message = "sms".equals(scheme) || "smsto".equals(scheme);
        return new Intent(message ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the screen an app link names, andromo://ScreenClass/page, on that page. Returns false,
     * starting nothing, when the app has no such screen.
     */
    public static boolean openUri(Activity activity, Uri uri) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null) {
            return false;
        }
        String page = uri.getPath();
        // An empty path or a bare "/" adds no extra, which leaves the screen on its default page.
        if (page != null && !page.equals("") && !page.equals("/")) {
            intent.putExtra("in.DorreRio.GeneralKnowledge.NAVIGATION_PAGE", page);
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Views the URL in another app; ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
