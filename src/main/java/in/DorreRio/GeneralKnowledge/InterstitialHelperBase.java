/*
 * Base for interstitial ad helpers. Subclasses report, through getState, canShow and the other
 * abstract methods, whether an ad can show and when the caller's follow-up action should run.
 * show, onFailed and onClosed run that action at the matching moment and then call
 * AdManager.onInterstitialDone. Static fields hold audio-player state shared by all helpers.
 */
package in.DorreRio.GeneralKnowledge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    boolean active = true;
	private Runnable pendingAction;

    static Context context;
    static AudioServiceReceiver receiver;
    static LocalBroadcastManager broadcastManager;
    static boolean pendingResume;
    static AudioItem currentAudio;


    /**
     * On a Paused state it stores the intent's parcelable extra as currentAudio, but only while
     * pendingResume is set, and clears that flag so later pauses leave the stored item alone;
     * other states change nothing.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String stateString = intent.getStringExtra("");
                    AudioServiceBase.PlayerState newState = AudioServiceBase.PlayerState.valueOf(stateString);

                    switch (newState) {
                        case Preparing:
                        case Stopped:
                        case Playing:
                            break;

                        case Paused:
                            if (pendingResume) {
                                pendingResume = false;
                                currentAudio = intent.getParcelableExtra("");
                            }
                            break;
                    }
                }
            }
        }
    }

    static void unregisterReceiver() {
        // Unregister broadcast receiver
        if (receiver != null) {
            try {
                broadcastManager.unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException e1) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e1.getMessage());
                e1.printStackTrace();
            }
            receiver = null;
        }
    }

    private void runPendingAction() {
        // The action is nulled after running, so later calls do nothing. With BEFORE_SHOW and
        // canShow false, show calls this twice, but only the first call runs the action.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isEnabled();
    protected abstract boolean canShowFor(Activity activity);

    public final boolean show(Runnable runnable) {
        pendingAction = runnable;
        // BEFORE_SHOW runs the action first. AFTER_SHOW, or any state when canShow is false, runs
        // it straight after. ON_FAILURE and ON_CLOSE wait for onFailed or onClosed.
        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }

        boolean canShow = canShow();
        if (!canShow || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }

        return canShow;
    }


    protected abstract int getState();

    protected abstract boolean isReady();

    protected abstract boolean canShow();
    protected abstract void load();

    protected void onDismissed() {
        // no-op
    }

    protected final void onFailed() {
        int state = getState();
        // ON_CLOSE actions also run on failure, because an ad that failed never closes.
        if (state == ActionTiming.ON_FAILURE || state == ActionTiming.ON_CLOSE) {
            runPendingAction();
        }

        AdManager.onInterstitialDone();
    }

    protected final void onClosed() {
        if (getState() == ActionTiming.ON_CLOSE) {
            runPendingAction();
        }

        AdManager.onInterstitialDone();
    }
}
