package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Account;
import backend.MessageApi;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.message.MessageListActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs A46-A49: the message lists and their targets. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTestSupport {

    @Test
    public void accountMessagesFromMineAfterTheLoginGate() throws Exception {
        Activity main = startApp();
        clickMine(main, R.id.rl_mine_msg_money);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("11003", login.getStringExtra("msgType"));

        Account account = logIn("13800000001");
        server.messageApi.post(account, MessageApi.ACCOUNT, "1", "充值成功", "您已充值100元", null, null, null);
        Activity again = startApp();
        clickMine(again, R.id.rl_mine_msg_money);
        Activity list = open(shadowOf(again).getNextStartedActivity());
        idleUntil("messages", () -> rows(list) == 1);
        assertTrue(texts(list).contains("账户消息"));
        assertTrue(texts(list).contains("您已充值100元"));
        assertEquals("0", pref("accountMessageCount"));
    }

    @Test
    public void verifyMessagesEmptyListSaysSo() throws Exception {
        logIn("13800000002");
        Activity main = startApp();
        clickMine(main, R.id.rl_mine_msg_verify);
        Activity list = open(shadowOf(main).getNextStartedActivity());
        idleUntil("empty list", () -> texts(list).contains(list.getString(R.string.string_message_null)));
        assertTrue(texts(list).contains("审核消息"));
    }

    @Test
    public void messageRowsOpenTheirTargets() throws Exception {
        Account account = logIn("13800000003");
        server.messageApi.post(account, MessageApi.VERIFY, "2", "退款", "退款到账", null, null, null);
        server.messageApi.post(account, MessageApi.VERIFY, "4", "报告已出", "张三的报告已出", null, "V000001", "O1");
        Activity main = startApp();
        clickMine(main, R.id.rl_mine_msg_verify);
        Activity list = open(shadowOf(main).getNextStartedActivity());
        idleUntil("messages", () -> rows(list) == 2);
        clickRow(list, 0);
        Intent report = shadowOf(list).getNextStartedActivity();
        assertEquals(Html5EmailPrintOldActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("V000001", report.getStringExtra("verifyCode"));
        assertEquals("O1", report.getStringExtra("orderCode"));
        assertTrue(report.getBooleanExtra("isReport", false));
        clickRow(list, 1);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemMessagesOpenTheirPage() throws Exception {
        server.messageApi.post(null, MessageApi.SYSTEM, "0", "新功能", "人才库上线", "https://example.org/news", null, null);
        Activity list = open(new Intent().setClassName("com.zalvilix.app", MessageListActivity.class.getName())
                .putExtra("msgType", "11001"));
        idleUntil("messages", () -> rows(list) == 1);
        assertTrue(texts(list).contains("系统消息"));
        clickRow(list, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/news", page.getStringExtra("url"));
    }

    /** Shows the Mine tab of the main screen and clicks one of its views. */
    static void clickMine(Activity main, int id) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        idleUntil("mine tab", () -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The rows a screen's list shows, its footer left out. */
    static int rows(Activity activity) {
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    static void clickRow(Activity activity, int position) {
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        clickable(row).performClick();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the screen's shown text views. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
