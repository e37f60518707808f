/*
 * Launcher list whose row positions index SCREENS. onCreate lists the three titles in that order,
 * and a tap gives the shared interstitial an action that starts SCREENS[position].
 */
package in.DorreRio.GeneralKnowledge;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the screens by title and opens the tapped one through the interstitial.
 */
public class MainActivity extends ListActivity {
    /**
     * The order must match the titles in onCreate, since one tapped position indexes both.
     */
    static final Class<?>[] SCREENS = {Html69604.class, Html69606.class, Html69608.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = {getString(R.string.Html69604_activity_title),
                getString(R.string.Html69606_activity_title), getString(R.string.Html69608_activity_title)};
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
        AdManager.interstitial.show(new Runnable() {
            @Override
            public void run() {
                // Runs when the interstitial's timing allows, and at once if no ad can show.
                startActivity(new Intent(MainActivity.this, SCREENS[position]));
            }
        });
    }
}
