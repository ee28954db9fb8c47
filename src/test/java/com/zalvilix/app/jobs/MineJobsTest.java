package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import backend.Account;

import com.zalvilix.app.R;
import com.zalvilix.app.framework.cropImage.CropImageActivity;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs A22-A28: the Mine tab, its entries and the profile data pages. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends TabsTestSupport {

    private String started() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Starts the app and waits for the home config, which caches the Mine tab's menus. */
    private MineFragmentNew startOnMine() throws Exception {
        startMain();
        HomeFragmentNew home = fragment(HomeFragmentNew.class);
        RecyclerView guide = home.getView().findViewById(R.id.recy_home_operate);
        idleUntil("the home config", () -> guide.getChildCount() == 2);
        return tab(3, MineFragmentNew.class);
    }

    @Test
    public void a22MineShowsTheAccountSummary() throws Exception {
        MineFragmentNew mine = startOnMine();
        assertEquals(main.getString(R.string.string_mine_login_register), text(mine.getView(), R.id.tv_mine_name_no_authen));
        click(mine, R.id.rel_mine_login_state); // logged out: the login
        assertEquals(LoginActivity.class.getName(), started());

        Account account = logIn("13800000017", "1", "2");
        account.enterpriseHrName = "王芳";
        account.balance = new BigDecimal("120.50");
        account.userIntegral = 15;
        tab(0, HomeFragmentNew.class);
        tab(3, MineFragmentNew.class);
        idleUntil("the HR name", () -> "王芳".equals(pref("authenPersonName")));
        tab(0, HomeFragmentNew.class);
        tab(3, MineFragmentNew.class);
        settle();
        assertEquals("王芳", text(mine.getView(), R.id.tv_mine_name_authen));
        assertEquals("13800000017", text(mine.getView(), R.id.tv_mine_phone_authen));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_mine_setting).getVisibility());
        assertEquals("120.50", text(mine.getView(), R.id.tv_wallet_money));
        assertEquals(main.getString(R.string.string_yuan), text(mine.getView(), R.id.tv_wallet_msg));
        assertEquals("15积分", text(mine.getView(), R.id.tv_sign).trim());
        click(mine, R.id.tv_sign); // the daily sign-in page from the points
        Intent page = nextStarted();
        assertEquals(server.homeApi.integralUrl, page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("canSkip", false));
    }

    @Test
    public void a23ServerMenuRowsOpenTheirPages() throws Exception {
        MineFragmentNew mine = startOnMine();
        ViewGroup menu = mine.getView().findViewById(R.id.ll_menu);
        assertEquals(2, menu.getChildCount());
        assertEquals("帮助中心", text(menu.getChildAt(0), R.id.tv_menu_title));
        tap(menu.getChildAt(1)); // needs a login
        assertEquals(LoginActivity.class.getName(), started());
        tap(menu.getChildAt(0));
        Intent page = nextStarted();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/h5/menu/help.html", page.getStringExtra("url"));
        assertEquals("帮助中心", page.getStringExtra("webTitle"));
    }

    @Test
    public void a24TheHeaderAndTheAuthIconOpenTheDataAndAuthenticationPages() throws Exception {
        logIn("13800000010", "0", "2");
        MineFragmentNew mine = startOnMine();
        click(mine, R.id.rel_mine_login_state); // not authenticated: no data page yet
        assertEquals(null, started());
        logIn("13800000011", "1", "2");
        tab(0, HomeFragmentNew.class);
        tab(3, MineFragmentNew.class);
        click(mine, R.id.rel_mine_login_state);
        assertEquals(PersonDataActivity.class.getName(), started());
        click(mine, R.id.iv_mine_authen);
        assertEquals(AuthenCompanyIdentfyActivity.class.getName(), started());
        logIn("13800000012", "1", "1");
        click(mine, R.id.rel_mine_login_state);
        assertEquals(EnterpriseDataActivity.class.getName(), started());
    }

    @Test
    public void a25MineEntriesOpenTheirScreensAfterTheLogin() throws Exception {
        MineFragmentNew mine = startOnMine();
        click(mine, R.id.lin_mine_wallet);
        Intent login = nextStarted();
        assertEquals(7, login.getIntExtra("nextActy", 0));
        logIn("13800000013", "1", "1");
        shadowOf(main).receiveResult(login, 7, null);
        assertEquals(MyWalletActivity.class.getName(), started());

        int[] entries = {R.id.tv_mine_order, R.id.tv_mine_user_msg_table, R.id.tv_mine_feedback, R.id.tv_mine_about,
                R.id.tv_mine_setting, R.id.rl_mine_msg_money};
        Class<?>[] screens = {MyOrderListActivity.class, TalentPoolActivity.class, FeedbackActivity.class,
                AboutAppActivity.class, SettingActivity.class, MessageListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(mine, entries[i]);
            assertEquals(screens[i].getName(), started());
        }
        click(mine, R.id.rl_mine_msg_verify);
        assertEquals("11002", nextStarted().getStringExtra("msgType"));
    }

    @Test
    public void a26InviteFriendsOpensTheInvitationPageAfterTheLogin() throws Exception {
        MineFragmentNew mine = startOnMine();
        click(mine, R.id.lin_mine_invite);
        Intent login = nextStarted();
        assertEquals(20, login.getIntExtra("nextActy", 0));
        Account account = logIn("13800000014");
        shadowOf(main).receiveResult(login, 20, new Intent().putExtras(login.getExtras()));
        Intent page = nextStarted();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(main.getString(R.string.string_mine_invite), page.getStringExtra("webTitle"));

        click(mine, R.id.lin_mine_invite);
        assertEquals("https://api.app.example/invite/invited.html?userCode=" + account.userCode,
                nextStarted().getStringExtra("url"));
    }

    /** Opens the data page from the Mine header of a logged-in, authenticated account of the role. */
    private <T extends Activity> T openDataPage(Account account, Class<T> type) throws Exception {
        MineFragmentNew mine = startOnMine();
        click(mine, R.id.rel_mine_login_state);
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String pick(Activity screen, int field) {
        tap(screen.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        View loop = picker.findViewById(R.id.date_picker_loop);
        long now = SystemClock.uptimeMillis();
        loop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 600, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0)); // a swipe up
        loop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
        tap(picker.findViewById(R.id.tv_sure));
        return ((MyTxtEditHorView) screen.findViewById(field)).getRTxt();
    }

    @Test
    public void a27TheHrEditsHerProfileAndPicksAnAvatar() throws Exception {
        Account account = logIn("13800000015", "1", "2");
        account.enterpriseName = "示例科技有限公司";
        account.enterpriseHrName = "王芳";
        account.educationSchoolName = "示例大学";
        PersonDataActivity screen = openDataPage(account, PersonDataActivity.class);
        settle();
        assertEquals("王芳", text(screen.getWindow().getDecorView(), R.id.tv_authen_person_name));
        assertEquals("示例大学", ((MyTxtEditHorView) screen.findViewById(R.id.mte_hr_school)).getReditTxt());
        ((MyTxtEditHorView) screen.findViewById(R.id.mte_hr_school)).getEditText().setText("北京大学");
        String grade = pick(screen, R.id.mte_hr_education);
        String year = pick(screen, R.id.mte_hr_enter_school);
        assertFalse(grade.isEmpty() || year.isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(screen.findViewById(R.id.rel_person_avatar));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pop_btn_take_photo));
        assertEquals("没有sdcard", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen.findViewById(R.id.rel_person_avatar));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pop_btn_pick_photo));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());

        tap(screen.findViewById(R.id.app_title_text_right));
        idleUntil("the upload and the save", () -> screen.isFinishing());
        assertEquals(screen.getString(R.string.string_enterprise_data_success), lastToast());
        assertEquals("北京大学", account.educationSchoolName);
        assertEquals(grade, account.educationGrade);
        assertEquals(year, account.educationStartTime);
        Bitmap avatar = BitmapFactory.decodeByteArray(server.authenApi.object(account.image), 0,
                server.authenApi.object(account.image).length);
        assertEquals(240, avatar.getWidth()); // cropped square, at most 240 pixels
        assertEquals(240, avatar.getHeight());
        assertEquals(account.image, pref("userIvatar"));
        assertEquals("王芳", pref("authenPersonName"));
    }

    @Test
    public void a28TheCompanyEditsItsHrContactData() throws Exception {
        Account account = logIn("13800000016", "1", "1");
        account.enterpriseName = "示例科技有限公司";
        account.enterpriseHrName = "李明";
        account.enterpriseHrSex = "1";
        EnterpriseDataActivity screen = openDataPage(account, EnterpriseDataActivity.class);
        settle();
        assertEquals("李明", text(screen.getWindow().getDecorView(), R.id.tv_enterprise_contacts_name));
        tap(screen.findViewById(R.id.app_title_text_right)); // no job given
        assertEquals(screen.getString(R.string.string_hrjob_null), lastToast());
        ((MyTxtEditHorView) screen.findViewById(R.id.mte_enterprise_job)).getEditText().setText("人事经理");
        ShadowToast.reset();
        tap(screen.findViewById(R.id.app_title_text_right));
        idleUntil("the save", () -> screen.isFinishing());
        assertEquals(screen.getString(R.string.string_enterprise_data_success), lastToast());
        assertEquals("人事经理", account.enterpriseHrJob);
        assertEquals("李明", account.enterpriseHrName);
        assertEquals("1", account.enterpriseHrSex);
    }
}
