/*
 * Stateless URI tests and rewrites for link routing. The scheme checks decide app, internal or
 * external handling, and the text helpers shape a URI for messages.
 */
package in.DorreRio.GeneralKnowledge;

import android.net.Uri;

public class UriUtils {
    /**
     * The app's own links, which open one of its screens.
     */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * The URI as a person reads it, with percent-escapes decoded.
     */
    public static String displayName(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * Shortens a display name for a message: no leading http:// or https://, no trailing slash.
     */
    public static String formatDisplayName(String text) {
        return text.replaceFirst("^(?i)https?://", "").replaceFirst("/$", "");
    }

    /**
     * A tel: URI holding only the number, so tel://123 and tel:123 both give tel:123.
     */
    public static Uri toTelUri(Uri uri) {
        // Strips any leading slashes from the encoded part and keeps percent-escapes as they are.
        return Uri.parse("tel:" + uri.getEncodedSchemeSpecificPart().replaceFirst("^/+", ""));
    }

    /**
     * True for what the WebView loads itself.
     */
    public static boolean isInternal(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme);
    }
}
