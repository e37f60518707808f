package in.DorreRio.GeneralKnowledge;

import android.net.Uri;

public class IntentBuilder {
    /**
     * The URI to put in the intent. The code is passed by the generated screens and not read here.
     */
    public static Uri build(Uri uri, int code) {
        return uri;
    }

    /**
     * The URI in the form another app takes: its scheme in lower case.
     */
    public static Uri toPlainUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
