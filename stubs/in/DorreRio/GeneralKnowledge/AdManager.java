/*
 * Stand-in for the ad service: no ad network is linked into this build, so no content ad loads and
 * the interstitial never has an ad. Screens and the launcher call it as they would the real one.
 */
package in.DorreRio.GeneralKnowledge;

import android.app.Activity;

public final class AdManager {
    static final InterstitialHelperBase interstitial = new Interstitial();

    /** Loads the content ad; with no ad network linked, none loads. */
    public static void load() {
    }

    /** Reported by InterstitialHelperBase each time an interstitial is done with. */
    static void onInterstitialDone() {
    }

    /** The ad network's interstitial, which has no ad here. */
    static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected boolean isEnabled() {
            return false;
        }

        @Override
        protected boolean canShowFor(Activity activity) {
            return false;
        }

        @Override
        protected int getState() {
            return ActionTiming.ON_CLOSE;
        }

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean canShow() {
            return false;
        }

        @Override
        protected void load() {
        }
    }
}
