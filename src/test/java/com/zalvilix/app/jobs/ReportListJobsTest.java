/*
 * Drives the report list and the resume list screens under Robolectric against data seeded on the
 * server. Each test logs in, seeds two candidates who each have an order and a report, opens the
 * screen and waits for two rows. The title's action popup is then checked three ways: it refuses
 * to act with nothing selected, it e-mails the selected row's item to the address typed in, and it
 * deletes the selected row after a confirmation. The account field must be set by logIn before
 * withReport runs, because withReport adds candidates under it.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.Account;
import backend.Candidates;
import backend.Orders;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.mine.resume.MyResumeAuthorActivity;
import com.zalvilix.app.ui.activity.mine.verifyreport.VerifyReportActivity;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A55 and A56: managing the verification reports and the resumes (screens the host starts). */
@RunWith(RobolectricTestRunner.class)
public class ReportListJobsTest extends AppTestSupport {

    /**
     * Set by each test's logIn; withReport reads it, so it must be assigned first.
     */
    private Account account;

    /**
     * Adds a candidate under the account and authorizes them. It then creates an order for the
     * given package code, with item "1001", for that one candidate only. The order is moved to
     * status "4" and a REPORT_SAME report is attached to it. The candidate is returned so tests
     * can check its verifyCode, reports and resumeCode against what the screen did.
     */
    private Candidates.Candidate withReport(String name, String mobile, String packageCode) {
        Candidates.Candidate candidate = server.candidates.add(account, name, mobile, "销售");
        server.candidates.authorize(candidate);
        Orders.Order order = server.orders.create(account, packageCode, Collections.singletonList("1001"),
                Collections.singletonList(candidate.verifyCode), Collections.singletonList(name));
        order.moveTo("4", "核验完成");
        server.candidates.addReport(candidate, order.orderCode, Candidates.REPORT_SAME);
        return candidate;
    }

    @Test
    public void filterDeleteAndEmailReports() throws Exception {
        account = logIn("13800000031");
        // The two candidates differ only in package code, "1" against "1001"; the type filter
        // below depends on that difference.
        Candidates.Candidate full = withReport("张三", "13900000011", "1");
        withReport("李四", "13900000012", "1001");
        Activity reports = open(new Intent(RuntimeEnvironment.getApplication(), VerifyReportActivity.class));
        idleUntil("reports", () -> rows(reports) == 2);

        tap(reports.findViewById(R.id.lin_report_type));
        // Popup row 3 of the type filter leaves one row, the candidate created with package
        // "1001". Row 0 below brings both rows back.
        clickRowOf(popup(), 3);
        idleUntil("single reports", () -> rows(reports) == 1 && texts(reports).contains("李四"));
        tap(reports.findViewById(R.id.lin_report_type));
        clickRowOf(popup(), 0);
        idleUntil("all reports", () -> rows(reports) == 2);

        tap(reports.findViewById(R.id.app_title_text_right));
        // This popup view is kept and used again after a row is selected, for the e-mail button;
        // later rounds fetch a fresh popup instead.
        View actions = popup();
        // The left action deletes once a row is selected; with nothing selected it only shows the
        // select-first toast.
        tap(actions.findViewById(R.id.dialog_btn_left));
        toastShows(reports.getString(R.string.string_select_resume_report_null));

        // Row 1 here holds the first candidate's report, as the verifyCode checked on the e-mail
        // shows.
        clickRow(reports, 1);
        tap(actions.findViewById(R.id.dialog_btn_center));
        Dialog email = ShadowDialog.getLatestDialog();
        ((MyTxtEditHorView) email.findViewById(R.id.tedit_add_email)).setREdittxt("boss@example.com");
        tap(email.findViewById(R.id.btn_dialog_send_email));
        toastShows(reports.getString(R.string.string_email_success));
        // The server's e-mail list is polled rather than read at once, so the assertions after it
        // hold whenever the request arrives.
        idleUntil("e-mail", () -> server.talentApi.emails.size() == 1);
        assertEquals("boss@example.com", server.talentApi.emails.get(0).to);
        assertEquals(full.verifyCode, server.talentApi.emails.get(0).verifyCode);

        // The select-first toast shows again, so the earlier selection no longer counts once the
        // e-mail is sent.
        tap(reports.findViewById(R.id.app_title_text_right));
        tap(popup().findViewById(R.id.dialog_btn_left));
        toastShows(reports.getString(R.string.string_select_resume_report_null));
        clickRow(reports, 1);
        tap(popup().findViewById(R.id.dialog_btn_left));
        // Deleting asks for confirmation; only after it is accepted does the success toast appear.
        tapDialogSure();
        toastShows(reports.getString(R.string.string_report_delete_success));
        // full.reports is the server's own list for that candidate, so an empty list shows the
        // delete reached the server for the selected row.
        assertTrue(full.reports.isEmpty());
        idleUntil("one left", () -> rows(reports) == 1);
    }

    @Test
    public void deleteAndEmailResumes() throws Exception {
        account = logIn("13800000032");
        Candidates.Candidate first = withReport("王五", "13900000013", "2");
        Candidates.Candidate second = withReport("赵六", "13900000014", "2");
        Activity resumes = open(new Intent(RuntimeEnvironment.getApplication(), MyResumeAuthorActivity.class));
        idleUntil("resumes", () -> rows(resumes) == 2);

        tap(resumes.findViewById(R.id.app_title_text_right));
        View actions = popup();
        tap(actions.findViewById(R.id.dialog_btn_left));
        toastShows(resumes.getString(R.string.string_select_resume_report_null));

        // Row 0 in this list is the second candidate, as the verifyCode checked on the e-mail
        // shows.
        clickRow(resumes, 0);
        tap(actions.findViewById(R.id.dialog_btn_center));
        Dialog email = ShadowDialog.getLatestDialog();
        ((MyTxtEditHorView) email.findViewById(R.id.tedit_add_email)).setREdittxt("boss@example.com");
        tap(email.findViewById(R.id.btn_dialog_send_email));
        toastShows(resumes.getString(R.string.string_email_success));
        idleUntil("e-mail", () -> server.talentApi.emails.size() == 1);
        assertEquals(second.verifyCode, server.talentApi.emails.get(0).verifyCode);

        tap(resumes.findViewById(R.id.app_title_text_right));
        tap(popup().findViewById(R.id.dialog_btn_left));
        toastShows(resumes.getString(R.string.string_select_resume_report_null));
        // Row 1 is the first candidate, whose resumeCode the delete sets to null.
        clickRow(resumes, 1);
        tap(popup().findViewById(R.id.dialog_btn_left));
        tapDialogSure();
        toastShows(resumes.getString(R.string.string_resume_delete_success));
        assertEquals(null, first.resumeCode);
        idleUntil("one left", () -> rows(resumes) == 1);
    }
}
