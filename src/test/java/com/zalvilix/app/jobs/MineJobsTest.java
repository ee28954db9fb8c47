/*
 * Covers the Mine tab: the summary in its header, the menu rows from the cached home config, the
 * login gate in front of its entries, and the two profile pages reached from the header. Most
 * tests log in, change fields on the server's Account object, open Mine through startOnMine, then
 * read views or started intents. The profile tests also read that Account back to see what the
 * save sent. Which page the header opens depends on the role arguments given to logIn.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import backend.Account;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.message.MessageListActivity;
import com.zalvilix.app.ui.activity.mine.aboutapp.AboutAppActivity;
import com.zalvilix.app.ui.activity.mine.enterprisedata.EnterpriseDataActivity;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;
import com.zalvilix.app.ui.activity.mine.persondata.PersonDataActivity;
import com.zalvilix.app.ui.activity.mine.setting.SettingActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;
import com.zalvilix.app.ui.activity.pay.order.MyOrderListActivity;
import com.zalvilix.app.ui.fragment.home.HomeFragmentNew;
import com.zalvilix.app.ui.fragment.mine.MineFragmentNew;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs A22-A28: the Mine tab, its entries and the profile data pages. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends AppTestSupport {

    /** Starts the app and waits for the home config, which caches the Mine tab's menus. */
    private MineFragmentNew startOnMine() throws Exception {
        startApp();
        return tab(3, MineFragmentNew.class);
    }

    @Test
    public void a22MineShowsTheAccountSummary() throws Exception {
        MineFragmentNew mine = startOnMine();
        // Logged out, the unauthenticated name view shows the login/register label.
        assertEquals(main.getString(R.string.string_mine_login_register), text(mine.getView(), R.id.tv_mine_name_no_authen));
        click(mine, R.id.rel_mine_login_state); // logged out: the login
        started(main, LoginActivity.class);

        // The account's fields are changed on the server object after the login; the tab round
        // trips below are what let Mine read them.
        Account account = logIn("13800000017", "1", "2");
        account.enterpriseHrName = "王芳";
        account.balance = new BigDecimal("120.50");
        account.userIntegral = 15;
        tab(0, HomeFragmentNew.class);
        tab(3, MineFragmentNew.class);
        // The first round trip is confirmed through the stored authenPersonName preference; the
        // second then redraws the header before its views are read.
        idleUntil("the HR name", () -> "王芳".equals(pref("authenPersonName")));
        tab(0, HomeFragmentNew.class);
        tab(3, MineFragmentNew.class);
        settle();
        assertEquals("王芳", text(mine.getView(), R.id.tv_mine_name_authen));
        assertEquals("13800000017", text(mine.getView(), R.id.tv_mine_phone_authen));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_mine_setting).getVisibility());
        // The balance 120.50 keeps both decimals, and 15 points read as 15积分 once trimmed.
        assertEquals("120.50", text(mine.getView(), R.id.tv_wallet_money));
        assertEquals(main.getString(R.string.string_yuan), text(mine.getView(), R.id.tv_wallet_msg));
        assertEquals("15积分", text(mine.getView(), R.id.tv_sign).trim());
        click(mine, R.id.tv_sign); // the daily sign-in page from the points
        Intent page = started(main, Html5Activity.class);
        assertEquals(server.homeApi.integralUrl, page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("canSkip", false));
    }

    @Test
    public void a23ServerMenuRowsOpenTheirPages() throws Exception {
        // Two menu rows come from the server config. Row 0, 帮助中心, opens its page directly, and row
        // 1 sends a logged-out user to the login.
        MineFragmentNew mine = startOnMine();
        ViewGroup menu = mine.getView().findViewById(R.id.ll_menu);
        assertEquals(2, menu.getChildCount());
        assertEquals("帮助中心", text(menu.getChildAt(0), R.id.tv_menu_title));
        tap(menu.getChildAt(1)); // needs a login
        started(main, LoginActivity.class);
        tap(menu.getChildAt(0));
        Intent page = started(main, Html5Activity.class);
        assertEquals(server.url() + "/h5/menu/help.html", page.getStringExtra("url"));
        assertEquals("帮助中心", page.getStringExtra("webTitle"));
    }

    @Test
    public void a24TheHeaderAndTheAuthIconOpenTheDataAndAuthenticationPages() throws Exception {
        // With a second argument of "0", clicking the header starts nothing. With "1" and "2" it
        // opens the person data page, and with "1" and "1" the enterprise data page.
        logIn("13800000010", "0", "2");
        MineFragmentNew mine = startOnMine();
        click(mine, R.id.rel_mine_login_state); // not authenticated: no data page yet
        assertNull(shadowOf(main).getNextStartedActivity());
        logIn("13800000011", "1", "2");
        tab(0, HomeFragmentNew.class);
        tab(3, MineFragmentNew.class);
        click(mine, R.id.rel_mine_login_state);
        started(main, PersonDataActivity.class);
        click(mine, R.id.iv_mine_authen);
        started(main, AuthenCompanyIdentfyActivity.class);
        logIn("13800000012", "1", "1");
        click(mine, R.id.rel_mine_login_state);
        started(main, EnterpriseDataActivity.class);
    }

    @Test
    public void a25MineEntriesOpenTheirScreensAfterTheLogin() throws Exception {
        MineFragmentNew mine = startOnMine();
        // The wallet entry is gated: the login carries nextActy 7, and replaying request code 7
        // opens the wallet.
        click(mine, R.id.lin_mine_wallet);
        Intent login = started(main, LoginActivity.class);
        assertEquals(7, login.getIntExtra("nextActy", 0));
        logIn("13800000013", "1", "1");
        shadowOf(main).receiveResult(login, 7, null);
        started(main, MyWalletActivity.class);

        // entries and screens are paired by index, so both arrays must keep the same length and
        // order; each click must start its own screen.
        int[] entries = {R.id.tv_mine_order, R.id.tv_mine_user_msg_table, R.id.tv_mine_feedback, R.id.tv_mine_about,
                R.id.tv_mine_setting, R.id.rl_mine_msg_money};
        Class<?>[] screens = {MyOrderListActivity.class, TalentPoolActivity.class, FeedbackActivity.class,
                AboutAppActivity.class, SettingActivity.class, MessageListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(mine, entries[i]);
            started(main, screens[i]);
        }
        // The verify-message row opens the same list class as the money row, told apart by msgType
        // 11002.
        click(mine, R.id.rl_mine_msg_verify);
        assertEquals("11002", started(main, MessageListActivity.class).getStringExtra("msgType"));
    }

    @Test
    public void a26InviteFriendsOpensTheInvitationPageAfterTheLogin() throws Exception {
        MineFragmentNew mine = startOnMine();
        click(mine, R.id.lin_mine_invite);
        Intent login = started(main, LoginActivity.class);
        assertEquals(20, login.getIntExtra("nextActy", 0));
        Account account = logIn("13800000014");
        // The login's extras are sent back with request code 20, and the invite page opens titled
        // with the invite string.
        shadowOf(main).receiveResult(login, 20, new Intent().putExtras(login.getExtras()));
        Intent page = started(main, Html5Activity.class);
        assertEquals(main.getString(R.string.string_mine_invite), page.getStringExtra("webTitle"));

        // Once logged in, a second click goes straight to the page, whose url ends with this
        // account's userCode.
        click(mine, R.id.lin_mine_invite);
        assertEquals("https://api.app.example/invite/invited.html?userCode=" + account.userCode,
                started(main, Html5Activity.class).getStringExtra("url"));
    }

    /** Opens the data page from the Mine header of a logged-in, authenticated account of the role. */
    private <T extends Activity> T openDataPage(Class<T> type) throws Exception {
        // The caller must already be logged in with an authenticated role; as a24 shows, otherwise
        // the header starts nothing.
        click(startOnMine(), R.id.rel_mine_login_state);
        return openNext(main, type);
    }

    /** Picks the row below the one shown in the field's picker; returns the field's text. */
    private static String pick(Activity screen, int field) {
        // Tapping the field opens its picker and pick(1) chooses row 1 there; the value is read
        // back from the field, not from the picker.
        tap(screen.findViewById(field));
        pick(1);
        return ((MyTxtEditHorView) screen.findViewById(field)).getRTxt();
    }

    @Test
    public void a27TheHrEditsHerProfileAndPicksAnAvatar() throws Exception {
        // The profile fields are seeded on the account before the page opens, so the page's
        // initial values can be compared.
        Account account = logIn("13800000015", "1", "2");
        account.enterpriseName = "示例科技有限公司";
        account.enterpriseHrName = "王芳";
        account.educationSchoolName = "示例大学";
        account.enterpriseHrJob = "人事经理";
        PersonDataActivity screen = openDataPage(PersonDataActivity.class);
        assertEquals("王芳", text(screen, R.id.tv_authen_person_name));
        assertEquals("示例大学", ((MyTxtEditHorView) screen.findViewById(R.id.mte_hr_school)).getReditTxt());
        type(screen, R.id.mte_hr_school, "北京大学");
        // The picked values are not fixed; they only have to be non-empty, and are compared later
        // with what the save sent.
        String grade = pick(screen, R.id.mte_hr_education);
        String year = pick(screen, R.id.mte_hr_enter_school);
        assertFalse(grade.isEmpty() || year.isEmpty());

        // With external storage unmounted, the take-photo button only shows the 没有sdcard toast;
        // mounting it again lets the photo pick run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(screen.findViewById(R.id.rel_person_avatar));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pop_btn_take_photo));
        assertEquals("没有sdcard", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen.findViewById(R.id.rel_person_avatar));
        pickPhoto(screen);

        // The right title text uploads the avatar and saves the profile; the screen finishing
        // marks that both are done.
        tap(screen.findViewById(R.id.app_title_text_right));
        idleUntil("the upload and the save", () -> screen.isFinishing());
        assertEquals(screen.getString(R.string.string_enterprise_data_success), lastToast());
        assertEquals("北京大学", account.educationSchoolName);
        assertEquals(grade, account.educationGrade);
        assertEquals(year, account.educationStartTime);
        assertEquals("人事经理", account.enterpriseHrJob);
        // The uploaded bytes are fetched by the key stored in account.image and decoded so their
        // size can be checked.
        Bitmap avatar = BitmapFactory.decodeByteArray(server.authenApi.object(account.image), 0,
                server.authenApi.object(account.image).length);
        assertEquals(240, avatar.getWidth()); // cropped square, at most 240 pixels
        assertEquals(240, avatar.getHeight());
        // The avatar key and the HR name are also written to preferences.
        assertEquals(account.image, pref("userIvatar"));
        assertEquals("王芳", pref("authenPersonName"));
    }

    @Test
    public void a28TheCompanyEditsItsHrContactData() throws Exception {
        // Saving without a job is refused with the job toast. With a job typed, the save succeeds
        // and leaves the seeded name and sex unchanged.
        Account account = logIn("13800000016", "1", "1");
        account.enterpriseName = "示例科技有限公司";
        account.enterpriseHrName = "李明";
        account.enterpriseHrSex = "1";
        EnterpriseDataActivity screen = openDataPage(EnterpriseDataActivity.class);
        assertEquals("李明", text(screen, R.id.tv_enterprise_contacts_name));
        tap(screen.findViewById(R.id.app_title_text_right)); // no job given
        assertEquals(screen.getString(R.string.string_hrjob_null), lastToast());
        type(screen, R.id.mte_enterprise_job, "人事经理");
        // Resetting the shadow's toasts clears the earlier refusal, so lastToast can only report a
        // toast from the second save.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.app_title_text_right));
        idleUntil("the save", () -> screen.isFinishing());
        assertEquals(screen.getString(R.string.string_enterprise_data_success), lastToast());
        assertEquals("人事经理", account.enterpriseHrJob);
        assertEquals("李明", account.enterpriseHrName);
        assertEquals("1", account.enterpriseHrSex);
    }
}
