/*
 * Starts the app under Robolectric after setting the server's start-up answers, and checks how the
 * app reacts to them. The cases are: a forced update dialog followed by an APK install, unread
 * counts and a feature switch saved as preferences, account status copied from the server, the log
 * service fetching its level and uploading a log, and a forced relogin on an unknown token. Each
 * test sets server state first, calls startApp, and then waits with idleUntil for a preference,
 * dialog or request before asserting.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import backend.Account;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.service.ZalviLixService;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.views.dialog.SimpleDialog;
import com.zalvilix.app.views.dialog.UpdateDialog;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A2-A7: what the app does as it starts, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestSupport {

    @Test
    public void newerForcedVersionShowsAnUpdateDialogThatCannotBeDismissedAndInstallsTheDownload() throws Exception {
        // The test expects version 1.1 with priority 2 to give an update dialog that can't be
        // cancelled.
        server.startApi.latestVersion = "1.1";
        server.startApi.priority = 2;
        startApp();
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        tap(dialog.findViewById(R.id.tv_right)); // 立即更新
        // The install starts only after the download, so the test waits for main to start an
        // activity.
        idleUntil("the install", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under the app's FileProvider authority, not as a
        // plain file path.
        assertEquals("com.zalvilix.app.fileprovider", install.getData().getAuthority());
        // The downloaded file is named after the version and must be non-empty.
        File apk = new File(Environment.getExternalStorageDirectory(), "zalvilix/cache/download/zalvilix-1.1.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void unreadMessageCountsAreSavedForTheOtherScreens() throws Exception {
        Account account = logIn("13800000002");
        // Type 11002 gets 2 unread and type 11003 gets 1. The test waits for the total "3", then
        // expects 1 under accountMessageCount and 2 under verifyMessageCount. A type with no
        // unread is saved as "0".
        server.startApi.addUnread(account, "11002", 2);
        server.startApi.addUnread(account, "11003", 1);
        startApp();
        idleUntil("the message counts", () -> "3".equals(pref("messageCount")));
        assertEquals("1", pref("accountMessageCount"));
        assertEquals("2", pref("verifyMessageCount"));
        assertEquals("0", pref("systemMessageCount"));
    }

    @Test
    public void featureSwitchSendsTheAuthenticationRouteToPersonalAuthentication() throws Exception {
        server.startApi.personAuthen = "1";
        logIn("13800000003");
        startApp();
        idleUntil("the feature switch", () -> "1".equals(pref("personAuthen")));
        // Once personAuthen "1" is saved, the start-verify tap and its confirmation lead to
        // AuthenIdentfyActivity.
        tap(main.findViewById(R.id.iv_start_verify));
        tapDialogSure();
        started(main, AuthenIdentfyActivity.class);
    }

    @Test
    public void authenticationStatusAndRoleAreSyncedFromTheServer() throws Exception {
        Account account = logIn("13800000004");
        account.enterpriseAuthen = "1"; // in the server only
        account.userRole = "2";
        startApp();
        // Start-up must copy both values from the server into the userAuten and userRole
        // preferences.
        idleUntil("the authentication status", () -> "1".equals(pref("userAuten")));
        assertEquals("2", pref("userRole"));
    }

    @Test
    public void logServiceFetchesTheLevelAndUploadsLogs() throws Exception {
        startApp();
        // Robolectric doesn't run started services itself, so the service main started is built
        // from that intent and driven through create and startCommand.
        Intent started = shadowOf(main).getNextStartedService();
        Robolectric.buildService(ZalviLixService.class, started).create().startCommand(0, 1);
        idleUntil("the log level", () -> "1".equals(pref("logError")));
        // saveLog's three arguments are uploaded under logContent, mode and type, in that order.
        ZalviLixService.getInstance().saveLog("MainActivity", "error", "boom");
        idleUntil("the upload", () -> !server.startApi.logs.isEmpty());
        Map<String, String> log = server.startApi.logs.get(0);
        assertEquals("MainActivity", log.get("logContent"));
        assertEquals("error", log.get("mode"));
        assertEquals("boom", log.get("type"));
    }

    @Test
    public void unknownTokenForcesARelogin() throws Exception {
        Account account = logIn("13800000005");
        // Logging out on the server makes the token the app saved unknown there.
        server.accounts.logout(account);
        startApp();
        idleUntil("the token dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        // Confirming the dialog clears token and userCode to empty strings and starts
        // LoginActivity.
        assertEquals("", pref("token"));
        assertEquals("", pref("userCode"));
        started(main, LoginActivity.class);
    }
}
