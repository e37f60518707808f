/*
 * Tests the interstitial's action ordering, its audio-state receiver and the texture-size layout.
 * They use a test subclass that logs "show" when an ad can show and "action" when the caller's
 * action runs. The shared log list is cleared between cases and turns call order into a list to
 * compare. The tests also write the static pendingResume and MaxTextureSize fields, which keep
 * their values across tests in the same JVM.
 */
package in.DorreRio.GeneralKnowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    private final List<String> log = new ArrayList<>();

    /** An interstitial whose timing and ability to show the test sets; showing is logged. */
    private class TestInterstitial extends InterstitialHelperBase {
        final int timing;
        final boolean showable;

        TestInterstitial(int timing, boolean showable) {
            this.timing = timing;
            this.showable = showable;
        }

        /**
         * Wraps the base show with an action that only logs and returns its result, which is true
         * when the ad showed and false when it could not.
         */
        boolean show() {
            return show(new Runnable() {
                @Override
                public void run() {
                    log.add("action");
                }
            });
        }

        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        protected boolean canShowFor(Activity activity) {
            return showable;
        }

        @Override
        protected int getState() {
            return timing;
        }

        @Override
        protected boolean isReady() {
            return showable;
        }

        @Override
        protected boolean canShow() {
            // Logging here, and only for a showable ad, places "show" in order relative to the
            // action.
            if (showable) {
                log.add("show");
            }
            return showable;
        }

        @Override
        protected void load() {
        }
    }

    @Test
    public void actionRunsOnceAtItsTiming() {
        TestInterstitial before = new TestInterstitial(ActionTiming.BEFORE_SHOW, true);
        assertTrue(before.show());
        // onClosed after a BEFORE_SHOW action adds nothing, so the action ran exactly once.
        before.onClosed();
        assertEquals(Arrays.asList("action", "show"), log);

        log.clear();
        new TestInterstitial(ActionTiming.AFTER_SHOW, true).show();
        assertEquals(Arrays.asList("show", "action"), log);

        log.clear();
        TestInterstitial onClose = new TestInterstitial(ActionTiming.ON_CLOSE, true);
        onClose.show();
        assertEquals(Arrays.asList("show"), log);
        onClose.onClosed();
        // A second onClosed does not run the action again.
        onClose.onClosed();
        assertEquals(Arrays.asList("show", "action"), log);
        log.clear();
        // A fresh show arms the action again, and for ON_CLOSE a failure also runs it.
        onClose.show();
        onClose.onFailed();
        assertEquals(Arrays.asList("show", "action"), log);

        log.clear();
        TestInterstitial onFailure = new TestInterstitial(ActionTiming.ON_FAILURE, true);
        onFailure.show();
        // ON_FAILURE ignores a close; only onFailed runs the action.
        onFailure.onClosed();
        assertEquals(Arrays.asList("show"), log);
        onFailure.onFailed();
        assertEquals(Arrays.asList("show", "action"), log);
    }

    @Test
    public void adThatCannotShowRunsActionAtOnceWhateverTheTiming() {
        int[] timings = {ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW, ActionTiming.ON_CLOSE, ActionTiming.ON_FAILURE};
        for (int timing : timings) {
            log.clear();
            // When canShow and isReady are both false, show returns false and the action runs at
            // once, even for ON_CLOSE or ON_FAILURE.
            assertFalse(new TestInterstitial(timing, false).show());
            assertEquals(Arrays.asList("action"), log);
        }
    }

    @Test
    public void pausedStateClearsPendingResumeAndOtherStatesLeaveIt() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Context context = RuntimeEnvironment.getApplication();
        // The static flag is set first so each non-paused state can be seen to leave it true.
        InterstitialHelperBase.pendingResume = true;
        for (String state : new String[]{"Preparing", "Stopped", "Playing"}) {
            receiver.onReceive(context, new Intent("").putExtra("", state));
            assertTrue(state, InterstitialHelperBase.pendingResume);
        }
        // Only the Paused name clears pendingResume.
        receiver.onReceive(context, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.pendingResume);
    }

    @Test
    public void firstDrawRecordsHardwareCanvasSizeAndStopsDrawing() {
        Html69604 screen = Robolectric.buildActivity(Html69604.class).setup().get();
        // The screen's WebView sits directly inside the MaxTextureSizeLinearLayout root.
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) screen.webView.getParent();
        assertFalse(root.willNotDraw());
        // A Canvas subclass fakes hardware acceleration and limits of 4096 by 2048 without a real
        // GPU.
        root.onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 2048;
            }
        });
        assertEquals(4096, MaxTextureSize.width);
        assertEquals(2048, MaxTextureSize.height);
        // After recording the size, the layout sets willNotDraw, so onDraw is not called again.
        assertTrue(root.willNotDraw());
    }
}
