/*
 * Checks that the launcher activity lists the three games both in its spinner, which comes first
 * with a prompt entry, and in its list view. It reads items through each adapter.
 */
package com.evtaren.app.mylotto1;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenOffersTheThreeGames() {
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();

        // the toolbar of the layout stands in as the action bar
        assertEquals("ToolbarActionBar", activity.getSupportActionBar().getClass().getSimpleName());
        // The spinner starts with a prompt entry, so the games sit at positions 1 to 3.
        assertEquals(Arrays.asList("Please choose", "Magnum", "Damacai", "Sports Toto"),
                items(activity.findViewById(R.id.lottery_spinner)));
        assertEquals(Arrays.asList("Magnum", "Damacai", "Sports Toto"),
                items(activity.findViewById(android.R.id.list)));
    }

    /**
     * Reads every item through the adapter, so the result matches what the adapter supplies and
     * not what is drawn.
     */
    static List<Object> items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i));
        }
        return items;
    }
}
