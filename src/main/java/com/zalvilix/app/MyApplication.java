/*
 * Application subclass that runs the process-wide setup at startup. It records the device check
 * result, creates a Handler on the main looper, and initialises push notifications only in the
 * process whose name equals the app package. It also sets up the toast helper and turns logging
 * off. Other code reaches the instance either through the static getInstance or, for the device
 * status, through a Context's application context. postToMainThread relies on onCreate having
 * created the handler.
 */
package com.zalvilix.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.device.check.DeviceChecker;
import com.device.check.DeviceStatus;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.google.gson.Gson;

public class MyApplication extends MultiDexApplication {
	static MyApplication instance;

	private Handler mainHandler;
	private DeviceStatus statusInfo;
	private Gson gson;

	public MyApplication() {
		super();

		// The instance is set in the constructor rather than in onCreate, so getInstance already
		// returns this object before onCreate runs.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        // The status is computed once per process and kept for its lifetime. Until this line runs,
        // getStatusFrom returns null.
        statusInfo = checkStatus();

		// getProcessName returns null when no running process matches this pid. The equals call is
		// made on the constant, so a null name does not throw; it just skips push setup.
		String pkgName = getProcessName(getApplicationContext());

		mainHandler = new Handler(Looper.getMainLooper());

		// 只在主进程中初始化推送
		if ("com.zalvilix.app".equals(pkgName)) {
			// 关闭调试模式
			JPushInterface.setDebugMode(false);
			//应用程序中须添加JPush初始化程序
			JPushInterface.init(this);
			initPushNotification();
		}

		ToastUtil.initToast(this);

		Logger.enabled = false;
	}

	// 检测设备状态
	private DeviceStatus checkStatus() {
		// The quick isNormal test short-circuits to NORMAL. The detailed getStatus lookup runs
		// only when that test fails.
		if (DeviceChecker.isNormal((Context) this)) {
			return DeviceStatus.NORMAL;
		}

		return DeviceChecker.getStatus(this);
	}

	public static DeviceStatus getStatusFrom(Context context) {
		// The cast throws ClassCastException if the application context is not a MyApplication.
		MyApplication app = (MyApplication) context.getApplicationContext();

		return app.statusInfo;
	}

	private void initPushNotification() {
		//自定义通知样式
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.app_icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        // The builder is registered under id 1 with the push library, which uses it for the
        // styling set above.
        JPushInterface.setPushNotificationBuilder(1,builder);
	}

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running app processes for the entry whose pid equals the current process's
		// pid, and returns its name. If no entry matches, the method returns null.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	public void postToMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public Gson getGson() {
		// The Gson instance is created on the first call and the same one is returned afterwards.
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
}
