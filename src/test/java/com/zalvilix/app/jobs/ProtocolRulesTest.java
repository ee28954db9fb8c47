package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;


import backend.Account;
import backend.Answers;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The protocol's rule: each field the app encrypts under its token, the server reads back. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest extends AppTestSupport {

    @Test
    public void serverReadsBackTheFieldsTheAppEncryptsUnderItsToken() {
        Account account = logIn("13800138000");
        Map<String, String> seen = new ConcurrentHashMap<>();
        server.on("/enterprise/send/SMS", call -> {
            for (String name : new String[]{"mobile", "userCode", "device"}) {
                seen.put(name, call.field(name));
            }
            return Answers.ok(null);
        });
        AbsGateway.getInstance().findEnterpriseSendSMS(MyApplication.getInstance(), "张三 13800138000 ?&=", new ResultCallback() {
        });
        idleUntil("the request", () -> seen.size() == 3);
        assertEquals("张三 13800138000 ?&=", seen.get("mobile"));
        assertEquals(account.userCode, seen.get("userCode"));
        assertEquals("Android", seen.get("device"));
    }
}
