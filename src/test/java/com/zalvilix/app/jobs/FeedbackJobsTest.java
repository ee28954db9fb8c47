/*
 * Drives four feedback and settings flows from the user's side under Robolectric. Each flow starts
 * by logging in, starting the app or opening a screen directly. It then types and taps the way a
 * user would. Each flow first triggers a refusal toast or a gate, completes the form, and checks
 * both the screen's outcome and what the fake server recorded.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.FeedbackApi;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.CategoryItemBean;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.mine.aboutapp.AboutAppActivity;
import com.zalvilix.app.ui.activity.mine.categoey.MyCategoeyActivity;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackActivity;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackVerifyActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs A57-A59 and A62: feedback, about the app, the company's industry categories. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest extends AppTestSupport {

    /**
     * Sends app feedback from the Mine tab. A first attempt without an email must be refused with
     * the email toast. Only the completed form, with the function type and one photo, finishes the
     * screen and reaches the server.
     */
    @Test
    public void appFeedbackFromMine() throws Exception {
        logIn("13800000011");
        startApp();
        clickMine(R.id.tv_mine_feedback);
        Activity feedback = openNext(main, FeedbackActivity.class);
        type(feedback, R.id.et_feedback_content, "希望支持批量导出");
        tap(feedback.findViewById(R.id.btn_upload_feedback));
        // The content alone is not enough to send; the email check is what refuses it here.
        toastShows(feedback.getString(R.string.string_feedback_email_null));

        type(feedback, R.id.et_feedback_email, "hr@example.com");
        tap(feedback.findViewById(R.id.rbt_type_function));
        // img_one opens the picker for the first image slot and pickPhoto answers it, which is why
        // exactly one image is expected below.
        tap(feedback.findViewById(R.id.img_one));
        pickPhoto(feedback);
        tap(feedback.findViewById(R.id.btn_upload_feedback));
        // The screen finishing marks the end of the send, so the server's record is read only
        // after it.
        idleUntil("feedback saved", feedback::isFinishing);
        toastShows(feedback.getString(R.string.strin_save_feedback_success));
        // received.get(0) is the first and only feedback this test sends.
        FeedbackApi.Feedback saved = server.feedbackApi.received.get(0);
        assertEquals("hr@example.com", saved.email);
        // The function radio button is sent as type "1".
        assertEquals("1", saved.type);
        assertEquals("希望支持批量导出", saved.content);
        assertEquals(1, saved.images.size());
        // The image entry is a key into the fake object store; a non-empty byte array shows the
        // photo itself was uploaded, not just named.
        assertTrue(server.authenApi.object(saved.images.get(0)).length > 0);
    }

    /**
     * Sends report feedback from the report viewer's title button. Here the form refuses a missing
     * type, and the question radio button is sent as type "4".
     */
    @Test
    public void reportFeedbackFromTheReportViewer() throws Exception {
        logIn("13800000012");
        // The viewer is started directly with report extras (isReport, verifyCode, orderCode)
        // instead of through the message list.
        Activity viewer = open(new Intent(RuntimeEnvironment.getApplication(), Html5EmailPrintOldActivity.class)
                .putExtra("url", "").putExtra("webTitle", "核验报告").putExtra("isReport", true)
                .putExtra("verifyCode", "V000001").putExtra("orderCode", "O1"));
        tap(viewer.findViewById(R.id.app_title_text_right));
        Activity feedback = openNext(viewer, FeedbackVerifyActivity.class);
        type(feedback, R.id.et_feedback_email, "hr@example.com");
        type(feedback, R.id.et_feedback_content, "学历信息有误");
        tap(feedback.findViewById(R.id.btn_upload_feedback));
        // Email and content are both filled, so this toast can only come from the missing type.
        toastShows(feedback.getString(R.string.string_feedback_type_null));

        tap(feedback.findViewById(R.id.rbt_type_question));
        tap(feedback.findViewById(R.id.btn_upload_feedback));
        idleUntil("feedback saved", feedback::isFinishing);
        assertEquals("4", server.feedbackApi.received.get(0).type);
    }

    /**
     * The About screen shows the version text V1.0, its phone row opens a web page titled with the
     * phone string, and its rating row reports a missing market.
     */
    @Test
    public void aboutTheAppFromMine() throws Exception {
        startApp();
        clickMine(R.id.tv_mine_about);
        Activity about = openNext(main, AboutAppActivity.class);
        assertTrue(texts(about).contains("V1.0"));
        tap(about.findViewById(R.id.tv_about_phone));
        Intent page = started(about, Html5Activity.class);
        assertEquals(about.getString(R.string.string_about_phone), page.getStringExtra("webTitle"));

        // With activity checking on, Robolectric throws for an intent that no activity resolves,
        // so the rating tap finds no app store and must show the market-missing toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(about.findViewById(R.id.tv_about_score));
        toastShows(about.getString(R.string.string_about_market_null));
    }

    /**
     * Picks industry categories for the company authentication form. Four names are tapped but
     * only three are kept, and the picker's result is handed back to the form by hand.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void industryCategoriesForTheCompany() throws Exception {
        logIn("13800000013");
        startApp();
        clickMine(R.id.iv_mine_authen);
        Activity authen = openNext(main, AuthenCompanyIdentfyActivity.class);
        tap(authen.findViewById(R.id.mte_company_categoey));
        Intent intent = started(authen, MyCategoeyActivity.class);
        Activity categories = open(intent);
        // 证券 is one of the loaded category names; waiting for it means the list has arrived before
        // any tap.
        idleUntil("categories", () -> texts(categories).contains("证券"));
        for (String name : new String[]{"软件开发", "银行", "保险", "汽车"}) {
            tap(textView(categories, name));
        }
        // The fourth tap, 汽车, is refused with the limit toast, which leaves three selections.
        toastShows(categories.getString(R.string.string_choose_categoey_over));
        tap(categories.findViewById(R.id.app_title_text_right));
        // The right title text ends the picker with a result; the shadow's result intent is read
        // because no real caller receives it.
        Intent result = shadowOf(categories).getResultIntent();
        assertEquals(3, ((List<CategoryItemBean>) result.getSerializableExtra("CategoryItemList")).size());
        // Robolectric does not route the result by itself, so the intent the form started is
        // replayed as the request, with RESULT_OK.
        shadowOf(authen).receiveResult(intent, Activity.RESULT_OK, result);
        // The form joins the chosen names with the 、 separator, in tap order.
        assertTrue(texts(authen).contains("软件开发、银行、保险"));
    }
}
