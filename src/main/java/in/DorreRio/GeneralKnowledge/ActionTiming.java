/*
 * Int codes for the action's moment: BEFORE_SHOW before the ad shows, AFTER_SHOW after, ON_CLOSE
 * on close or failure, ON_FAILURE on failure.
 */
package in.DorreRio.GeneralKnowledge;

/**
 * When InterstitialHelperBase runs the caller's action, as returned by getState().
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_FAILURE = 3;
}
