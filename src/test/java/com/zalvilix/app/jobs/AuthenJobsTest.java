package com.zalvilix.app.jobs;

import static com.zalvilix.app.jobs.MessageJobsTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Account;
import backend.AuthenApi;

import com.google.gson.Gson;
import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.CategoryItemBean;
import com.zalvilix.app.framework.cropImage.CropImageActivity;
import com.zalvilix.app.ui.activity.MainActivity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.fragment.AuthenCompanyIdentfyFragment;
import com.zalvilix.app.ui.activity.authen.fragment.AuthenPersonIdentfyFragment;
import com.zalvilix.app.ui.activity.mine.categoey.MyCategoeyActivity;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;
import com.zalvilix.app.views.picker.CityPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs V22-V25: authenticating the company or the HR person, with the images going up to OSS. */
@RunWith(RobolectricTestRunner.class)
public class AuthenJobsTest extends AppTestSupport {

    @Test
    public void companyAuthenticatesWithItsBusinessLicence() throws Exception {
        Account account = logIn("13800000022");
        MainActivity main = startApp();
        main.findViewById(R.id.iv_start_verify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_out).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthenCompanyIdentfyActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = open(started);
        idleUntil("the STS token", () -> ReflectionHelpers.getField(screen, "ossUtils") != null);

        click(screen, screen.findViewById(R.id.btn_company_identfy_sure));
        toastShows(screen.getString(R.string.string_enterprise_name_null));

        View form = screen.getWindow().getDecorView();
        fillCompany(screen, form);
        type(form, R.id.mte_business_license_number, "91440300MA5ABCDE1X");
        click(screen, form.findViewById(R.id.ibt_authen_business_photo));
        pickPhoto(screen);
        click(screen, form.findViewById(R.id.btn_company_identfy_sure));
        idleUntil("the saved record", screen::isFinishing);
        toastShows(screen.getString(R.string.string_autho_company_success));
        assertEquals(2007, shadowOf(screen).getResultCode());
        assertEquals("2", pref("userAuten"));
        assertEquals("1", pref("userRole"));
        assertEquals("星河科技有限公司", pref("enterpriseName"));
        Map<String, String> record = account.authenRecord;
        assertEquals("星河科技有限公司", record.get("enterpriseName"));
        assertEquals("北京市北京市", record.get("enterpriseCharteredAddress"));
        assertTrue(record.get("companyCategory").contains("互联网"));
        assertTrue(server.authenApi.object(record.get("enterpriseCharteredImage")).length > 0);
    }

    @Test
    public void protocolTemplateIsSavedToTheGallery() throws Exception {
        logIn("13800000023");
        MainActivity main = startApp();
        MessageJobsTest.clickMine(main, R.id.iv_mine_authen);
        Activity screen = open(shadowOf(main).getNextStartedActivity());
        idleUntil("the template", () -> ReflectionHelpers.getField(screen, "protocolModelUrl") != null);
        screen.findViewById(R.id.img_protocol_model).performLongClick();
        toastShows(screen.getString(R.string.string_save_model_success));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "model.png");
        assertArrayEquals(server.authenApi.object(AuthenApi.PROTOCOL_MODEL_KEY), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void hrPersonReauthenticatesWithIdCardPhotos() throws Exception {
        Account account = logIn("13800000024");
        account.enterpriseAuthen = "3";
        account.userRole = "2";
        server.startApi.personAuthen = "1";
        MainActivity main = startApp();
        idleUntil("the failed status", () -> "3".equals(pref("userAuten")) && "1".equals(pref("personAuthen")));
        MessageJobsTest.clickMine(main, R.id.iv_mine_authen);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthenIdentfyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isPerson", false));
        Activity screen = open(started);
        Fragment person = fragment(screen, AuthenPersonIdentfyFragment.class);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager_authen_identfy_fragment)).getCurrentItem());
        idleUntil("the STS token", () -> ReflectionHelpers.getField(person, "ossUtils") != null);

        View form = person.getView();
        type(form, R.id.mte_contact_name, "王五");
        type(form, R.id.mte_contact_phone, "13900000024");
        type(form, R.id.mte_idcard, "11010519491231002");
        type(form, R.id.mte_enterprise_name, "星河科技有限公司");
        click(person, form.findViewById(R.id.btn_person_identfy_sure));
        toastShows(screen.getString(R.string.string_person_idcard_null));

        type(form, R.id.mte_idcard, "11010519491231002X");
        click(person, form.findViewById(R.id.ibt_authen_person_up_photo));
        pickPhoto(screen);
        click(person, form.findViewById(R.id.ibt_authen_person_down_photo));
        pickPhoto(screen);
        click(person, form.findViewById(R.id.btn_person_identfy_sure));
        idleUntil("the saved record", screen::isFinishing);
        toastShows(screen.getString(R.string.string_autho_person_success));
        assertEquals(2007, shadowOf(screen).getResultCode());
        assertEquals("2", pref("userAuten"));
        assertEquals("2", pref("userRole"));
        assertEquals("王五", pref("authenPersonName"));
        Map<String, String> record = account.authenRecord;
        assertEquals("11010519491231002X", record.get("identityIdCard"));
        assertTrue(server.authenApi.object(record.get("identityImageUp")).length > 0);
        assertTrue(server.authenApi.object(record.get("identityImageDown")).length > 0);
    }

    @Test
    public void companyAuthenticatesFromTheIdentityScreensCompanyTab() throws Exception {
        Account account = logIn("13800000025");
        server.startApi.personAuthen = "1";
        MainActivity main = startApp();
        idleUntil("the feature switch", () -> "1".equals(pref("personAuthen")));
        main.findViewById(R.id.iv_start_verify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_out).performClick();
        Activity screen = open(shadowOf(main).getNextStartedActivity());
        Fragment company = fragment(screen, AuthenCompanyIdentfyFragment.class);
        idleUntil("the STS token", () -> ReflectionHelpers.getField(company, "ossUtils") != null);

        View form = company.getView();
        fillCompany(company, form);
        type(form, R.id.mte_company_name, "");
        click(company, form.findViewById(R.id.btn_company_identfy_sure));
        toastShows(screen.getString(R.string.string_enterprise_name_null));

        type(form, R.id.mte_company_name, "星河科技有限公司");
        type(form, R.id.mte_business_license_number, "440301123456789");
        click(company, form.findViewById(R.id.ibt_authen_business_photo));
        pickPhoto(screen);
        click(company, form.findViewById(R.id.btn_company_identfy_sure));
        idleUntil("the saved record", screen::isFinishing);
        toastShows(screen.getString(R.string.string_autho_company_success));
        assertEquals("2", pref("userAuten"));
        assertEquals("1", pref("userRole"));
        assertEquals("李四", pref("authenPersonName"));
        assertEquals("440301123456789", account.authenRecord.get("enterpriseCertificateCode"));
        assertTrue(server.authenApi.object(account.authenRecord.get("enterpriseCharteredImage")).length > 0);
    }

    /** Fills the company fields both company screens share, categories and city picker included. */
    private void fillCompany(Object screen, View form) {
        type(form, R.id.mte_company_name, "星河科技有限公司");
        type(form, R.id.mte_corporation_name, "李四");
        type(form, R.id.mte_company_phone, "13900000022");
        type(form, R.id.mte_company_contact_job, "人事经理");
        Activity host = screen instanceof Activity ? (Activity) screen : ((Fragment) screen).getActivity();
        click(screen, form.findViewById(R.id.mte_company_categoey));
        Intent categories = shadowOf(host).getNextStartedActivity();
        assertEquals(MyCategoeyActivity.class.getName(), categories.getComponent().getClassName());
        CategoryItemBean it = new Gson().fromJson("{\"categoryCode\":\"101\",\"categoryName\":\"互联网\"}", CategoryItemBean.class);
        shadowOf(host).receiveResult(categories, Activity.RESULT_OK,
                new Intent().putExtra("CategoryItemList", (Serializable) Arrays.asList(it)));
        click(screen, form.findViewById(R.id.mte_register_address));
        idleUntil("the city picker", () -> ShadowDialog.getLatestDialog() instanceof CityPickerDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** Picks a photo from the gallery in the open photo dialog, handed back as the host would, and runs the crop. */
    private static void pickPhoto(Activity host) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoSelectDialog);
        dialog.findViewById(R.id.pop_btn_pick_photo).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(host.getCacheDir(), System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(host).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
    }

    private static void toastShows(String text) {
        idleUntil("the toast " + text, () -> text.equals(lastToast()));
    }

    private static Fragment fragment(Activity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks a view of the screen (activity or fragment), past the screens' guard against double clicks. */
    private static void click(Object screen, View view) {
        ReflectionHelpers.setField(screen, "lastClickTime", 0L);
        view.performClick();
    }

    private static void type(View form, int id, String text) {
        ((MyTxtEditHorView) form.findViewById(id)).setREdittxt(text);
    }
}
