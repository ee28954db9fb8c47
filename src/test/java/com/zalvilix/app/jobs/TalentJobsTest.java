/*
 * Opens the talent pool from the Mine screen under Robolectric and checks its tabs, the texts it
 * sends to candidates, and the resume and report screens it starts. Candidates are seeded under
 * the shared account field, which each test sets with logIn before calling authorized.
 * openTalentPool starts the app, taps the Mine entry and returns the TalentPoolActivity that main
 * starts next. The tests show what each tab holds: tab 0 the authorized candidates, tab 1 the ones
 * only added, tab 2 those with resumeChanging, and tab 3 those with an old authorizedUntil.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Account;
import backend.Candidates;
import backend.Orders;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.Html5EmailPrintNewActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A50-A53: the talent pool, its texts to candidates, resumes and reports (A54, a report's history, is V30: ReportJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class TalentJobsTest extends AppTestSupport {

    /**
     * Set by logIn at the start of each test; authorized adds candidates under it.
     */
    private Account account;

    /** A candidate who authorized the account, with a resume and, when outcome isn't null, a finished report. */
    private Candidates.Candidate authorized(String name, String mobile, String outcome) {
        Candidates.Candidate candidate = server.candidates.add(account, name, mobile, "销售");
        server.candidates.authorize(candidate);
        // Only with an outcome is an order created, moved to "4" and given a report. A null
        // outcome leaves the candidate with no report.
        if (outcome != null) {
            Orders.Order order = server.orders.create(account, "1", Collections.singletonList("1001"),
                    Collections.singletonList(candidate.verifyCode), Collections.singletonList(name));
            order.moveTo("4", "核验完成");
            server.candidates.addReport(candidate, order.orderCode, outcome);
        }
        return candidate;
    }

    private Activity openTalentPool() throws Exception {
        startApp();
        clickMine(R.id.tv_mine_user_msg_table);
        // openNext takes the activity main started next, so the clickMine tap must come first.
        return openNext(main, TalentPoolActivity.class);
    }

    @Test
    public void talentPoolTabsFromMine() throws Exception {
        account = logIn("13800000021");
        authorized("张三丰", "13900000001", Candidates.REPORT_SAME);
        // Added but never authorized, so this candidate shows only on tab 1.
        server.candidates.add(account, "李四", "13900000002", "会计");
        Activity pool = openTalentPool();
        idleUntil("authorized", () -> rows(pool) == 1);
        assertTrue(texts(pool).contains("张三丰"));
        selectTab(pool, R.id.tl_author_c, 1);
        idleUntil("invited", () -> texts(pool).contains("李四"));
        selectTab(pool, R.id.tl_author_c, 2);
        idleUntil("none updating", () -> texts(pool).contains(pool.getString(R.string.string_verify_null)));
    }

    @Test
    public void remindAnInvitedCandidate() throws Exception {
        account = logIn("13800000022");
        server.candidates.add(account, "李四", "13900000002", "会计");
        Activity pool = openTalentPool();
        selectTab(pool, R.id.tl_author_c, 1);
        idleUntil("invited", () -> texts(pool).contains("李四"));
        tap(row(pool, 0).findViewById(R.id.iv_send_authen_sms));
        toastShows(pool.getString(R.string.string_send_sms_authen_success));
        // One tap must send exactly one text to the invited candidate's mobile.
        assertEquals(1, server.accounts.texts("13900000002").size());
    }

    @Test
    public void askToReauthorizeAndToUpdateTheResume() throws Exception {
        account = logIn("13800000023");
        // An authorizedUntil of 1 places 王五 on tab 3 only. resumeChanging places 赵六 on tab 2 only.
        authorized("王五", "13900000003", null).authorizedUntil = 1;
        Candidates.Candidate updating = authorized("赵六", "13900000004", null);
        updating.resumeChanging = true;
        Activity pool = openTalentPool();
        selectTab(pool, R.id.tl_author_c, 3);
        idleUntil("out of date", () -> texts(pool).contains("王五") && !texts(pool).contains("赵六"));
        tap(row(pool, 0).findViewById(R.id.iv_re_authen));
        // On tab 3 this button shows string_change_resume and texts 王五 once.
        toastShows(pool.getString(R.string.string_change_resume));
        assertEquals(1, server.accounts.texts("13900000003").size());

        selectTab(pool, R.id.tl_author_c, 2);
        idleUntil("updating", () -> texts(pool).contains("赵六") && !texts(pool).contains("王五"));
        tap(row(pool, 0).findViewById(R.id.iv_re_authen));
        // On tab 2 the same button only sends a text, so the test waits for the server to record
        // it.
        idleUntil("update text", () -> server.accounts.texts("13900000004").size() == 1);
    }

    @Test
    public void openAResumeAndAFullReport() throws Exception {
        account = logIn("13800000024");
        authorized("孙七", "13900000005", null);
        Candidates.Candidate reported = authorized("周八", "13900000006", Candidates.REPORT_DIFFER);
        Activity pool = openTalentPool();
        idleUntil("authorized", () -> rows(pool) == 2);
        // Row 0 is 周八, the candidate with a report, as the codes checked below show. The row view
        // is kept for both taps.
        View withReport = row(pool, 0);
        tap(withReport.findViewById(R.id.btn_watch_resume));
        Intent resume = started(pool, Html5EmailPrintOldActivity.class);
        assertEquals(reported.resumeCode, resume.getStringExtra("resumeCode"));
        // The authorization is current, so isAuthenOutDate is passed as "0".
        assertEquals("0", resume.getStringExtra("isAuthenOutDate"));
        tap(withReport.findViewById(R.id.btn_watch_report));
        Intent report = started(pool, Html5EmailPrintNewActivity.class);
        assertEquals(reported.verifyCode, report.getStringExtra("verifyCode"));
        assertTrue(report.getBooleanExtra("isAllReport", false));

        tap(row(pool, 1).findViewById(R.id.btn_watch_report));
        // 孙七 has no report, so tapping the report button starts no activity.
        assertNull(shadowOf(pool).getNextStartedActivity());
    }
}
