/*
 * Opens each verification result screen, and the status overview, under Robolectric with orders
 * and source records seeded on the server, and checks how fields are shown. Each test follows the
 * same steps: log in, authorize a candidate, create an order carrying the candidate's filled-in
 * entry and, where needed, add the record a source returned. It then opens the screen with an
 * order code or a verify code and waits for its list. A field whose entry value differs from the
 * record, or that no record backs, must be drawn in MARKED colour, while matching fields must not.
 * Each result test ends by opening its screen with no code and expecting the data-exception toast.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Account;
import backend.Candidates;
import backend.Orders;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.assessment.PostAssessmentActivity;
import com.zalvilix.app.ui.activity.verify.result.colleagueresult.ColleagueVerifyResultActivity;
import com.zalvilix.app.ui.activity.verify.result.educationresult.EducationVerifyResultActivity;
import com.zalvilix.app.ui.activity.verify.result.jobresult.JobVerifyResultActivity;
import com.zalvilix.app.ui.activity.verify.result.reputationresult.ReputationVerifyResultActivity;
import com.zalvilix.app.ui.activity.verify.result.skillresult.SkillVerifyResultActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs V12-V16 and V18: the results of the verifications and a candidate's status overview. */
@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest extends AppTestSupport {

    /** The text colour of a field the sources don't confirm. */
    private static final int MARKED = 0xfffa0606;

    /**
     * The entry says major 物理 and the record says 化学, while the school and grade match, so only
     * the major is marked.
     */
    @Test
    public void educationResultOfAnOrderMarksWhatTheSchoolDoesNotConfirm() throws Exception {
        Account account = logIn("13800000011");
        Candidates.Candidate candidate = authorized(account, "张三");
        Orders.Order order = order(account, candidate, Constants.eventCode1001, Constants.kindFour,
                "educationSchoolName", "北京大学", "educationMajor", "物理", "educationGrade", "本科");
        server.resultApi.addRecord(candidate.verifyCode, Constants.eventCode1001,
                "educationSchoolName", "北京大学", "educationMajor", "化学", "educationGrade", "本科");

        // Opened by order code; fields are read only after the list holds its one row.
        Activity screen = open(screen(EducationVerifyResultActivity.class, "orderCode", order.orderCode));
        idleUntil("result", () -> count(screen) == 1);
        assertTrue(texts(screen).contains("物理"));
        assertEquals(MARKED, field(screen, R.id.tedit_major).getCurrentTextColor());
        assertNotEquals(MARKED, field(screen, R.id.tedit_school).getCurrentTextColor());
        assertNoCodeIsRefused(EducationVerifyResultActivity.class);
    }

    @Test
    public void employmentResultOfThePersonMarksTheSalaryTheEmployerGaveOtherwise() throws Exception {
        Account account = logIn("13800000012");
        Candidates.Candidate candidate = authorized(account, "李四");
        // Two orders for the same candidate, one in kindFour with an entry and one in kindOne. The
        // screen opened by verify code shows one row, the employer 甲公司.
        order(account, candidate, Constants.eventCode1002, Constants.kindFour,
                "workEnterpriseName", "甲公司", "workBalance", "8000-10000", "isVerifySalary", "1");
        order(account, candidate, Constants.eventCode1002, Constants.kindOne, "workEnterpriseName", "乙公司");
        // The record's salary 5000-8000 differs from the entry's 8000-10000, while the employer
        // name matches.
        server.resultApi.addRecord(candidate.verifyCode, Constants.eventCode1002,
                "workEnterpriseName", "甲公司", "workBalance", "5000-8000");

        Activity screen = open(screen(JobVerifyResultActivity.class, "verifyCode", candidate.verifyCode));
        idleUntil("result", () -> count(screen) == 1);
        assertEquals(MARKED, field(screen, R.id.job_item_view_salary).getCurrentTextColor());
        assertNotEquals(MARKED, field(screen, R.id.job_item_view_name).getCurrentTextColor());
        assertNoCodeIsRefused(JobVerifyResultActivity.class);
    }

    @Test
    public void skillResultMarksACertificateNoSourceKnows() throws Exception {
        Account account = logIn("13800000013");
        Candidates.Candidate candidate = authorized(account, "王五");
        // No addRecord call is made, so nothing on the server backs the certificate and its name
        // is marked.
        Orders.Order order = order(account, candidate, Constants.eventCode1004, Constants.kindFour,
                "skillName", "电工证", "skillCertificateCode", "C123456");

        Activity screen = open(screen(SkillVerifyResultActivity.class, "orderCode", order.orderCode));
        idleUntil("result", () -> count(screen) == 1);
        assertTrue(texts(screen).contains("电工证"));
        assertEquals(MARKED, field(screen, R.id.tedit_skill_name).getCurrentTextColor());
        assertNoCodeIsRefused(SkillVerifyResultActivity.class);
    }

    @Test
    public void reputationResultShowsTheBadRecordFound() throws Exception {
        Account account = logIn("13800000014");
        Candidates.Candidate candidate = authorized(account, "赵六");
        // With no entry, order() attaches no fields; only the record carries the bad content.
        order(account, candidate, Constants.eventCode1005, Constants.kindFour);
        server.resultApi.addRecord(candidate.verifyCode, Constants.eventCode1005, "badContent", "失信被执行人");

        Activity screen = open(screen(ReputationVerifyResultActivity.class, "verifyCode", candidate.verifyCode));
        TextView result = (TextView) screen.findViewById(R.id.tv_reputation_result_content);
        // This screen is checked through a single text view rather than the list, so the test
        // waits until that view is visible and non-empty.
        idleUntil("result", () -> result.getVisibility() == View.VISIBLE && result.length() > 0);
        // One bad record gives the template formatted with "1".
        assertEquals(String.format(screen.getString(R.string.string_reputation_result_bad), "1"), result.getText().toString());
        assertNoCodeIsRefused(ReputationVerifyResultActivity.class);
    }

    @Test
    public void colleagueResultMarksTheJobTheColleagueGaveOtherwise() throws Exception {
        Account account = logIn("13800000015");
        Candidates.Candidate candidate = authorized(account, "钱七");
        Orders.Order order = order(account, candidate, Constants.eventCode1003, Constants.kindFour,
                "colleagueName", "孙八", "colleagueMobile", "13700000001", "companyName", "甲公司", "verifyJob", "经理");
        // The record leaves out the colleague's name, yet the name still shows from the entry.
        // Only the job, 经理 against 职员, is marked.
        server.resultApi.addRecord(candidate.verifyCode, Constants.eventCode1003,
                "colleagueMobile", "13700000001", "companyName", "甲公司", "verifyJob", "职员");

        Activity screen = open(screen(ColleagueVerifyResultActivity.class, "orderCode", order.orderCode));
        idleUntil("result", () -> count(screen) == 1);
        assertTrue(texts(screen).contains("孙八"));
        assertEquals(MARKED, field(screen, R.id.tedit_colleague_job).getCurrentTextColor());
        assertNotEquals(MARKED, field(screen, R.id.tedit_colleague_enterprise).getCurrentTextColor());
        assertNoCodeIsRefused(ColleagueVerifyResultActivity.class);
    }

    @Test
    public void statusOverviewShowsEachItemsState() throws Exception {
        Account account = logIn("13800000016");
        Candidates.Candidate candidate = authorized(account, "周九");
        // Education is in kindFour with a matching record, and the job order is in kindOne with no
        // record. Skill has no order at all.
        order(account, candidate, Constants.eventCode1001, Constants.kindFour, "educationSchoolName", "清华大学");
        server.resultApi.addRecord(candidate.verifyCode, Constants.eventCode1001, "educationSchoolName", "清华大学");
        order(account, candidate, Constants.eventCode1002, Constants.kindOne, "workEnterpriseName", "甲公司");

        Activity screen = open(screen(PostAssessmentActivity.class, "verifyCode", candidate.verifyCode));
        idleUntil("overview", () -> texts(screen).contains("周九"));
        assertTrue(texts(screen).contains(candidate.verifyMobile));
        // Results per item: matching education shows icon_verify_success, the kindOne job shows
        // icon_verifing, and skill, with no order, has its icon set to INVISIBLE.
        assertEquals(R.drawable.icon_verify_success, state(screen, R.id.lin_education));
        assertEquals(R.drawable.icon_verifing, state(screen, R.id.lin_job));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lin_skill).findViewById(R.id.iv_item_post_ass_state).getVisibility());

        // Opened with no verify code, the overview must not show this candidate's mobile.
        Activity noCode = open(new Intent().setClassName("com.zalvilix.app", PostAssessmentActivity.class.getName()));
        assertTrue(texts(noCode).stream().noneMatch(candidate.verifyMobile::equals));
    }

    /** The harmless mistake the result screens check for: opened with neither an order's nor a person's code. */
    private void assertNoCodeIsRefused(Class<? extends Activity> screen) throws Exception {
        // The key passed is verifyName itself, and screen() then puts verifyName again. The intent
        // therefore carries neither orderCode nor verifyCode.
        open(screen(screen, "verifyName", "无"));
        // No activity reference is kept, so the expected text is read through MyApplication.
        assertEquals(MyApplication.getInstance().getString(R.string.string_data_exception), lastToast());
    }

    /**
     * Builds an explicit intent by class name, with the code under the given key and a verifyName
     * extra. Because verifyName is put last, it replaces any value passed under that key.
     */
    private static Intent screen(Class<?> screen, String key, String code) {
        return new Intent().setClassName("com.zalvilix.app", screen.getName()).putExtra(key, code)
                .putExtra("verifyName", "候选人");
    }

    private Candidates.Candidate authorized(Account account, String name) {
        // Derives the candidate's mobile from the account's: for 13800000011, substring(7) is
        // "0011", giving 13900000011. Each test logs in with its own account, so each candidate's
        // mobile differs.
        Candidates.Candidate candidate = server.candidates.add(account, name, "1390000" + account.mobile.substring(7), "工程师");
        server.candidates.authorize(candidate);
        return candidate;
    }

    /** A paid order of the item for the candidate in the status, with the filled-in entry (name, value, ...) if any. */
    private Orders.Order order(Account account, Candidates.Candidate candidate, String itemType, String orderStat,
                               String... entry) {
        // itemType serves as both the package code and the order's single item.
        Orders.Order order = server.orders.create(account, itemType, Collections.singletonList(itemType),
                Collections.singletonList(candidate.verifyCode), Collections.singletonList(candidate.verifyName));
        // With no entry given, the order gets no fields map at all, not an empty one.
        if (entry.length > 0) {
            Map<String, String> fields = new LinkedHashMap<>();
            // itemType goes in first, and LinkedHashMap keeps the pairs in the order given.
            fields.put("itemType", itemType);
            // The entry is read as name/value pairs, so it must have an even length; an odd count
            // throws ArrayIndexOutOfBoundsException on the last name.
            for (int i = 0; i < entry.length; i += 2) {
                fields.put(entry[i], entry[i + 1]);
            }
            order.entries.add(fields);
        }
        order.moveTo(orderStat, null);
        return order;
    }

    /**
     * Returns -1 while no adapter is set, so a list that hasn't loaded yet is not taken for one
     * that is empty (0). Each result screen is read through recy_education_result.
     */
    private static int count(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recy_education_result);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The shown text of a field of the list's first row. */
    private static TextView field(Activity screen, int id) {
        // The value, and so its colour, sits in the right-hand TextView of the MyTxtEditHorView.
        return ((MyTxtEditHorView) row(screen, 0).findViewById(id)).getRightTextView();
    }

    private static int state(Activity screen, int item) {
        ImageView icon = (ImageView) screen.findViewById(item).findViewById(R.id.iv_item_post_ass_state);
        // Compares icons by the resource id Robolectric recorded when the drawable was created.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
