/*
 * Covers the lists of candidates who authorized a company, inviting or re-inviting one, and
 * reminding one through search. Screens are opened directly from intents with their extras rather
 * than by navigating to them. Candidates are seeded into server.candidates with a chosen status
 * through candidate(). Assertions read the activity's result, the intents it started, and the
 * texts the backend logged for each mobile.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.Account;
import backend.Candidates;

import com.google.gson.Gson;
import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.ui.activity.assessment.PostAssessmentActivity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.myauthorization.AddAuthorActivity;
import com.zalvilix.app.ui.activity.myauthorization.MyAuthorizationActivity;
import com.zalvilix.app.ui.activity.myauthorization.MyAuthorizationColumnActivity;
import com.zalvilix.app.ui.activity.search.SearchActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.MyTxtEditHorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs V17 and V19-V21: the candidates who authorized the company, inviting one and reminding one. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationJobsTest extends AppTestSupport {

    @Test
    public void pickingAnAuthorizedCandidateHandsThemBack() throws Exception {
        // Logged out, this screen starts LoginActivity instead of listing anyone.
        Activity loggedOut = open(screen(MyAuthorizationActivity.class).putExtra("authorType", Constants.verifyKey));
        started(loggedOut, LoginActivity.class);

        Account account = logIn("13800000021");
        Candidates.Candidate chosen = candidate(account, "张三", Candidates.AUTHORIZED);
        candidate(account, "李四", Candidates.INVITED);
        Activity list = open(screen(MyAuthorizationActivity.class).putExtra("authorType", Constants.verifyKey));
        // Both the authorized and the invited candidate appear in this picker, so two rows are
        // expected.
        idleUntil("candidates", () -> rows(list) == 2);
        // The row is found by name rather than by a fixed index.
        clickRow(list, position(list, "张三"));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The picked candidate comes back in the result intent as verifyCode and verifyName.
        assertEquals(chosen.verifyCode, shadowOf(list).getResultIntent().getStringExtra("verifyCode"));
        assertEquals("张三", shadowOf(list).getResultIntent().getStringExtra("verifyName"));
    }

    @Test
    public void authorizedAndAuthorizingTabsOpenTheOverviewOrTheInvitation() throws Exception {
        Account account = logIn("13800000022");
        Candidates.Candidate done = candidate(account, "张三", Candidates.AUTHORIZED);
        Candidates.Candidate waiting = candidate(account, "李四", Candidates.INVITED);
        Activity columns = open(screen(MyAuthorizationColumnActivity.class));
        // The first tab lists only the authorized candidate, and tapping that row opens the
        // overview with its verifyCode.
        idleUntil("authorized", () -> rows(columns) == 1 && texts(columns).contains("张三"));
        clickRow(columns, 0);
        Intent overview = started(columns, PostAssessmentActivity.class);
        assertEquals(done.verifyCode, overview.getStringExtra("verifyCode"));

        selectTab(columns, R.id.tl_author_c, 1);
        idleUntil("authorizing", () -> rows(columns) == 1 && texts(columns).contains("李四"));
        clickRow(columns, 0);
        // For an account that is not authenticated, tapping an invited row leads to company
        // authentication. After authenticate, the same tap opens the invitation with the
        // candidate's bean.
        started(columns, AuthenCompanyIdentfyActivity.class);
        authenticate(account);
        clickRow(columns, 0);
        Intent invite = started(columns, AddAuthorActivity.class);
        assertEquals(waiting.verifyCode,
                ((MyAuthorizationBean.MyAuthorItemBean) invite.getSerializableExtra("itemBean")).getVerifyCode());
    }

    @Test
    public void invitingACandidateSendsTheAuthorizationSms() throws Exception {
        authenticate(logIn("13800000023"));
        Activity add = open(screen(AddAuthorActivity.class).putExtra("imgTop", "").putExtra("authenTitle", "")
                .putExtra("isFinish", false));
        fill(add, "王五", "1391234", "销售");
        tap(add.findViewById(R.id.btn_author_add_sure));
        // A 7-digit mobile is refused with the mobile toast.
        assertEquals(add.getString(R.string.string_author_add_mobile_null), lastToast());

        fill(add, "王五", "13912345678", "销售");
        tap(add.findViewById(R.id.btn_author_add_sure));
        toastShows(add.getString(R.string.string_add_author_success));
        // Exactly one text goes to the invited mobile and it names the invitee; the form is
        // cleared afterwards.
        assertEquals(1, server.accounts.texts("13912345678").size());
        assertTrue(server.accounts.texts("13912345678").get(0).contains("王五"));
        assertEquals("", ((MyTxtEditHorView) add.findViewById(R.id.tedit_author_name)).getReditTxt());
    }

    @Test
    public void aRefusedInvitationIsEditedAndSentAgainButAnAuthorizedOneIsNot() throws Exception {
        Account account = authenticate(logIn("13800000024"));
        Candidates.Candidate refused = candidate(account, "赵六", Candidates.REFUSED);
        Candidates.Candidate authorized = candidate(account, "钱七", Candidates.AUTHORIZED);
        Activity edit = open(screen(AddAuthorActivity.class).putExtra("itemBean", bean(refused)));
        fill(edit, "赵六", refused.verifyMobile, "会计");
        tap(edit.findViewById(R.id.btn_author_add_sure));
        toastShows(edit.getString(R.string.string_add_author_success));
        // Re-sending a refused invitation sets the candidate back to INVITED, stores the new job
        // and sends one text.
        assertEquals(Candidates.INVITED, refused.verifyStatus);
        assertEquals("会计", refused.verifyJob);
        assertEquals(1, server.accounts.texts(refused.verifyMobile).size());

        Activity again = open(screen(AddAuthorActivity.class).putExtra("itemBean", bean(authorized)));
        tap(again.findViewById(R.id.btn_author_add_sure));
        // For an already authorized candidate the screen only shows the string_dialog_authen
        // dialog, and no text is sent.
        idleUntil("dialog", () -> again.getString(R.string.string_dialog_authen).equals(dialogText()));
        assertEquals(0, server.accounts.texts(authorized.verifyMobile).size());
    }

    @Test
    public void remindingACandidateWhoIsStillAuthorizing() throws Exception {
        Account account = logIn("13800000025");
        Candidates.Candidate waiting = candidate(account, "张三", Candidates.INVITED);
        candidate(account, "张五", Candidates.AUTHORIZED);
        candidate(account, "李四", Candidates.INVITED);
        Activity search = open(screen(SearchActivity.class).putExtra("isVerify", false).putExtra("isResult", false));
        tap(search.findViewById(R.id.btn_search));
        // Searching with an empty field is refused with the content toast.
        assertEquals(search.getString(R.string.string_search_content_null), lastToast());

        type(search, R.id.edt_search, "张");
        tap(search.findViewById(R.id.btn_search));
        // Two names start with 张, but only the invited 张三 is expected, so the authorized 张五 is
        // left out of the result.
        idleUntil("found", () -> rows(search) == 1);
        assertTrue(texts(search).contains("张三"));
        tap(row(search, 0).findViewById(R.id.iv_send_authen_sms));
        toastShows(search.getString(R.string.string_send_sms_authen_success));
        assertEquals(1, server.accounts.texts(waiting.verifyMobile).size());
    }

    private static Intent screen(Class<?> screen) {
        // The package is fixed to the app's package; only the class name comes from the argument.
        return new Intent().setClassName("com.zalvilix.app", screen.getName());
    }

    private Candidates.Candidate candidate(Account account, String name, String status) {
        // The mobile is 139, then the account mobile from index 4, then the count of the account's
        // candidates so far. With account 13800000021, the first candidate gets 13900000210 and
        // the second 13900000211. Only AUTHORIZED and REFUSED change the status; any other status
        // keeps the candidate as add left it.
        Candidates.Candidate candidate = server.candidates.add(account, name,
                "139" + account.mobile.substring(4) + server.candidates.of(account).size(), "工程师");
        if (Candidates.AUTHORIZED.equals(status)) {
            server.candidates.authorize(candidate);
        } else if (Candidates.REFUSED.equals(status)) {
            server.candidates.refuse(candidate);
        }
        return candidate;
    }

    /** The row of a candidate as the lists hand it to the invitation screen. */
    private static MyAuthorizationBean.MyAuthorItemBean bean(Candidates.Candidate candidate) {
        // Parses the backend's row JSON into the same bean type the lists pass as itemBean.
        return new Gson().fromJson(candidate.row(), MyAuthorizationBean.MyAuthorItemBean.class);
    }

    private static void fill(Activity add, String name, String mobile, String job) {
        type(add, R.id.tedit_author_name, name);
        type(add, R.id.tedit_author_phone, mobile);
        type(add, R.id.tedit_author_job, job);
    }

    private static int position(Activity list, String name) {
        // Scans the rows in order and throws AssertionError when no row shows the name.
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(text(row(list, i), R.id.tv_author_name))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
