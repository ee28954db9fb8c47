/*
 * Starts the app with the inherited startApp helper and checks, by visibility, which tab fragment
 * the support fragment manager shows: first the home fragment alone, then the verify fragment over
 * a hidden home, then the mine tab.
 */
package com.zalvilix.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.ui.fragment.home.HomeFragmentNew;
import com.zalvilix.app.ui.fragment.mine.MineFragmentNew;
import com.zalvilix.app.ui.fragment.verify.VerifyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host: it starts on the home tab alone, shows the verify tab on demand and switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * Gives the first visible fragment, or null when none is visible, which makes the instanceof
     * checks fail.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void appStartsOnTheHomeTabAlone() throws Exception {
        startApp();
        assertTrue(shown(main) instanceof HomeFragmentNew);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void verifyTabShowsOnDemandAndTabsSwitch() throws Exception {
        startApp();
        Cache.notifyChanged(Cache.MESSAGE_ADDED, 0);
        // Runs the committed but still queued transactions now, so the verify fragment is added
        // before the test looks for it.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof VerifyFragment);
        // Index 0 is the home fragment, which is expected to be hidden rather than removed.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        tab(3, MineFragmentNew.class);
        assertTrue(shown(main) instanceof MineFragmentNew);
    }
}
