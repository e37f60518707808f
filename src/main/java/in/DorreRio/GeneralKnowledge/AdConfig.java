package in.DorreRio.GeneralKnowledge;

/**
 * Ad settings read by the screens.
 */
public class AdConfig {
    /** The content-ad setting. */
    public static int setting = 0;
}
