/*
 * Keeps a static handle to the running service, refreshes logging settings from AbsGateway each
 * time the service is started, and uploads log entries only while a stored flag allows it.
 * onStartCommand triggers loadLogLevel, whose reply stores the "logLevel" item and its "logError"
 * value through PrefsHelper. saveLog later reads "logError", and a missing value counts as "1", so
 * uploads are sent until a reply stores something else.
 */
package com.zalvilix.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.entity.HttpBean;
import com.zalvilix.app.entity.LogLevelBean;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.prefs.PrefsHelper;

public class ZalviLixService extends Service {
    private static ZalviLixService sInstance;

    /**
     * Returns the instance stored by onCreate; when none is stored yet, or onDestroy cleared it,
     * builds one with new instead of getting one created by the system.
     */
    public static ZalviLixService getInstance() {
        synchronized(ZalviLixService.class) {
            if (sInstance == null) {
                sInstance = new ZalviLixService();
            }

            return sInstance;
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Replaces any instance getInstance built directly, so later callers get this
        // system-created one.
        sInstance = this;
    }

    public void onDestroy() {
        synchronized(ZalviLixService.class) {
            // Clears the field only if it still refers to this instance, leaving a newer instance
            // in place.
            if (sInstance == this) {
                sInstance = null;
            }
        }
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        this.loadLogLevel();
        return super.onStartCommand(intent, flags, startId);
    }

    public void saveLog(String logTag, String logLevel, String logContent) {
        String logError = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("logError", "1");
        if(TextUtils.equals(logError, "1")) {
            // The empty callback ignores the gateway's reply.
            AbsGateway.getInstance().findSaveLog(this, logTag, logLevel, logContent, new ResultCallback<ResultDecode<HttpBean>>() {
            });
        }

    }

    private void loadLogLevel() {
        AbsGateway.getInstance().findGetLogLevel(this, new ResultCallback<ResultDecode<LogLevelBean>>() {
            public void onResponse(ResultDecode<LogLevelBean> result) {
                super.onResponse(result);
                LogLevelBean bean = (LogLevelBean)result.getCiphertext();
                // A null bean or item leaves the earlier preferences unchanged.
                if(bean != null && bean.getItem() != null) {
                    PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
                    prefsHelper.putObject(MyApplication.getInstance(), "logLevel", bean.getItem());
                    prefsHelper.putString2("logError", bean.getItem().getError());
                    prefsHelper.commit2();
                }
            }

            public void onNoNetWork() {
            }
        });
    }
}
