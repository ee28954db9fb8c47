/*
 * Drives the login, registration, password reset, settings, pay password and account transfer
 * screens by tapping and typing on the real views. The backend's account records and the SMS codes
 * it sent are read directly from server. Outcomes are checked three ways: in shared preferences,
 * in those same account objects, and in static fields of JPushInterface that are read by
 * reflection. Each test builds its own state. openLogin starts the app logged out, while
 * openSettings logs MOBILE in before starting it. Helpers such as tap, type, toastShows, idleUntil
 * and openNext, along with the server and main fields, are inherited from AppTestSupport.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import backend.Account;

import cn.jpush.android.api.JPushInterface;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.login.phonelogin.LoginPhoneFragment;
import com.zalvilix.app.ui.activity.mine.setting.ChangePayPwdActivity;
import com.zalvilix.app.ui.activity.mine.setting.ResetPwdActivity;
import com.zalvilix.app.ui.activity.mine.setting.SettingActivity;
import com.zalvilix.app.ui.activity.mine.setting.transfer.TransferActivity;
import com.zalvilix.app.ui.activity.register.RegisterActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A8-A11, A29-A33 and A61: login, registration, passwords, settings and the push alias. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    private static final String MOBILE = "13800138000";
    private static final String NEW_MOBILE = "13900139000";

    /** Logged out: the Mine tab's header opens the login screen. */
    private LoginActivity openLogin() throws Exception {
        startApp();
        clickMine(R.id.rel_mine_login_state);
        // The login screen is the next activity that main started after the header tap.
        return openNext(main, LoginActivity.class);
    }

    /** Logged in: the Mine tab's settings row opens Settings. */
    private SettingActivity openSettings() throws Exception {
        // logIn comes before startApp, so the Mine tab opens already logged in and shows the
        // settings row.
        logIn(MOBILE);
        startApp();
        clickMine(R.id.tv_mine_setting);
        return openNext(main, SettingActivity.class);
    }

    /** A code other than the one the server sent. */
    private static String wrong(String code) {
        // Swaps the first digit between 1 and 2 and keeps the rest, so the result always differs
        // from the code. For example, "1234" becomes "2234" and "5678" becomes "1678"; an empty
        // code throws.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    /** The JPush stand-in's state (alias, stopped) as the app left it. */
    private static Object stubField(String name) throws Exception {
        // Reads a static field by reflection, which is why get receives null. The field names used
        // are "alias" and "stopped".
        Field field = JPushInterface.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void a8LogInWithPhoneAndPasswordA61BindsPushAlias() throws Exception {
        Account account = server.accounts.create(MOBILE, "abc12345");
        // These fields are set on the account before login, so the assertions below show that the
        // login answer carried them into preferences.
        account.enterpriseName = "某某科技有限公司";
        account.image = server.url() + "/avatar.png";
        LoginActivity login = openLogin();
        type(login, R.id.tedit_login_phone, MOBILE);
        type(login, R.id.edit_psw, "abc12345");
        // The first tap, made before the agreement is ticked, is refused with the agreement toast.
        // Ticking lin_user_agreement lets the second tap through.
        tap(login.findViewById(R.id.btn_login_psw_sure));
        toastShows(login.getString(R.string.string_user_agreement));
        tap(login.findViewById(R.id.lin_user_agreement));
        tap(login.findViewById(R.id.btn_login_psw_sure));
        idleUntil("login", login::isFinishing);
        assertEquals(account.token, pref("token"));
        assertEquals(account.userCode, pref("userCode"));
        assertEquals(MOBILE, pref("mobile"));
        assertEquals(account.enterpriseName, pref("enterpriseName"));
        assertEquals(account.image, pref("userIvatar"));
        // After login the push alias is the userCode; a31 checks that logout sets it back to the
        // device-id hash.
        assertEquals(account.userCode, stubField("alias"));
    }

    @Test
    public void a9LogInWithPhoneAndSmsCode() throws Exception {
        Account account = server.accounts.create(MOBILE, "abc12345");
        LoginActivity login = openLogin();
        // Tab 1 of tl_8 shows the SMS-code fragment, so its fields are looked up in that
        // fragment's view rather than in the activity.
        selectTab(login, R.id.tl_8, 1);
        View page = fragment(login, LoginPhoneFragment.class).getView();
        type(page, R.id.tedit_login_phone, MOBILE);
        tap(page.findViewById(R.id.btn_get_verify));
        toastShows(login.getString(R.string.string_verify_code_success));
        // lastSms reads the code the backend has just sent, so no fixed code is needed.
        String code = server.accounts.lastSms(MOBILE);
        type(page, R.id.tedit_login_verify, wrong(code));
        tap(page.findViewById(R.id.lin_user_agreement));
        tap(page.findViewById(R.id.btn_login_sure));
        // A wrong code only raises a toast and the screen stays open, so the same page is used to
        // retry with the real code.
        toastShows("请输入正确验证码");
        type(page, R.id.tedit_login_verify, code);
        tap(page.findViewById(R.id.btn_login_sure));
        idleUntil("login", login::isFinishing);
        assertEquals(account.token, pref("token"));
    }

    @Test
    public void a10RegisterThenLoggedIn() throws Exception {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.tv_go_register));
        // Going to registration finishes the login screen, which is still the source that
        // RegisterActivity is taken from.
        assertTrue(login.isFinishing());
        RegisterActivity register = openNext(login, RegisterActivity.class);
        type(register, R.id.tedit_register_phone, MOBILE);
        type(register, R.id.edit_register_psw, "abc12345");
        tap(register.findViewById(R.id.btn_get_verify));
        toastShows(register.getString(R.string.string_verify_code_success));
        type(register, R.id.tedit_register_verify, server.accounts.lastSms(MOBILE));
        tap(register.findViewById(R.id.btn_register_psw_sure));
        toastShows(register.getString(R.string.string_user_agreement));
        tap(register.findViewById(R.id.lin_user_agreement));
        tap(register.findViewById(R.id.btn_register_psw_sure));
        idleUntil("registered and logged in", register::isFinishing);
        // The account exists only after registration, so it is looked up by mobile instead of
        // being created beforehand.
        Account account = server.accounts.byMobile(MOBILE);
        assertEquals("abc12345", account.password);
        assertEquals(account.token, pref("token"));
    }

    @Test
    public void a11ResetForgottenPassword() throws Exception {
        Account account = server.accounts.create(MOBILE, "abc12345");
        LoginActivity login = openLogin();
        type(login, R.id.tedit_login_phone, MOBILE);
        tap(login.findViewById(R.id.tv_forget_psw));
        ResetPwdActivity reset = openNext(login, ResetPwdActivity.class);
        tap(reset.findViewById(R.id.btn_get_verify));
        toastShows(reset.getString(R.string.string_verify_code_success));
        type(reset, R.id.et_resetpwd_code, server.accounts.lastSms(MOBILE));
        type(reset, R.id.et_resetpwd_pwd, "new12345");
        type(reset, R.id.et_resetpwd_repwd, "new12346");
        tap(reset.findViewById(R.id.btn_reset_pwd));
        // A confirmation that differs from the new password ("new12346" against "new12345") is
        // rejected with the differ toast.
        toastShows(reset.getString(R.string.string_reset_pwd_differ));
        type(reset, R.id.et_resetpwd_repwd, "new12345");
        tap(reset.findViewById(R.id.btn_reset_pwd));
        idleUntil("reset", reset::isFinishing);
        assertEquals(reset.getString(R.string.string_reset_psw_success), lastToast());
        // account is the object create returned, so reading password from it shows that the
        // backend updated that record in place.
        assertEquals("new12345", account.password);
    }

    @Test
    public void a29PushSwitchStopsAndResumesPush() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.switch_view));
        // Each default is the opposite of the expected value, so a missing allow_push key fails
        // the assertion instead of passing by accident.
        assertFalse(prefs().getBoolean("allow_push", true));
        assertTrue((Boolean) stubField("stopped"));
        tap(settings.findViewById(R.id.switch_view));
        assertTrue(prefs().getBoolean("allow_push", false));
        assertFalse((Boolean) stubField("stopped"));
    }

    @Test
    public void a30ClearImageCache() throws Exception {
        // Writes 2048 zero bytes into the image directory before Settings opens, so the cache size
        // label includes them. Clearing must then delete the file and change the label.
        File image = new File(Constants.imageDir, "cached.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.tv_setting_cache);
        String before = size.getText().toString();
        tap(settings.findViewById(R.id.lin_setting_clear));
        assertFalse(image.exists());
        assertNotEquals(before, size.getText().toString());
    }

    @Test
    public void a31LogOutA61ResetsPushAlias() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.btn_set_login_out));
        tapDialogSure();
        assertTrue(settings.isFinishing());
        // Logout blanks token and userCode but leaves the mobile in preferences.
        assertEquals("", pref("token"));
        assertEquals("", pref("userCode"));
        assertEquals(MOBILE, pref("mobile"));
        // Once logged out, the alias falls back to the MD5 of the device id.
        assertEquals(Md5Util.md5(NetworkUtils.getDeviceId()), stubField("alias"));
    }

    @Test
    public void a32ChangePayPasswordAfterCheckingThePhone() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.tv_setting_set_pay_pwd));
        ChangePayPwdActivity change = openNext(settings, ChangePayPwdActivity.class);
        tap(change.findViewById(R.id.btn_get_verify));
        toastShows(change.getString(R.string.string_verify_code_success));
        // Confirming while the code field is still empty gives the empty-code toast before the
        // real code is typed.
        tap(change.findViewById(R.id.btn_verify_sure));
        toastShows(change.getString(R.string.string_register_verifycode_null));
        type(change, R.id.tedit_verify_code, server.accounts.lastSms(MOBILE));
        tap(change.findViewById(R.id.btn_verify_sure));
        // Passing the phone check reveals the rel_set_pay_pwd form, so the test waits for its
        // visibility instead of a new screen.
        idleUntil("phone checked", () -> change.findViewById(R.id.rel_set_pay_pwd).getVisibility() == View.VISIBLE);
        type(change, R.id.ve_edit_pay_psw, "246810");
        type(change, R.id.ve_edit_pay_psw_coonfirm, "246810");
        tap(change.findViewById(R.id.btn_pay_set_pwd));
        idleUntil("pay password set", change::isFinishing);
        assertEquals(change.getString(R.string.string_change_pay_pwd_success), lastToast());
        assertEquals("1", pref("payPwdStatus"));
        assertEquals("246810", server.accounts.byMobile(MOBILE).payPwd);
    }

    @Test
    public void a33TransferAccountToNewMobile() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.tv_setting_transfer));
        TransferActivity transfer = openNext(settings, TransferActivity.class);
        tap(transfer.findViewById(R.id.btn_old_get_verify));
        toastShows(transfer.getString(R.string.string_verify_code_success));
        type(transfer, R.id.tv_transfer_old_verify, server.accounts.lastSms(MOBILE));
        type(transfer, R.id.tv_transfer_new_phone, NEW_MOBILE);
        tap(transfer.findViewById(R.id.btn_new_get_verify));
        // No toast is checked for the second send; settle lets it complete so that
        // lastSms(NEW_MOBILE) has a code to read.
        settle();
        type(transfer, R.id.tv_transfer_new_verify, server.accounts.lastSms(NEW_MOBILE));
        type(transfer, R.id.tv_transfer_new_job, "人事经理");
        tap(transfer.findViewById(R.id.btn_transfer_sure));
        // Without a name the transfer is refused with the corporation-name toast.
        toastShows(transfer.getString(R.string.string_corporation_name_null));
        type(transfer, R.id.tv_transfer_new_name, "张三");
        tap(transfer.findViewById(R.id.btn_transfer_sure));
        tapDialogSure();
        idleUntil("transferred", transfer::isFinishing);
        // A finished transfer sets result code 1 and clears both the token and the mobile locally.
        assertEquals(1, shadowOf(transfer).getResultCode());
        assertEquals("", pref("token"));
        assertEquals("", pref("mobile"));
        Account account = server.accounts.byMobile(NEW_MOBILE);
        assertEquals("张三", account.enterpriseHrName);
        // The old mobile's account is gone and the record under the new mobile has no token, so
        // the session does not carry over.
        assertNull(server.accounts.byMobile(MOBILE));
        assertNull(account.token);
    }
}
