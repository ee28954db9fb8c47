package com.zalvilix.app.framework.okHttp;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** GatewayImp parses each answer into the callback's mType, typed or raw callback alike. */
public class ResultCallbackTest {

    static class Bean {
        String result;
    }

    @Test
    public void typedAndRawCallbacksParseTheirBean() {
        ResultCallback<ResultDecode<Bean>> typed = new ResultCallback<ResultDecode<Bean>>() {
        };
        ResultCallback raw = new ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handle((ResultDecode<Bean>) response);
            }

            void handle(ResultDecode<Bean> response) {
            }
        };
        for (ResultCallback callback : new ResultCallback[]{typed, raw}) {
            ResultDecode<Bean> decoded = new Gson().fromJson("{\"mode\":\"ciphertext\",\"ciphertext\":{\"result\":\"1001\"}}", callback.mType);
            assertEquals("1001", decoded.getCiphertext().result);
        }
    }
}
