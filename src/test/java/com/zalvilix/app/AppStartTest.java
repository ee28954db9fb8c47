/*
 * Boots the application under Robolectric and checks its start-up state in one test: the
 * singleton, the process name, the device status, the push notification builder and the app label.
 */
package com.zalvilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.device.check.DeviceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the app's process starts under MyApplication with its real resources. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void processStartsInitialisingPushInTheMainProcess() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // The process name must equal the package name, that of the main process.
        assertEquals("com.zalvilix.app", MyApplication.getProcessName(app));
        assertEquals(DeviceStatus.NORMAL, MyApplication.getStatusFrom(app));
        // Builder id 1 must have been registered during start-up, with the app icon as its status
        // bar drawable.
        BasicPushNotificationBuilder builder = JPushInterface.getPushNotificationBuilder(1);
        assertNotNull(builder);
        assertEquals(R.mipmap.app_icon, builder.statusBarDrawable);
        assertEquals(app.getString(R.string.app_name), app.getPackageManager()
                .getApplicationLabel(app.getApplicationInfo()).toString());
    }
}
