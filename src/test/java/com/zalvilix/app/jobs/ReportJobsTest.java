/*
 * Exercises report viewing, e-mailing, printing and deleting, report history, resume and report
 * searches, plain web pages and the web-to-app bridge through Robolectric against the in-test
 * backend. finishedReport seeds a person with a finished order and its report, and openNew opens
 * that report in the newer viewer. pageFinished stands in for the WebView finishing a load, after
 * which the viewer shows its bottom bar. Robolectric runs no real page, so the checks read the
 * HTML handed to loadDataWithBaseURL, and PrintService replaces Android's print service with one
 * that keeps the adapter. Offline cases clear the shadow ConnectivityManager's active network
 * before opening a screen.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import backend.Account;
import backend.Candidates;
import backend.Orders;
import backend.TalentApi;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.Html5EmailPrintNewActivity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.jsbridge.HtmlSkipBridge;
import com.zalvilix.app.ui.activity.mine.aboutapp.AboutAppActivity;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackVerifyActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;
import com.zalvilix.app.ui.activity.mine.verifyreport.ReportRecardActivity;
import com.zalvilix.app.ui.activity.myauthorization.AddAuthorActivity;
import com.zalvilix.app.ui.activity.search.MyReportSearchActivity;
import com.zalvilix.app.ui.activity.search.MyResumeSearchActivity;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomNewActivity;
import com.zalvilix.app.ui.fragment.verify.VerifyFragment;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Jobs V26-V34 and V36: reports, their e-mail, print, delete and records, searches, web pages and the JS bridge (V35 is A21: NewsJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends AppTestSupport {

    /** A candidate of the account, authorized, with the report of one finished order of two items. */
    private Orders.Order finishedReport(Account account, String name) {
        // Every call uses the same mobile and job title; only the name differs.
        Candidates.Candidate candidate = server.candidates.add(account, name, "13900000001", "会计");
        server.candidates.authorize(candidate);
        Orders.Order order = server.orders.create(account, Constants.stepThree,
                Arrays.asList(Constants.eventCode1001, Constants.eventCode1002),
                Arrays.asList(candidate.verifyCode), Arrays.asList(name));
        // kindFour at the last of the four steps is the finished state the report screens are
        // given here.
        order.moveTo(Constants.kindFour, Orders.STEPS[3]);
        server.candidates.addReport(candidate, order.orderCode, Candidates.REPORT_SAME);
        return order;
    }

    private Activity openNew(Orders.Order order) throws Exception {
        // The url is empty; the report arrives as HTML through loadDataWithBaseURL, which is what
        // the tests read.
        return open(new Intent(RuntimeEnvironment.getApplication(), Html5EmailPrintNewActivity.class)
                .putExtra("url", "").putExtra("webTitle", "核验报告").putExtra("isReport", true)
                .putExtra("isAllReport", true).putExtra("verifyCode", order.verifyCode())
                .putExtra("orderCode", order.orderCode));
    }

    /** The WebView has shown the page: the screen's client hears of it and shows the bottom bar, returned here. */
    private static View pageFinished(Activity activity) {
        // onPageFinished is called by hand, with a null url, on the client the screen installed;
        // popup() then returns the bar the screen shows.
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), null);
        return popup();
    }

    @Test
    public void readsAPersonsReport() throws Exception {
        Account account = logIn("13800000171");
        Orders.Order order = finishedReport(account, "张三");
        Activity viewer = openNew(order);
        String html = shadowOf(webView(viewer)).getLastLoadDataWithBaseURL().data;
        // The HTML names the person, the order code and the first item's title.
        assertTrue(html, html.contains("张三") && html.contains(order.orderCode) && html.contains("学历核验"));
        View bar = pageFinished(viewer);
        // The bottom bar's left, centre and right buttons read records, send e-mail and print.
        assertEquals(viewer.getString(R.string.string_report_recard), text(bar, R.id.dialog_btn_left));
        assertEquals("发送邮件", text(bar, R.id.dialog_btn_center));
        assertEquals(viewer.getString(R.string.string_print_report), text(bar, R.id.dialog_btn_right));

        // With no active network, a viewer opened next shows the network-error text instead of the
        // report.
        shadowOf((ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = openNew(order);
        assertTrue(texts(offline).contains(offline.getString(R.string.string_net_error)));
    }

    @Test
    public void emailsAReportToTwoAddresses() throws Exception {
        Account account = logIn("13800000172");
        Orders.Order order = finishedReport(account, "李四");
        Activity viewer = openNew(order);
        tap(pageFinished(viewer).findViewById(R.id.dialog_btn_center));
        Dialog dialog = ShadowDialog.getLatestDialog();
        MyTxtEditHorView address = dialog.findViewById(R.id.tedit_add_email);
        address.setREdittxt("hr@example");
        tap(dialog.findViewById(R.id.btn_dialog_send_email));
        assertEquals(viewer.getString(R.string.string_email_addressee_null), lastToast());

        address.setREdittxt("hr@example.com");
        // The add button keeps the first address and the field then takes a second. Both go out
        // joined by a comma, in the order entered.
        tap(dialog.findViewById(R.id.ibt_add_email));
        address.setREdittxt("boss@example.com");
        tap(dialog.findViewById(R.id.btn_dialog_send_email));
        assertEquals(viewer.getString(R.string.string_email_success), lastToast());
        // settle lets the send reach the backend before its e-mail list is read.
        settle();
        TalentApi.Email mail = server.talentApi.emails.get(0);
        assertEquals("hr@example.com,boss@example.com", mail.to);
        assertEquals(order.orderCode, mail.orderCode);
    }

    /** Android's print service as the app reaches it: the document handed to it. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so it outlives a single test; printsAReport clears it first.
         */
        static PrintDocumentAdapter printed;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            printed = adapter;
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printsAReport() throws Exception {
        PrintService.printed = null;
        Account account = logIn("13800000173");
        Orders.Order order = finishedReport(account, "王五");
        Activity viewer = openNew(order);
        // The right button, print, hands a document adapter to PrintManager.print.
        tap(pageFinished(viewer).findViewById(R.id.dialog_btn_right));
        idleUntil("print", () -> PrintService.printed != null);
        File copy = new File(viewer.getCacheDir(), "printed.pdf");
        // The captured adapter is asked for all pages, written to a file in the cache dir, with a
        // callback that ignores the outcome.
        PrintService.printed.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                });
        String pdf = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.US_ASCII);
        // The file, read as ASCII, must be a PDF 1.4 that mentions the order and ends with the
        // end-of-file marker and a newline.
        assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.contains("Order " + order.orderCode) && pdf.endsWith("%%EOF\n"));
    }

    /** V29 from the Verify tab, which lists one row per person: the row of a person with two reports goes, and the last row then opens its own person. */
    @Test
    public void deletesAllReportsOfAPerson() throws Exception {
        Account account = logIn("13800000174");
        Orders.Order zhang = finishedReport(account, "张三");
        // 赵六 gets a second finished order with its own report, so deleting that person must remove
        // two reports.
        Orders.Order order = finishedReport(account, "赵六");
        Orders.Order second = server.orders.create(account, Constants.stepThree, order.items, order.verifyCodes, order.verifyNames);
        second.moveTo(Constants.kindFour, Orders.STEPS[3]);
        server.candidates.addReport(server.candidates.byCode(order.verifyCode()), second.orderCode, Candidates.REPORT_SAME);
        finishedReport(account, "王五");
        startApp();
        RecyclerView list = tab(1, VerifyFragment.class).getView().findViewById(R.id.recycler_verify_content);
        // Three people give four adapter items.
        idleUntil("a row per person", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        tap(clickable(row(list, 1))); // 王五, 赵六, 张三: the newest order first
        Intent report = started(main, Html5EmailPrintNewActivity.class);
        assertEquals(order.verifyCode(), report.getStringExtra("verifyCode"));
        Activity viewer = open(report);
        tap(viewer.findViewById(R.id.app_title_img_right));
        tap(popup().findViewById(R.id.pop_txt_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel in the confirm dialog keeps the report finished.
        tap(confirm.findViewById(R.id.btn_cancel));
        settle();
        assertEquals(Constants.kindFour, order.orderStat);

        tap(viewer.findViewById(R.id.app_title_img_right));
        tap(popup().findViewById(R.id.pop_txt_delete));
        // The same dialog instance from the first attempt is shown again, so its delete button is
        // tapped through the earlier reference.
        tap(confirm.findViewById(R.id.btn_login_out));
        idleUntil("deleted", viewer::isFinishing);
        assertEquals(viewer.getString(R.string.string_report_delete_success), lastToast());
        // Both of 赵六's orders drop to noneValue and the list loses one item; row 1 then belongs to
        // 张三.
        assertEquals(Constants.noneValue, order.orderStat);
        assertEquals(Constants.noneValue, second.orderStat);
        assertEquals(3, list.getAdapter().getItemCount());
        tap(clickable(row(list, 1)));
        assertEquals(zhang.verifyCode(), started(main, Html5EmailPrintNewActivity.class).getStringExtra("verifyCode"));
    }

    /** V30, and A54: the same report history, as the viewer opens it. */
    @Test
    public void readsAPersonsReportRecords() throws Exception {
        Account account = logIn("13800000175");
        Orders.Order order = finishedReport(account, "钱七");
        // A second order for the same person, then deleted by moving it to noneValue with no step.
        Orders.Order deleted = server.orders.create(account, Constants.eventCode1001, Arrays.asList(Constants.eventCode1001),
                order.verifyCodes, order.verifyNames);
        deleted.moveTo(Constants.noneValue, null);
        Activity viewer = openNew(order);
        tap(pageFinished(viewer).findViewById(R.id.dialog_btn_left));
        // The bar's left button opens the report history.
        Activity records = openNext(viewer, ReportRecardActivity.class);
        assertEquals(2, rows(records));
        // The history lists both orders, the deleted one first and marked as deleted. The other
        // row's eye icon opens the older viewer on its report.
        assertEquals(View.VISIBLE, row(records, 0).findViewById(R.id.tv_report_deleted).getVisibility());
        tap(row(records, 1).findViewById(R.id.iv_watch_person_report));
        Activity one = openNext(records, Html5EmailPrintOldActivity.class);
        assertTrue(shadowOf(webView(one)).getLastLoadDataWithBaseURL().data.contains(order.orderCode));

        // The title bar's more button offers feedback, which opens FeedbackVerifyActivity.
        tap(viewer.findViewById(R.id.app_title_img_right));
        tap(popup().findViewById(R.id.pop_txt_feedback));
        started(viewer, FeedbackVerifyActivity.class);
    }

    @Test
    public void readsAResumeOnTheOlderScreenAndAsksForAChange() throws Exception {
        Account account = logIn("13800000176");
        Candidates.Candidate candidate = server.candidates.add(account, "孙八", "13900000008", "出纳");
        server.candidates.authorize(candidate);
        // The older viewer in resume mode: isReport false, a resumeCode, and the authorization
        // out-of-date mark set.
        Activity resume = open(new Intent(RuntimeEnvironment.getApplication(), Html5EmailPrintOldActivity.class)
                .putExtra("url", "https://api.company.example/hr/succeed.html?resumeCode=" + candidate.resumeCode)
                .putExtra("webTitle", "简历").putExtra("isReport", false).putExtra("verifyCode", candidate.verifyCode)
                .putExtra("resumeCode", candidate.resumeCode).putExtra("isAuthenOutDate", Constants.enabledMark));
        // The page HTML carries the resume code.
        assertTrue(shadowOf(webView(resume)).getLastLoadDataWithBaseURL().data.contains(candidate.resumeCode));
        // Before the account is authenticated, the change request sends the user to company
        // authentication.
        tap(resume.findViewById(R.id.app_title_text_right));
        started(resume, AuthenCompanyIdentfyActivity.class);

        authenticate(account);
        // Once the account is authenticated, confirming sends one text to the candidate's mobile,
        // marks the resume as changing and closes the screen.
        tap(resume.findViewById(R.id.app_title_text_right));
        tapDialogSure();
        idleUntil("text sent", resume::isFinishing);
        assertEquals(resume.getString(R.string.string_change_resume), lastToast());
        assertTrue(candidate.resumeChanging);
        assertEquals(1, server.accounts.texts(candidate.verifyMobile).size());
    }

    @Test
    public void searchesResumesAndActsOnThem() throws Exception {
        Account account = logIn("13800000177");
        Orders.Order order = finishedReport(account, "周九");
        Candidates.Candidate expired = server.candidates.add(account, "周九妹", "13900000009", "前台");
        server.candidates.authorize(expired);
        // With these values this person lists above 周九, and its row offers re-authentication.
        expired.authorizedUntil = 1;
        expired.updateTime += 1000;
        startApp();
        tap(main.findViewById(R.id.drtv_search));
        Activity search = openNext(main, MyResumeSearchActivity.class);
        tap(search.findViewById(R.id.btn_search));
        // Searching with an empty field is refused with a toast.
        assertEquals(search.getString(R.string.string_search_content_null), lastToast());

        type(search, R.id.edt_search, "周九");
        tap(search.findViewById(R.id.btn_search));
        settle();
        // "周九" matches both names, giving two rows; the report row is row 1.
        assertEquals(2, rows(search));
        tap(row(search, 1).findViewById(R.id.btn_watch_report));
        Intent report = started(search, Html5EmailPrintNewActivity.class);
        assertEquals(order.verifyCode(), report.getStringExtra("verifyCode"));
        // The re-authenticate icon shows the change-resume toast and sends one text to that
        // person's mobile.
        tap(row(search, 0).findViewById(R.id.iv_re_authen));
        settle();
        assertEquals(search.getString(R.string.string_change_resume), lastToast());
        assertEquals(1, server.accounts.texts(expired.verifyMobile).size());

        // Edit mode lets rows be picked. With both picked, the bar's centre button e-mails them,
        // and one e-mail per picked row reaches the backend.
        tap(search.findViewById(R.id.btn_edit_resume_data));
        tap(row(search, 0).findViewById(R.id.rel_resume_recy));
        tap(row(search, 1).findViewById(R.id.rel_resume_recy));
        // popup() is read once, and the same bar is used again below.
        View bar = popup();
        tap(bar.findViewById(R.id.dialog_btn_center));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MyTxtEditHorView) dialog.findViewById(R.id.tedit_add_email)).setREdittxt("hr@example.com");
        tap(dialog.findViewById(R.id.btn_dialog_send_email));
        assertEquals(search.getString(R.string.string_email_success), lastToast());
        settle();
        assertEquals(2, server.talentApi.emails.size());

        // Editing again, picking row 0 and deleting clears that person's resumeCode and leaves one
        // row.
        tap(search.findViewById(R.id.btn_edit_resume_data));
        tap(row(search, 0).findViewById(R.id.rel_resume_recy));
        tap(bar.findViewById(R.id.dialog_btn_left));
        tapDialogSure();
        settle();
        assertEquals(search.getString(R.string.string_resume_delete_success), lastToast());
        assertEquals(null, expired.resumeCode);
        assertEquals(1, rows(search));
    }

    @Test
    public void searchesReportsAndDeletesThemInBulk() throws Exception {
        Account account = logIn("13800000178");
        Orders.Order order = finishedReport(account, "吴十");
        Activity search = open(new Intent(RuntimeEnvironment.getApplication(), MyReportSearchActivity.class));
        type(search, R.id.edt_search, "吴十");
        tap(search.findViewById(R.id.btn_search));
        settle();
        assertEquals(1, rows(search));
        tap(search.findViewById(R.id.btn_edit_resume_data));
        View bar = popup();
        tap(bar.findViewById(R.id.dialog_btn_left));
        // Deleting with nothing picked is refused with a toast.
        assertEquals(search.getString(R.string.string_select_resume_report_null), lastToast());

        // Picking the one row and confirming the delete moves its order to noneValue and empties
        // the results.
        tap(row(search, 0).findViewById(R.id.rel_report_recy));
        tap(bar.findViewById(R.id.dialog_btn_left));
        tapDialogSure();
        settle();
        assertEquals(search.getString(R.string.string_report_delete_success), lastToast());
        assertEquals(Constants.noneValue, order.orderStat);
        assertEquals(0, rows(search));
    }

    @Test
    public void opensAWebPage() throws Exception {
        startApp();
        clickMine(R.id.tv_mine_about);
        Activity about = openNext(main, AboutAppActivity.class);
        // The about screen's phone entry opens Html5Activity, which loads the url extra and takes
        // string_about_phone as its title.
        tap(about.findViewById(R.id.tv_about_phone));
        Intent intent = started(about, Html5Activity.class);
        Activity page = open(intent);
        assertEquals(intent.getStringExtra("url"), shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.string_about_phone), text(page, R.id.app_title_text));

        // Offline, the same intent opens a page that shows the network-error text and loads no
        // url.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = open(intent);
        assertTrue(texts(offline).contains(offline.getString(R.string.string_net_error)));
        assertEquals(null, shadowOf(webView(offline)).getLastLoadedUrl());
    }

    @Test
    public void jumpsFromAWebPageIntoTheApp() throws Exception {
        Account account = logIn("13800000180");
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class)
                .putExtra("url", server.url() + "/sign.html").putExtra("webTitle", "签到").putExtra("canSkip", true));
        // The page is opened with canSkip true, and its bridge is fetched under the name
        // skipObject.
        HtmlSkipBridge bridge = (HtmlSkipBridge) shadowOf(webView(page)).getJavascriptInterface("skipObject");
        // Before authentication, code 1 shows the go-authenticate dialog and starts nothing.
        bridge.onSkipClick(1);
        assertEquals(page.getString(R.string.string_go_authen), dialogText());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        authenticate(account);
        Class<?>[] targets = {AddAuthorActivity.class, VerifyCustomNewActivity.class, TalentPoolActivity.class};
        // After authentication, codes 0, 1 and 2 open AddAuthorActivity, VerifyCustomNewActivity
        // and TalentPoolActivity in turn.
        for (int code = 0; code < targets.length; code++) {
            bridge.onSkipClick(code);
            started(page, targets[code]);
        }
    }
}
