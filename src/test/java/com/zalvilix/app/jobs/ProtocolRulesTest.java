/*
 * Checks that a mobile holding spaces, Chinese text and the characters ?&= reaches the backend
 * unchanged through the app's enterprise-SMS request, made after a log-in.
 */
package com.zalvilix.app.jobs;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The protocol's rule: each field the app encrypts under its token, the server reads back. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest extends AppTestSupport {

    @Test
    public void serverReadsBackTheFieldsTheAppEncryptsUnderItsToken() {
        logIn("13800138000");
        // The callback does nothing; the test only checks the backend's last SMS for that exact
        // string.
        AbsGateway.getInstance().findEnterpriseSendSMS(MyApplication.getInstance(), "张三 13800138000 ?&=", new ResultCallback() {
        });
        idleUntil("the code sent to the mobile as the app typed it", () -> server.accounts.lastSms("张三 13800138000 ?&=") != null);
    }
}
