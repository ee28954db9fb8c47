package com.zalvilix.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.service.ZalviLixService;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.message.MessageListActivity;
import com.zalvilix.app.ui.fragment.home.HomeFragmentNew;
import com.zalvilix.app.ui.fragment.mine.MineFragmentNew;
import com.zalvilix.app.ui.fragment.verify.VerifyFragment;
import com.zalvilix.app.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The host: its tabs, the verify tab on demand, and the targets it opens after a login gate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void appStartsOnTheHomeTabAndItsStartRequestsAreAnswered() throws Exception {
        startApp();
        assertTrue(shown(main) instanceof HomeFragmentNew);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertEquals(ZalviLixService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        idleUntil("the feature switch", () -> pref("personAuthen") != null);
        assertEquals(server.startApi.personAuthen, pref("personAuthen"));
    }

    @Test
    public void verifyTabShowsOnDemandAndTabsSwitch() throws Exception {
        startApp();
        Cache.notifyChanged(Cache.MESSAGE_ADDED, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof VerifyFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        tab(3, MineFragmentNew.class);
        assertTrue(shown(main) instanceof MineFragmentNew);
    }

    @Test
    public void loginGateResultOpensItsTargetWithItsExtras() throws Exception {
        startApp();
        clickMine(R.id.rl_mine_msg_money);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(Constants.typeIndex5, login.intent.getIntExtra(Constants.nextActyKey, 0));
        assertEquals(Constants.errorCode11003, login.intent.getStringExtra(Constants.msgTypeKey));

        logIn("13800000001");
        Intent back = new Intent().putExtra(Constants.msgTypeKey, Constants.errorCode11003);
        shadowOf(main).receiveResult(login.intent, Constants.typeIndex5, back);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.errorCode11003, next.getStringExtra(Constants.msgTypeKey));

        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(login.intent, 2008, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
