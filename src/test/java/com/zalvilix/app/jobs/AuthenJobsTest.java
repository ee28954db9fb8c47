/*
 * Fills the company and HR-person authentication forms, including photo picks, the category screen
 * and the city picker dialog. It then checks preferences, the account's authenRecord map and the
 * image bytes the backend stored under each key. In these tests the company form opens in
 * AuthenCompanyIdentfyActivity by default, and inside AuthenIdentfyActivity's fragments once
 * server.startApi.personAuthen is "1". fillCompany holds the shared steps for both hosts, and the
 * validation toasts are checked before each successful submit.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Account;
import backend.AuthenApi;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.fragment.AuthenCompanyIdentfyFragment;
import com.zalvilix.app.ui.activity.authen.fragment.AuthenPersonIdentfyFragment;
import com.zalvilix.app.ui.activity.mine.categoey.MyCategoeyActivity;
import com.zalvilix.app.views.picker.CityPickerDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs V22-V25: authenticating the company or the HR person, the images going up to OSS. */
@RunWith(RobolectricTestRunner.class)
public class AuthenJobsTest extends AppTestSupport {

    @Test
    public void companyAuthenticatesWithItsBusinessLicence() throws Exception {
        Account account = logIn("13800000022");
        startApp();
        // The start-verify button first shows a dialog, and only confirming it opens the form.
        tap(main.findViewById(R.id.iv_start_verify));
        tapDialogSure();
        Activity screen = openNext(main, AuthenCompanyIdentfyActivity.class);

        // Submitting an empty form is refused with the enterprise-name toast.
        tap(screen.findViewById(R.id.btn_company_identfy_sure));
        toastShows(screen.getString(R.string.string_enterprise_name_null));

        View form = screen.getWindow().getDecorView();
        fillCompany(screen, form);
        type(form, R.id.mte_business_license_number, "91440300MA5ABCDE1X");
        tap(form.findViewById(R.id.ibt_authen_business_photo));
        pickPhoto(screen);
        tap(form.findViewById(R.id.btn_company_identfy_sure));
        idleUntil("the saved record", screen::isFinishing);
        toastShows(screen.getString(R.string.string_autho_company_success));
        // Success finishes the screen with result code 2007; userAuten "2" and userRole "1" mark a
        // company that is under authentication.
        assertEquals(2007, shadowOf(screen).getResultCode());
        assertEquals("2", pref("userAuten"));
        assertEquals("1", pref("userRole"));
        assertEquals("星河科技有限公司", pref("enterpriseName"));
        Map<String, String> record = account.authenRecord;
        assertEquals("星河科技有限公司", account.enterpriseName);
        // fillCompany confirms the city picker without scrolling, which stores its first entry as
        // 北京市北京市.
        assertEquals("北京市北京市", record.get("enterpriseCharteredAddress"));
        assertEquals("软件开发", server.categoryApi.chosen(account).get(0).get("categoryName").getAsString());
        String image = record.get("enterpriseCharteredImage");
        // The record holds a URL; fetching it must return the exact bytes the backend keeps under
        // that same string used as the key.
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(server.authenApi.object(image), in.readAllBytes());
        }
    }

    @Test
    public void protocolTemplateIsSavedAndTheSignedProtocolAuthenticates() throws Exception {
        Account account = logIn("13800000023");
        startApp();
        clickMine(R.id.iv_mine_authen);
        Activity screen = openNext(main, AuthenCompanyIdentfyActivity.class);
        View form = screen.getWindow().getDecorView();
        // Tab 1 of tl_photo moves the pager to the protocol page, which is checked on
        // vp_upload_photo.
        selectTab(screen, R.id.tl_photo, 1);
        assertEquals(1, ((ViewPager) form.findViewById(R.id.vp_upload_photo)).getCurrentItem());
        // A long press saves the protocol template to model.png in the public Pictures directory,
        // byte for byte the same as the backend's PROTOCOL_MODEL_KEY object.
        form.findViewById(R.id.img_protocol_model).performLongClick();
        toastShows(screen.getString(R.string.string_save_model_success));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "model.png");
        assertArrayEquals(server.authenApi.object(AuthenApi.PROTOCOL_MODEL_KEY), Files.readAllBytes(saved.toPath()));

        fillCompany(screen, form);
        tap(form.findViewById(R.id.btn_company_identfy_sure));
        // On the protocol page the signed protocol image is required in place of a licence, and
        // none is in the record at the end.
        toastShows(screen.getString(R.string.string_company_protocol_null));
        tap(form.findViewById(R.id.img_protocol_upload));
        pickPhoto(screen);
        tap(form.findViewById(R.id.btn_company_identfy_sure));
        idleUntil("the saved record", screen::isFinishing);
        assertEquals("2", pref("userAuten"));
        assertTrue(server.authenApi.object(account.authenRecord.get("companyProtocolImage")).length > 0);
        assertEquals(null, account.authenRecord.get("enterpriseCharteredImage"));
    }

    @Test
    public void hrPersonReauthenticatesWithIdCardPhotos() throws Exception {
        Account account = logIn("13800000024");
        // The failed company status and role 2 are set before startApp, so the start request
        // yields userAuten "3"; idleUntil waits for both preferences.
        account.enterpriseAuthen = "3";
        account.userRole = "2";
        server.startApi.personAuthen = "1";
        startApp();
        idleUntil("the failed status", () -> "3".equals(pref("userAuten")) && "1".equals(pref("personAuthen")));
        clickMine(R.id.iv_mine_authen);
        Activity screen = openNext(main, AuthenIdentfyActivity.class);
        // For this account the identity screen opens on page 1, the person form.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager_authen_identfy_fragment)).getCurrentItem());

        View form = fragment(screen, AuthenPersonIdentfyFragment.class).getView();
        type(form, R.id.mte_contact_name, "王五");
        type(form, R.id.mte_contact_phone, "13900000024");
        // This id card number has 17 characters and is refused with the idcard toast; the
        // 18-character version ending in X is accepted.
        type(form, R.id.mte_idcard, "11010519491231002");
        type(form, R.id.mte_enterprise_name, "星河科技有限公司");
        tap(form.findViewById(R.id.btn_person_identfy_sure));
        toastShows(screen.getString(R.string.string_person_idcard_null));

        type(form, R.id.mte_idcard, "11010519491231002X");
        // With only the back photo picked, submitting gives the photo toast, so both sides are
        // required.
        tap(form.findViewById(R.id.ibt_authen_person_down_photo));
        pickPhoto(screen);
        tap(form.findViewById(R.id.btn_person_identfy_sure));
        toastShows(screen.getString(R.string.string_person_idcard_photo_null));

        tap(form.findViewById(R.id.ibt_authen_person_up_photo));
        pickPhoto(screen);
        tap(form.findViewById(R.id.btn_person_identfy_sure));
        idleUntil("the saved record", screen::isFinishing);
        toastShows(screen.getString(R.string.string_autho_person_success));
        assertEquals(2007, shadowOf(screen).getResultCode());
        assertEquals("2", pref("userAuten"));
        assertEquals("2", pref("userRole"));
        assertEquals("王五", pref("authenPersonName"));
        Map<String, String> record = account.authenRecord;
        assertEquals("11010519491231002X", record.get("identityIdCard"));
        Bitmap front = BitmapFactory.decodeStream(new ByteArrayInputStream(server.authenApi.object(record.get("identityImageUp"))));
        // The front photo is stored cropped to an 8:5 ratio, 400x250 pixels.
        assertEquals("cropped to 8:5", "400x250", front.getWidth() + "x" + front.getHeight());
        assertTrue(server.authenApi.object(record.get("identityImageDown")).length > 0);
    }

    @Test
    public void companyAuthenticatesFromTheIdentityScreensCompanyTab() throws Exception {
        Account account = logIn("13800000025");
        server.startApi.personAuthen = "1";
        startApp();
        idleUntil("the feature switch", () -> "1".equals(pref("personAuthen")));
        tap(main.findViewById(R.id.iv_start_verify));
        tapDialogSure();
        Activity screen = openNext(main, AuthenIdentfyActivity.class);

        View form = fragment(screen, AuthenCompanyIdentfyFragment.class).getView();
        fillCompany(screen, form);
        // The name is cleared after fillCompany to check that this fragment's form validates it
        // too.
        type(form, R.id.mte_company_name, "");
        tap(form.findViewById(R.id.btn_company_identfy_sure));
        toastShows(screen.getString(R.string.string_enterprise_name_null));

        type(form, R.id.mte_company_name, "星河科技有限公司");
        type(form, R.id.mte_business_license_number, "440301123456789");
        tap(form.findViewById(R.id.ibt_authen_business_photo));
        pickPhoto(screen);
        tap(form.findViewById(R.id.btn_company_identfy_sure));
        idleUntil("the saved record", screen::isFinishing);
        toastShows(screen.getString(R.string.string_autho_company_success));
        assertEquals("2", pref("userAuten"));
        assertEquals("1", pref("userRole"));
        // The person name comes from the corporation name that fillCompany typed, 李四.
        assertEquals("李四", pref("authenPersonName"));
        assertEquals("440301123456789", account.authenRecord.get("enterpriseCertificateCode"));
        assertTrue(server.authenApi.object(account.authenRecord.get("enterpriseCharteredImage")).length > 0);
    }

    /** Fills the fields both company screens share, the industry category and the city picked in their screens. */
    private static void fillCompany(Activity host, View form) throws Exception {
        type(form, R.id.mte_company_name, "星河科技有限公司");
        type(form, R.id.mte_corporation_name, "李四");
        type(form, R.id.mte_company_phone, "13900000022");
        type(form, R.id.mte_company_contact_job, "人事经理");
        tap(form.findViewById(R.id.mte_company_categoey));
        // started returns the intent sent to the category screen, which is then opened by hand
        // from that intent.
        Intent intent = started(host, MyCategoeyActivity.class);
        Activity categories = open(intent);
        // The category list loads asynchronously, so the test waits for the 软件开发 row before
        // tapping it.
        idleUntil("categories", () -> texts(categories).contains("软件开发"));
        tap(textView(categories, "软件开发"));
        tap(categories.findViewById(R.id.app_title_text_right));
        // The category screen's result is handed back with receiveResult, so the host's
        // onActivityResult fills in the category field.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        tap(form.findViewById(R.id.mte_register_address));
        // The city picker appears asynchronously; the test waits until it is the latest dialog and
        // confirms its default choice.
        idleUntil("the city picker", () -> ShadowDialog.getLatestDialog() instanceof CityPickerDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
    }
}
