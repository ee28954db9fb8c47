package com.zalvilix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import backend.Account;
import backend.BackendServer;

import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.manager.ActivityStack;
import com.zalvilix.app.service.ZalviLixService;
import com.zalvilix.app.ui.activity.MainActivity;
import com.zalvilix.app.util.UpdateManager;
import com.zalvilix.app.util.prefs.PrefsHelper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: a fresh server stand-in per test, the app's static singletons reset
 * (Robolectric keeps statics across the tests of one sandbox), and helpers to start the app, wait
 * for answers, log an account in and read the last toast.
 */
public abstract class AppTestSupport {

    protected BackendServer server;

    @Before
    public void startServerAndResetStatics() throws Exception {
        clearStatic(PrefsHelper.class, "instance");
        clearStatic(ActivityStack.class, "activities");
        clearStatic(Cache.class, "listenerList");
        clearStatic(AbsGateway.class, "mInstance");
        clearStatic(UpdateManager.class, "instance");
        clearStatic(ZalviLixService.class, "sInstance");
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets a static field to null, or empties it when it holds a collection (on its instance, if any). */
    protected static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = java.lang.reflect.Modifier.isStatic(field.getModifiers())
                ? field.get(null) : field.get(type.getMethod("getInstance").invoke(null));
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else {
            field.set(null, null);
        }
    }

    /** Starts the app's launcher activity (created, started, resumed and shown). */
    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates an account in the server stand-in, logs it in there and saves the preferences the app's login writes. */
    protected Account logIn(String mobile) {
        Account account = server.accounts.create(mobile, "abc12345");
        server.accounts.login(account);
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        prefs.putString2("token", account.token);
        prefs.putString2("userCode", account.userCode);
        prefs.putString2("userAuten", account.enterpriseAuthen);
        prefs.putString2("userRole", account.userRole);
        prefs.putString2("mobile", mobile);
        prefs.commit2();
        return account;
    }

    /** The text of the last toast ToastUtil showed (it shows it from a timer), waiting for it; null if none. */
    protected static String lastToast() {
        long end = System.currentTimeMillis() + 2_000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    protected static String pref(String key) {
        return PrefsHelper.getInstance(MyApplication.getInstance()).getString2(key, null);
    }
}
