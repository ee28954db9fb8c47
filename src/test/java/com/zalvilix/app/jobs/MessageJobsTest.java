/*
 * Checks the three message lists, which MessageListActivity tells apart by msgType. Account
 * messages are reached from Mine behind a login. Verification messages have rows that open a
 * report or the wallet. System messages are opened directly, and their row opens a web page.
 * Messages are posted into server.messageApi before the list opens, and each test waits for the
 * posted number of rows.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.Account;
import backend.MessageApi;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.message.MessageListActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A46-A49: the message lists and their targets. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTestSupport {

    @Test
    public void accountMessagesFromMineAfterTheLoginGate() throws Exception {
        // Logged out, the account-message row first goes to the login, whose intent carries
        // msgType 11003.
        startApp();
        clickMine(R.id.rl_mine_msg_money);
        assertEquals("11003", started(main, LoginActivity.class).getStringExtra("msgType"));

        Account account = logIn("13800000001");
        server.messageApi.post(account, MessageApi.ACCOUNT, "1", "充值成功", "您已充值100元", null, null, null);
        // The app is started a second time, after the login and the post, so the list is opened
        // afresh.
        startApp();
        clickMine(R.id.rl_mine_msg_money);
        Activity list = openNext(main, MessageListActivity.class);
        idleUntil("messages", () -> rows(list) == 1);
        assertTrue(texts(list).contains("账户消息"));
        assertTrue(texts(list).contains("您已充值100元"));
        // Opening the list is expected to reset the stored unread count to "0".
        assertEquals("0", pref("accountMessageCount"));
    }

    /** A47 and A48: the verification messages, and the targets of their rows. */
    @Test
    public void verifyMessagesAndTheirRowsTargets() throws Exception {
        Account account = logIn("13800000003");
        server.messageApi.post(account, MessageApi.VERIFY, "2", "退款", "退款到账", null, null, null);
        server.messageApi.post(account, MessageApi.VERIFY, "4", "报告已出", "张三的报告已出", null, "V000001", "O1");
        startApp();
        clickMine(R.id.rl_mine_msg_verify);
        Activity list = openNext(main, MessageListActivity.class);
        idleUntil("messages", () -> rows(list) == 2);
        assertTrue(texts(list).contains("审核消息"));
        assertEquals("0", pref("verifyMessageCount"));
        // Row 0 is the report message, posted second, so the two rows appear in reverse posting
        // order; it carries its verifyCode and orderCode to the report viewer.
        clickRow(list, 0);
        Intent report = started(list, Html5EmailPrintOldActivity.class);
        assertEquals("V000001", report.getStringExtra("verifyCode"));
        assertEquals("O1", report.getStringExtra("orderCode"));
        assertTrue(report.getBooleanExtra("isReport", false));
        // Row 1 is the refund message, type "2", which opens the wallet.
        clickRow(list, 1);
        started(list, MyWalletActivity.class);
    }

    @Test
    public void systemMessagesOpenTheirPage() throws Exception {
        // System messages are posted with no account; the url argument is the page the row opens.
        server.messageApi.post(null, MessageApi.SYSTEM, "0", "新功能", "人才库上线", "https://example.org/news", null, null);
        // The list is opened by class name with msgType 11001, bypassing Mine and the login.
        Activity list = open(new Intent().setClassName("com.zalvilix.app", MessageListActivity.class.getName())
                .putExtra("msgType", "11001"));
        idleUntil("messages", () -> rows(list) == 1);
        assertTrue(texts(list).contains("系统消息"));
        clickRow(list, 0);
        Intent page = started(list, Html5Activity.class);
        assertEquals("https://example.org/news", page.getStringExtra("url"));
    }
}
