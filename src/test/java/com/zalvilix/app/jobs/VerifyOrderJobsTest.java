/*
 * Robolectric tests drive the app's verification-ordering screens against the in-process fake
 * backend held in `server`, then read the fake's orders and the account balance to check what was
 * paid. Every test starts with authorizedCandidate, which sets the shared `account` field that
 * payOnConfirmScreen and the order-list checks later read. Candidate choices are made either by
 * driving the chooser screens or by handing the form a result Intent built by chosen(). Payment
 * goes through a confirm dialog or screen, then the pay-password entry, and the first order in the
 * fake's list is inspected.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Account;
import backend.Candidates;
import backend.Orders;
import backend.VerifyApi;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.myauthorization.MyAuthorizationActivity;
import com.zalvilix.app.ui.activity.myauthorization.MyAuthorizationVerifyStatusActivity;
import com.zalvilix.app.ui.activity.pay.payment.ConfirmPaymentNewActivity;
import com.zalvilix.app.ui.activity.search.SearchActivity;
import com.zalvilix.app.ui.activity.verify.colleague.ColleagueVerifyActivity;
import com.zalvilix.app.ui.activity.verify.education.EducationVerifyActivity;
import com.zalvilix.app.ui.activity.verify.job.JobVerifyActivity;
import com.zalvilix.app.ui.activity.verify.reputation.ReputationVerifyActivity;
import com.zalvilix.app.ui.activity.verify.skill.SkillVerifyActivity;
import com.zalvilix.app.ui.activity.verifyaccurate.VerifyAccurateActivity;
import com.zalvilix.app.ui.activity.verifyall.VerifyAllActivity;
import com.zalvilix.app.ui.activity.verifybase.VerifyBaseActivity;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomActivity;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomNewActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.ColleagueItemView;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs V1-V10: choosing candidates, ordering verification packages and single items, paying from the account. */
@RunWith(RobolectricTestRunner.class)
public class VerifyOrderJobsTest extends AppTestSupport {

    /**
     * Set by authorizedCandidate in each test; payOnConfirmScreen and the order-list queries read
     * it, so it is null until that helper has run.
     */
    private Account account;

    /** V1: from Home, a custom package for a chosen candidate, paid with the pay password; a package tapped before a candidate is refused. */
    @Test
    public void customPackageIsOrderedFromHomeAndPaid() throws Exception {
        Candidates.Candidate candidate = authorizedCandidate("13800000201", "张三");
        Activity hub = openHub();
        // Card 2 is the custom package, the same card customOrder opens; tapping it before any
        // candidate is chosen must only show the missing-name toast.
        tap(card(hub, 2));
        assertEquals(hub.getString(R.string.string_education_verify_name_null), lastToast());

        Activity order = customOrder(hub);
        // One ticked grid item at position 1 with one candidate gives 40.00 × 1; the paid order
        // below still lists two items, so the grid's own starting selection also counts.
        tick(order, 1);
        assertEquals("应付金额：￥40.00 X 1", text(order, R.id.tv_verify_custom_money));

        tap(order.findViewById(R.id.btn_verify_custom_sure));
        // The confirm button lives in the dialog the order screen just opened, so it is read from
        // the latest dialog rather than from the activity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_pay_sure));
        payWithPassword();
        // Only this test's order exists for the fresh account, so index 0 is the one just paid.
        Orders.Order paid = server.orders.list(account).get(0);
        assertEquals(Constants.kindOne, paid.orderStat);
        assertEquals(Constants.stepThree, paid.packageCode);
        assertEquals(Arrays.asList(Constants.eventCode1007, Constants.eventCode1001), paid.items);
        assertEquals(Arrays.asList(candidate.verifyCode), paid.verifyCodes);
        // 200 credited in authorizedCandidate minus 40.00 leaves 160.00; BigDecimal.equals
        // compares scale, so the expected value must carry two decimals.
        assertEquals(new BigDecimal("160.00"), account.balance);
        tapDialogSure();
        // After the completion dialog is confirmed, the order screen reports result code 2009 to
        // whoever started it.
        assertEquals(2009, shadowOf(order).getResultCode());
    }

    /** V2: the candidates not yet verified, a search, and the chosen one back on the order screen; confirming none is refused. */
    @Test
    public void candidatesAreChosenFromTheListOrBySearch() throws Exception {
        Candidates.Candidate verified = authorizedCandidate("13800000202", "张三");
        // A paid order (moved to kindOne) for the first candidate marks that candidate as already
        // verified, so the chooser list should leave it out.
        server.orders.create(account, Constants.stepOne, Arrays.asList(Constants.eventCode1007), Arrays.asList(verified.verifyCode),
                Arrays.asList(verified.verifyName)).moveTo(Constants.kindOne, null);
        server.candidates.authorize(server.candidates.add(account, "李四", "13900000002", "出纳"));
        Activity hub = openHub();
        tap(hub.findViewById(R.id.tedit_verify_custom_name));
        Intent pick = started(hub, MyAuthorizationVerifyStatusActivity.class);
        Activity chooser = open(pick);
        // Of the two authorized candidates, only 李四 is unverified, hence exactly one row.
        assertEquals(1, rows(chooser));
        assertTrue(texts(chooser).contains("李四"));
        // Confirming with no row selected must be refused and must not close the chooser.
        tap(chooser.findViewById(R.id.btn_sure_verify));
        assertEquals("请选择核验人", lastToast());

        tap(chooser.findViewById(R.id.app_title_img_right));
        Intent searchIntent = started(chooser, SearchActivity.class);
        Activity search = open(searchIntent);
        type(search, R.id.edt_search, "张");
        tap(search.findViewById(R.id.btn_search));
        // Lets the search request and its list update finish before the rows are counted.
        settle();
        // The search for "张" still finds the verified 张三, so the search does not apply the
        // chooser's unverified filter.
        assertEquals(1, rows(search));
        clickRow(search, 0);
        tap(search.findViewById(R.id.btn_sure_verify));
        // Robolectric does not route results between activities by itself, so the search result is
        // handed to the chooser by hand, and then the chooser's result to the hub.
        shadowOf(chooser).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(chooser.isFinishing());
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("张三", ((MyTxtEditHorView) hub.findViewById(R.id.tedit_verify_custom_name)).getRTxt());
    }

    /** V3: the overall package for a candidate, paid on the confirm screen; ordering before choosing a candidate is refused. */
    @Test
    public void overallPackageIsOrderedAndPaid() throws Exception {
        Orders.Order paid = orderPackage(VerifyAllActivity.class, "13800000203");
        assertEquals(Constants.stepOne, paid.packageCode);
        // The order's items must equal the fake's configured item list for the stepOne package, so
        // changing that list changes this expectation.
        assertEquals(server.verifyApi.packageItems.get(Constants.stepOne), paid.items);
        assertEquals(new BigDecimal("140.00"), paid.amount);
    }

    /** V4: the basic onboarding package, the same way. */
    @Test
    public void basicPackageIsOrderedAndPaid() throws Exception {
        Orders.Order paid = orderPackage(VerifyBaseActivity.class, "13800000204");
        assertEquals(Constants.stepTwo, paid.packageCode);
        assertEquals(new BigDecimal("60.00"), paid.amount);
    }

    /** V5: one precise item for a candidate; ordering with no item picked is refused. */
    @Test
    public void preciseItemIsOrderedAndPaid() throws Exception {
        Candidates.Candidate candidate = authorizedCandidate("13800000205", "张三");
        Activity form = openForm(VerifyAccurateActivity.class);
        choose(form, R.id.tedit_verify_accurate_name, candidate);
        tap(form.findViewById(R.id.btn_verify_accurate_sure));
        assertEquals(form.getString(R.string.string_accurate_verify_type), lastToast());
        // Row 5 of the precise-item grid is the item that becomes eventCode1005 at 20.00 in the
        // order.
        tap(clickable(row(form.findViewById(R.id.recy_accurate_view), 5)));
        tap(form.findViewById(R.id.btn_verify_accurate_sure));
        Orders.Order paid = payOnConfirmScreen(form);
        assertEquals(Arrays.asList(Constants.eventCode1005), paid.items);
        assertEquals(new BigDecimal("20.00"), paid.amount);
    }

    /** V6: an education verification (school, major, degree, years); an empty school name is refused. */
    @Test
    public void educationIsOrderedAndPaid() throws Exception {
        Candidates.Candidate candidate = authorizedCandidate("13800000206", "张三");
        Activity form = openForm(EducationVerifyActivity.class);
        choose(form, R.id.tedit_name, candidate);
        tap(form.findViewById(R.id.btn_education_verify_sure));
        // With a candidate chosen but the first education entry empty, the school check is the
        // first to fail.
        assertEquals(form.getString(R.string.string_education_school_null), lastToast());
        View item = form.findViewById(R.id.education_one);
        type(item, R.id.tedit_school, "北京大学");
        type(item, R.id.tedit_major, "会计学");
        tap(item.findViewById(R.id.tedit_education));
        // Picker option index 4 sets the degree; index 0 is then taken for both entrance and
        // graduation years.
        pick(4);
        tap(item.findViewById(R.id.tedit_entrance));
        pick(0);
        tap(item.findViewById(R.id.tedit_graducation));
        pick(0);
        tap(form.findViewById(R.id.btn_education_verify_sure));
        Orders.Order paid = payOnConfirmScreen(form);
        assertEquals(Arrays.asList(Constants.eventCode1001), paid.items);
        assertEquals("北京大学", paid.entries.get(0).get("educationSchoolName"));
    }

    /** V7: an employment verification with the salary checked, which adds its price; an empty company name is refused. */
    @Test
    public void employmentWithSalaryIsOrderedAndPaid() throws Exception {
        Candidates.Candidate candidate = authorizedCandidate("13800000207", "张三");
        // Adds a salary range with no sub-options to the fake, so the salary picker offers it at
        // index 0, as the check after the first pick shows.
        server.verifyApi.salaryRanges.put("5千以下", new String[0]);
        Activity form = openForm(JobVerifyActivity.class);
        choose(form, R.id.tedit_job_name, candidate);
        tap(form.findViewById(R.id.btn_job_verify_sure));
        assertEquals(form.getString(R.string.string_job_enterprise_name_null), lastToast());
        type(form, R.id.tedit_verify_job_name, "某某科技有限公司");
        tap(form.findViewById(R.id.tedit_entry_job));
        // Moves the month picker back one year, giving the value lastYearThisMonth computes; the
        // order's workStartTime must carry that same string.
        pickYear(-1);
        String entry = lastYearThisMonth();
        assertEquals(entry, ((MyTxtEditHorView) form.findViewById(R.id.tedit_entry_job)).getRTxt());
        tap(form.findViewById(R.id.tedit_quit_job));
        pick(0);
        tap(form.findViewById(R.id.tedit_salary));
        pick(0);
        assertEquals("5千以下", ((MyTxtEditHorView) form.findViewById(R.id.tedit_salary)).getRTxt());
        tap(form.findViewById(R.id.tedit_salary));
        // The second pick replaces the first choice; with salary checked the order gains
        // VerifyApi.SALARY, and the total becomes 50.00.
        pick(1);
        tap(form.findViewById(R.id.btn_job_verify_sure));
        Orders.Order paid = payOnConfirmScreen(form);
        assertEquals(Arrays.asList(Constants.eventCode1002, VerifyApi.SALARY), paid.items);
        assertEquals(new BigDecimal("50.00"), paid.amount);
        assertEquals("1", paid.entries.get(0).get("isVerifySalary"));
        assertEquals(entry, paid.entries.get(0).get("workStartTime"));
    }

    /** V8: a skill certificate verification; an empty certificate name is refused. */
    @Test
    public void skillCertificateIsOrderedAndPaid() throws Exception {
        Candidates.Candidate candidate = authorizedCandidate("13800000208", "张三");
        Activity form = openForm(SkillVerifyActivity.class);
        choose(form, R.id.tedit_name, candidate);
        tap(form.findViewById(R.id.btn_skill_verify_sure));
        assertEquals(form.getString(R.string.string_skill_verify_name_null), lastToast());
        View item = form.findViewById(R.id.skill_one);
        type(item, R.id.tedit_skill_name, "注册会计师");
        // The certificate number typed here must reach the order entry as skillCertificateCode
        // unchanged.
        type(item, R.id.tedit_skill_number, "CPA2018001");
        tap(form.findViewById(R.id.btn_skill_verify_sure));
        Orders.Order paid = payOnConfirmScreen(form);
        assertEquals(Arrays.asList(Constants.eventCode1004), paid.items);
        assertEquals("CPA2018001", paid.entries.get(0).get("skillCertificateCode"));
    }

    /** V9: a reputation check; ordering before choosing a candidate is refused. */
    @Test
    public void reputationCheckIsOrderedAndPaid() throws Exception {
        Candidates.Candidate candidate = authorizedCandidate("13800000209", "张三");
        Activity form = openForm(ReputationVerifyActivity.class);
        // The reputation form has no other field, so ordering before choosing a candidate reuses
        // the education form's missing-name message.
        tap(form.findViewById(R.id.btn_reputation_verify_sure));
        assertEquals(form.getString(R.string.string_education_verify_name_null), lastToast());
        choose(form, R.id.tedit_name, candidate);
        tap(form.findViewById(R.id.btn_reputation_verify_sure));
        Orders.Order paid = payOnConfirmScreen(form);
        assertEquals(Arrays.asList(Constants.eventCode1005), paid.items);
        // The order entry must carry the chosen candidate's verifyCode, which chosen() passes back
        // in the result extras.
        assertEquals(candidate.verifyCode, paid.entries.get(0).get("verifyCode"));
    }

    /** V10: a colleague reference; an empty colleague name is refused. */
    @Test
    public void colleagueReferenceIsOrderedAndPaid() throws Exception {
        Candidates.Candidate candidate = authorizedCandidate("13800000210", "张三");
        Activity form = openForm(ColleagueVerifyActivity.class);
        choose(form, R.id.tedit_name, candidate);
        tap(form.findViewById(R.id.btn_colleague_verify_sure));
        assertEquals(form.getString(R.string.string_colleague_name_null), lastToast());
        View item = form.findViewById(R.id.colleague_one);
        type(item, R.id.tedit_colleague_name, "李四");
        type(item, R.id.tedit_colleague_mobile, "13900000002");
        type(item, R.id.tedit_colleague_enterprise, "某某科技有限公司");
        type(item, R.id.tedit_colleague_job, "财务经理");
        tap(item.findViewById(R.id.tedit_colleague_entry_time));
        pickYear(-1);
        // The colleague item view reports its own entry time, so the picker's value is checked
        // there before it reaches jobStartTime.
        assertEquals(lastYearThisMonth(), ((ColleagueItemView) item).getColleagueEntryTime());
        tap(item.findViewById(R.id.tedit_colleague_quit_time));
        pick(0);
        tap(form.findViewById(R.id.btn_colleague_verify_sure));
        Orders.Order paid = payOnConfirmScreen(form);
        assertEquals(Arrays.asList(Constants.eventCode1003), paid.items);
        assertEquals("13900000002", paid.entries.get(0).get("colleagueMobile"));
        assertEquals(lastYearThisMonth(), paid.entries.get(0).get("jobStartTime"));
    }

    /** The check before a package order warns of a new graduate's employment items, and a balance too low offers a recharge. */
    @Test
    public void packageOrderIsCheckedAndNeedsTheBalance() throws Exception {
        // Marks the candidate as a new graduate after it is stored, which the pre-order check
        // should turn into a warning about employment items.
        authorizedCandidate("13800000211", "张三").isNewGraduate = "1";
        // A zero balance makes the order fail the balance check after the warning, so the recharge
        // offer appears instead of payment.
        account.balance = BigDecimal.ZERO;
        Activity order = customOrder(openHub());
        tick(order, 2);
        tap(order.findViewById(R.id.btn_verify_custom_sure));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_pay_sure));
        // Waits for the warning dialog to show before its text is read.
        dialogWith(R.id.tv_dialog_content); // the check's warning
        assertTrue(dialogText().contains("应届毕业生"));
        tapDialogSure();
        tap(dialogWith(R.id.tv_balance_dialog_msg).findViewById(R.id.btn_recharge_sure));
        started(order, RechargeActivity.class);
        // Going to recharge from the balance dialog must leave no order behind.
        assertTrue(server.orders.list(account).isEmpty());
    }

    /** Choosing more candidates than one order may take shows the configured limit's tip and returns nothing. */
    @Test
    public void candidateChoiceKeepsToTheLimit() throws Exception {
        authorizedCandidate("13800000212", "张三");
        server.candidates.authorize(server.candidates.add(account, "李四", "13900000002", "出纳"));
        // With a limit of 1 and two authorized candidates, check_all selects more than one order
        // may take.
        server.verifyApi.maxCandidates = 1;
        Activity hub = openHub();
        tap(hub.findViewById(R.id.tedit_verify_custom_name));
        Activity chooser = openNext(hub, MyAuthorizationVerifyStatusActivity.class);
        tap(chooser.findViewById(R.id.check_all));
        tap(chooser.findViewById(R.id.btn_sure_verify));
        // The tip's text includes the configured limit, here 1.
        assertEquals("一次最多核验1人", dialogText());
        // A null result intent means the chooser returned nothing to the hub.
        assertEquals(null, shadowOf(chooser).getResultIntent());
    }

    /** V3/V4: the package screen, its refused order without a candidate, then the chosen candidate's paid order. */
    private Orders.Order orderPackage(Class<? extends Activity> screen, String mobile) throws Exception {
        Candidates.Candidate candidate = authorizedCandidate(mobile, "张三");
        Activity form = openForm(screen);
        // Both package screens share these view ids, which lets orderPackage serve V3 and V4.
        tap(form.findViewById(R.id.btn_verify_all_sure));
        assertEquals(form.getString(R.string.string_education_verify_name_null), lastToast());
        tap(form.findViewById(R.id.tedit_verify_all_name));
        Intent pick = started(form, MyAuthorizationVerifyStatusActivity.class);
        // Answers the chooser with a built result instead of driving it; the chooser screen is not
        // opened here.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, chosen(candidate));
        tap(form.findViewById(R.id.btn_verify_all_sure));
        return payOnConfirmScreen(form);
    }

    /** An authenticated account with a pay password, 200 in its wallet, and one authorized candidate. */
    private Candidates.Candidate authorizedCandidate(String mobile, String name) {
        // Each test logs in with its own mobile number, so accounts, wallets and orders start
        // fresh.
        account = authenticate(logIn(mobile));
        account.payPwd = "123456";
        // Marks the pay password as set in prefs, so paying asks for the password rather than
        // opening the set-password screen that WalletJobsTest reaches with status "0".
        prefs().putString2("payPwdStatus", "1");
        prefs().commit2();
        // 200 is the starting balance that the balance assertions subtract from.
        server.walletApi.credit(account, new BigDecimal("200"));
        Candidates.Candidate candidate = server.candidates.add(account, name, "13900000001", "会计");
        server.candidates.authorize(candidate);
        return candidate;
    }

    /** Home's start-verify button, then the package screen it opens, loaded. */
    private Activity openHub() throws Exception {
        startApp();
        tap(main.findViewById(R.id.iv_start_verify));
        // openNext is expected to return the started package hub once it has loaded.
        return openNext(main, VerifyCustomNewActivity.class);
    }

    /** From the hub: the first candidate of the list chosen, then the custom package's order screen. */
    private static Activity customOrder(Activity hub) throws Exception {
        tap(hub.findViewById(R.id.tedit_verify_custom_name));
        Intent pick = started(hub, MyAuthorizationVerifyStatusActivity.class);
        Activity chooser = open(pick);
        // Selects the first listed candidate; with one authorized candidate that is the one
        // authorizedCandidate made.
        clickRow(chooser, 0);
        tap(chooser.findViewById(R.id.btn_sure_verify));
        // Passes the chooser's result to the hub before the card is tapped, so the custom card now
        // opens the order screen instead of the missing-name toast.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        tap(card(hub, 2));
        return openNext(hub, VerifyCustomActivity.class);
    }

    /** Ticks the item at that position of the order screen's grid. */
    private static void tick(Activity order, int position) {
        // clickable finds the tappable view inside the grid row; tapping the row container itself
        // may not toggle the item.
        tap(clickable(row(order.findViewById(R.id.recy_verify_custom), position)));
    }

    /** The package card at that position of the hub's carousel. */
    private static View card(Activity hub, int position) {
        return row(hub.findViewById(R.id.rv_verify_custom), position);
    }

    /**
     * Starts the form directly with an application-context Intent, skipping Home, so no candidate
     * is preset and each form's empty-candidate refusal can be tested.
     */
    private Activity openForm(Class<? extends Activity> screen) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Taps the form's candidate field and answers for the single-pick list it opens. */
    private static void choose(Activity form, int field, Candidates.Candidate candidate) {
        // Single-item forms open MyAuthorizationActivity, while package screens open
        // MyAuthorizationVerifyStatusActivity; started() checks which one was launched.
        tap(form.findViewById(field));
        Intent pick = started(form, MyAuthorizationActivity.class);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, chosen(candidate));
    }

    /**
     * Builds the extras a chooser would return for one candidate: name, code, new-graduate flag,
     * and num 1 for the count chosen.
     */
    private static Intent chosen(Candidates.Candidate candidate) {
        return new Intent().putExtra("verifyName", candidate.verifyName).putExtra("verifyCode", candidate.verifyCode)
                .putExtra("isNewGraduate", candidate.isNewGraduate).putExtra("num", 1);
    }

    /** Opens the confirm screen the form started, pays there, and returns the account's paid order. */
    private Orders.Order payOnConfirmScreen(Activity form) throws Exception {
        // Lets the form's pending work finish so the confirm screen it started can be found.
        settle();
        Activity confirm = openNext(form, ConfirmPaymentNewActivity.class);
        tap(confirm.findViewById(R.id.btn_confirm_pay_sure));
        payWithPassword();
        Orders.Order paid = server.orders.list(account).get(0);
        assertEquals(Constants.kindOne, paid.orderStat);
        // The balance must drop by exactly the order's amount; setScale(2) on both sides avoids
        // BigDecimal.equals failing on scale alone, e.g. 200 minus 20.00 gives 180.00.
        assertEquals(new BigDecimal("200").subtract(paid.amount).setScale(2), account.balance.setScale(2));
        return paid;
    }

    /** The month a year ago, as the month pickers give it (year-MM). */
    private static String lastYearThisMonth() {
        // YearMonth.toString gives the year-MM form the month pickers put in their fields.
        return java.time.YearMonth.now().minusYears(1).toString();
    }

    private static void payWithPassword() {
        // Must match the pay password authorizedCandidate stored on the account.
        typePassword("123456");
        // Waits for the dialog showing the order time, which the tests treat as the sign that
        // payment finished.
        dialogWith(R.id.tv_dialog_time); // the finished order
    }
}
