/*
 * Exercises the home tab and the verify tab of the main screen against a scriptable fake server.
 * Each test seeds server.homeApi, server.candidates or server.orders, starts the app, then checks
 * what the fragments show and which activity or dialog a tap leads to. Logging in mid-test with
 * different role arguments switches the gates in front of search, verification, sign-in and the QR
 * code. Lists are read through the local texts helper, which sees only rows the RecyclerView has
 * laid out, so most checks wait with idleUntil for the expected rows. Started screens are checked
 * through the intents they were given, and are opened only where their own content matters.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.Account;
import backend.Candidates;
import backend.HomeApi;
import backend.Orders;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.MenuInfBean;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.Html5EmailPrintNewActivity;
import com.zalvilix.app.ui.activity.mine.facetoface.FaceToFaceAuthorActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;
import com.zalvilix.app.ui.fragment.home.HomeFragmentNew;
import com.zalvilix.app.ui.fragment.mine.MineFragmentNew;
import com.zalvilix.app.ui.fragment.verify.VerifyFragment;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomActivity;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomNewActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.search.MyResumeSearchActivity;
import com.zalvilix.app.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A12-A18: the home tab and the verify tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest extends AppTestSupport {

    /**
     * Collects the text of view id from each laid-out row of the list, in row order, skipping rows
     * that lack that view. RecyclerView's child count covers attached views only, so rows off
     * screen are not included, and a list not yet laid out yields an empty result.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                texts.add(text(list.getChildAt(i), id));
            }
        }
        return texts;
    }

    /**
     * Home content comes from the server config. One extra banner is seeded before start, then the
     * ads, the points switch and the banner list are changed, and a pull-to-refresh must show all
     * three changes.
     */
    @Test
    public void a12HomeShowsTheServerConfigAndPullToRefreshReloadsIt() throws Exception {
        server.homeApi.banners.add(HomeApi.entry("itemType", "1", "itemTile", "企业认证", "itembgUrl", "", "itemUrl", ""));
        startApp();
        HomeFragmentNew home = fragment(main, HomeFragmentNew.class);
        RecyclerView guide = home.getView().findViewById(R.id.recy_home_operate);
        idleUntil("the guide from the server", () -> texts(guide, R.id.tv_home_operate).contains("我的报告"));
        // With integralOn at its starting value the sign-in button is shown; setting it to "0"
        // below hides it after the refresh.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tv_sign).getVisibility());
        // The config's menus are also cached in preferences, with 帮助中心 as the first entry.
        List<MenuInfBean> menus = prefs().getList(main, "menuItemBean");
        assertEquals("帮助中心", menus.get(0).getTitle());

        server.homeApi.ads.add(HomeApi.entry("itemType", "1", "itemInfo", "常见问题", "itemUrl", server.url() + "/h5/faq.html"));
        server.homeApi.integralOn = "0";
        // After this removal the pager is expected to hold a single banner page once refreshed.
        server.homeApi.banners.remove(1);
        pullToRefresh(home.getView().findViewById(R.id.swipe_refresh_home));
        idleUntil("the refreshed guide", () -> texts(guide, R.id.tv_home_operate).contains("常见问题"));
        ViewGroup banners = home.getView().findViewById(R.id.loop_view_pager);
        // The loop pager wraps a ViewPager as its first child, and that adapter's count is the
        // number of banner pages.
        assertEquals(1, ((ViewPager) banners.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.GONE, home.getView().findViewById(R.id.tv_sign).getVisibility());
    }

    /**
     * The statistics cells are hidden while logged out and show the account's candidate counts
     * once logged in. The first cell opens the talent pool, and the second tab lists the guide.
     */
    @Test
    public void a13StatisticsShowTheAccountsCountsByTab() throws Exception {
        startApp();
        HomeFragmentNew home = fragment(main, HomeFragmentNew.class);
        RecyclerView cells = home.getView().findViewById(R.id.recycler_home_colleage_content);
        // logged out, the statistics tab needs a login and shows its error view
        assertEquals(View.GONE, cells.getVisibility());

        Account account = logIn("13800000001");
        // Three candidates are added and one of them is authorized; the first three cells are
        // expected to read 3, 1 and 2.
        for (String name : new String[]{"张三", "李四", "王五"}) {
            server.candidates.add(account, name, "1390000000" + name.length(), "销售");
        }
        server.candidates.authorize(server.candidates.of(account).get(0));
        // The round trip to Mine and back, followed by settle, gives the home fragment the chance
        // to reload with the new login before the cells are read.
        tab(3, MineFragmentNew.class);
        tab(0, HomeFragmentNew.class);
        settle();
        assertEquals(View.VISIBLE, cells.getVisibility());
        assertEquals(Arrays.asList("3", "1", "2"), texts(cells, R.id.tv_home_coll_msg).subList(0, 3));
        assertTrue(texts(cells, R.id.tv_home_coll_content).contains("查看详情 >>"));
        tap(cells.getChildAt(0));
        started(main, TalentPoolActivity.class);

        // Selecting tab 1 of tl_home_colleage swaps the same RecyclerView to the guide entries, so
        // cells is reused.
        selectTab(main, R.id.tl_home_colleage, 1);
        idleUntil("the guide tab", () -> texts(cells, R.id.tv_home_coll_content).contains("常见问题"));
    }

    /**
     * Each home entry leads to a page or to a gate. The banner opens a web page, and guide row 1
     * switches to the verify tab. An authorization card asks an unauthenticated user to
     * authenticate, and row 1 of the statistics guide opens one kind of custom verification.
     */
    @Test
    public void a14HomeItemsOpenTheirPagesBehindTheirGates() throws Exception {
        startApp();
        HomeFragmentNew home = fragment(main, HomeFragmentNew.class);
        RecyclerView guide = home.getView().findViewById(R.id.recy_home_operate);
        View banner = home.getView().findViewById(R.id.loop_view_pager);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point (10, 10), 50 ms apart, form a tap rather than a swipe
        // on the pager.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent page = started(main, Html5Activity.class);
        assertEquals(server.url() + "/h5/banner/1.html", page.getStringExtra("url"));
        assertEquals("职信核验", page.getStringExtra("webTitle"));

        tap(guide.getChildAt(1)); // type 9: the verify tab
        // The fragment may not exist until the tab switch creates it, so it is null-checked before
        // its visibility confirms the switch.
        idleUntil("the verify tab", () -> fragment(main, VerifyFragment.class) != null && fragment(main, VerifyFragment.class).isVisible());

        logIn("13800000002");
        tab(0, HomeFragmentNew.class);
        click(home, R.id.rel_authen_two); // SMS authorization, not yet authenticated
        assertEquals(main.getString(R.string.string_go_authen), dialogText());

        selectTab(main, R.id.tl_home_colleage, 1);
        RecyclerView cells = home.getView().findViewById(R.id.recycler_home_colleage_content);
        idleUntil("the guide tab", () -> texts(cells, R.id.tv_home_coll_content).contains("全面核验"));
        tap(cells.getChildAt(1)); // type 4: a verification of one kind
        Intent verify = started(main, VerifyCustomActivity.class);
        assertEquals("4", verify.getStringExtra("itemType"));
        Activity custom = open(verify);
        List<String> shown = texts(custom);
        assertEquals("全面核验", shown.get(0)); // the title, and the package's items from its configuration
        assertTrue(shown.contains("学历核验"));
    }

    /**
     * Search and start-verification are both gated. Search first asks for a login with nextActy
     * 17, and once that result is replayed it opens the resume search. Start-verification is
     * refused while authentication is under review, and opens the new custom verification once it
     * passes.
     */
    @Test
    public void a15HomeHandsOnToCustomVerificationAndTalentSearch() throws Exception {
        startApp();
        HomeFragmentNew home = fragment(main, HomeFragmentNew.class);
        click(home, R.id.drtv_search);
        Intent login = started(main, LoginActivity.class);
        // The same number, 17, is used as the request code when the login result is replayed
        // below.
        assertEquals(17, login.getIntExtra("nextActy", 0));
        logIn("13800000003", "2", "1");
        // The result is replayed with a null intent, so the request code alone leads to the resume
        // search.
        shadowOf(main).receiveResult(login, 17, null);
        started(main, MyResumeSearchActivity.class);

        click(home, R.id.iv_start_verify); // the authentication is still under review
        assertEquals(main.getString(R.string.string_authen_wait_success), dialogText());
        // This login differs from the earlier one only in its second argument, "1" instead of "2",
        // and that turns the review dialog into a started screen.
        logIn("13800000004", "1", "1");
        click(home, R.id.iv_start_verify);
        started(main, VerifyCustomNewActivity.class);
    }

    /**
     * The sign-in button shows according to the server's points switch. Clicked by an
     * authenticated account, it opens the server's integralUrl with canSkip set.
     */
    @Test
    public void a16DailySignInOpensTheServersPageOnceAuthenticated() throws Exception {
        startApp();
        HomeFragmentNew home = fragment(main, HomeFragmentNew.class);
        // Waiting for tv_sign to become visible means the points switch from the config has been
        // applied before any click.
        idleUntil("the points switch", () -> home.getView().findViewById(R.id.tv_sign).getVisibility() == View.VISIBLE);
        logIn("13800000005", "2", "1");
        click(home, R.id.tv_sign); // under review
        assertEquals(main.getString(R.string.string_authen_wait_success), dialogText());
        logIn("13800000006", "1", "1");
        click(home, R.id.tv_sign);
        Intent page = started(main, Html5Activity.class);
        assertEquals(server.homeApi.integralUrl, page.getStringExtra("url"));
        assertEquals("签到", page.getStringExtra("webTitle"));
        assertTrue(page.getBooleanExtra("canSkip", false));
    }

    /**
     * Covers the company QR code. A logged-out tap goes through the login, carrying the server's
     * top image. The screen then draws a QR code that must decode to the employee page of this
     * account, and saving it writes a JPEG into the public Pictures directory.
     */
    @Test
    public void a17TheCompanysQrCodeIsShownAndSaved() throws Exception {
        // The first authorize entry is given a top image so that the login intent can be checked
        // to carry it as imgTop.
        server.homeApi.authorize.get(0).put("itemInnerUrl", server.url() + "/img/qrtop.png");
        startApp();
        HomeFragmentNew home = fragment(main, HomeFragmentNew.class);
        click(home, R.id.rel_authen_one); // logged out: the login comes first
        Intent login = started(main, LoginActivity.class);
        assertEquals(3, login.getIntExtra("nextActy", 0));
        assertEquals(server.url() + "/img/qrtop.png", login.getStringExtra("imgTop"));
        String userCode = logIn("13800000007", "1", "1").userCode;
        // The login's own extras are sent back in the result, so values such as imgTop travel back
        // into the home screen's result handling.
        shadowOf(main).receiveResult(login, 3, new Intent().putExtras(login.getExtras()));
        FaceToFaceAuthorActivity screen = openNext(main, FaceToFaceAuthorActivity.class);
        idleUntil("the QR code", () -> ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // getPixels with a stride equal to the bitmap width fills the array row by row with ARGB
        // ints, which RGBLuminanceSource takes as they are. HybridBinarizer then turns the
        // luminance into black and white before QRCodeReader decodes it. If no code is found,
        // decode throws and the test fails.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is the assertion message, so a failure shows what the code held.
        assertTrue(content, content.endsWith("employee.html?userCode=" + userCode));

        tap(screen.findViewById(R.id.btn_save_photo));
        assertEquals(screen.getString(R.string.string_save_qr_success), lastToast());
        // The file name is built from the account: qr_, then the userCode, then .jpg.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "qr_" + userCode + ".jpg").exists());
    }

    /**
     * Three orders are seeded. 张三's order is moved to kindOne at Orders.STEPS[1], one of 李四's is
     * moved to kindFour at Orders.STEPS[3], and a second 李四 order is left as created. The tabs are
     * then expected to list 李四 and 张三, then 张三 alone, then 李四 alone, and only the finished row
     * opens a report.
     */
    @Test
    public void a18TheVerifyTabListsMyReportsByStatus() throws Exception {
        Account account = logIn("13800000008", "1", "1");
        Candidates.Candidate zhang = server.candidates.add(account, "张三", "13900000001", "销售");
        Candidates.Candidate li = server.candidates.add(account, "李四", "13900000002", "会计");
        // Every seeded order uses the same two event codes from Constants.
        List<String> items = Arrays.asList(Constants.eventCode1001, Constants.eventCode1002);
        server.orders.create(account, Constants.stepTwo, items, Arrays.asList(zhang.verifyCode), Arrays.asList("张三"))
                .moveTo(Constants.kindOne, Orders.STEPS[1]);
        Orders.Order done = server.orders.create(account, Constants.stepTwo, items,
                Arrays.asList(li.verifyCode), Arrays.asList("李四"));
        done.moveTo(Constants.kindFour, Orders.STEPS[3]);
        server.orders.create(account, Constants.stepTwo, items, Arrays.asList(li.verifyCode), Arrays.asList("李四"));
        startApp();
        VerifyFragment verify = tab(1, VerifyFragment.class);
        RecyclerView list = verify.getView().findViewById(R.id.recycler_verify_content);
        // Three orders exist, yet the all tab is expected to show exactly two rows, in this order.
        idleUntil("all reports", () -> texts(list, R.id.tv_verify_name).equals(Arrays.asList("李四", "张三")));

        selectTab(main, R.id.tl_verify, 1);
        idleUntil("the reports in progress", () -> texts(list, R.id.tv_verify_name).equals(Arrays.asList("张三")));
        tap(list.getChildAt(0).findViewById(R.id.rel_verify_recy)); // no report yet
        // getNextStartedActivity returns null when nothing was started, so an in-progress row with
        // no report opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        selectTab(main, R.id.tl_verify, 2);
        idleUntil("the finished reports", () -> texts(list, R.id.tv_verify_name).equals(Arrays.asList("李四")));
        tap(list.getChildAt(0).findViewById(R.id.rel_verify_recy));
        Intent report = started(main, Html5EmailPrintNewActivity.class);
        // The report intent names both the candidate, by verifyCode, and the finished order, by
        // orderCode.
        assertEquals(li.verifyCode, report.getStringExtra("verifyCode"));
        assertEquals(done.orderCode, report.getStringExtra("orderCode"));
        assertTrue(report.getBooleanExtra("isAllReport", false));
        // The verify tab's right title image leads to the same resume search as the home search.
        tap(verify.getView().findViewById(R.id.app_title_img_right));
        started(main, MyResumeSearchActivity.class);
    }
}
