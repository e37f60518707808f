/*
 * Checks the launcher end to end. It resolves the package's launch intent from the manifest,
 * builds MainActivity with it, reads the list's titles, and taps each row to confirm it starts the
 * matching SCREENS entry.
 */
package in.DorreRio.GeneralKnowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start: the manifest's launcher lists the three screens and a tap opens that screen. */
    @Test
    public void launcherListsScreensAndOpensTappedOne() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.DorreRio.GeneralKnowledge");
        MainActivity launcher = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = launcher.getListView();
        // populateItems makes the ListView create its rows, so items and clicks work without a
        // layout pass.
        shadowOf(list).populateItems();
        System.out.println("Launcher shows:");
        String[] titles = new String[list.getCount()];
        for (int i = 0; i < list.getCount(); i++) {
            titles[i] = (String) list.getItemAtPosition(i);
            System.out.println("  " + titles[i]);
        }
        assertEquals("General Knowledge: Part 1", titles[0]);
        assertEquals(3, titles.length);

        for (int i = 0; i < titles.length; i++) {
            shadowOf(list).performItemClick(i);
            // Each tap starts its screen at once because the interstitial here has no ad it can
            // show.
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals(MainActivity.SCREENS[i].getName(), opened.getComponent().getClassName());
        }
    }
}
