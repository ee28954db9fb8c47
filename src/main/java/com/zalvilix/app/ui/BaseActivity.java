/*
 * Base for the app's screens, which extend it and supply a layout through getLayoutId. onCreate
 * sets that layout, styles the status bar, registers the activity with ActivityStack, then runs
 * the eventBundle, initView and initData hooks in that order. onResume checks runtime permissions
 * against PERMISSIONS and shows the no-network view when offline. onStart, onStop and
 * onSaveInstanceState keep mStateEnable, which stops some navigation once state is saved. Toolbar
 * helpers and click handlers share one lastClickTime to drop repeated taps. Login and verification
 * checks read stored flags through PrefsHelper and open the login or verification screens when a
 * check fails, and goIntentActy maps message types onto those checks.
 */
package com.zalvilix.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.checkpermissions.PermissionsChecker;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.manager.ActivityStack;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.UpdateManager;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.framework.jputh.TagAliasOperatorHelper;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.ui.activity.mine.facetoface.FaceToFaceAuthorActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;
import com.zalvilix.app.ui.activity.myauthorization.AddAuthorActivity;
import com.zalvilix.app.ui.activity.myauthorization.MyAuthorizationVerifyStatusActivity;
import com.zalvilix.app.ui.activity.pay.order.MyOrderListActivity;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomNewActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.SimpleDialog;
import com.umsagentlog.UmsAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, CustomConfirmDialog.StateDialogListener {
    WeakReference mWeakReference = new WeakReference(this);
    protected ImageView imgTitleRight;
    //提示dialog
    CustomConfirmDialog customNormalDialog;
    /**
     * Static, so every subclass instance shares this one value. onCreate registers with
     * ImageLoader only when it is true, and onDestroy unregisters only when it is true at that
     * later moment, so both steps depend on it holding the same value across one activity's
     * lifetime.
     */
    public static boolean isLoadImg = false;
    //--------沉浸式状态栏---------------------------
    //状态栏和虚拟按键样式
    public ImmersionBar mImmersionBar;
    //--------沉浸式状态栏---------------------------
    protected Context mContext;
    protected boolean isRequireFaultIsShowDialog = true;

    //点击间隔时间
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    //标题
    private TextView tvTitle;
    /**
     * Bound lazily by getToolbar; the title and right-button setters test it against null to see
     * whether a toolbar has been set up yet.
     */
    protected Toolbar toolbar;
    /**
     * Body text of the missing-permission dialog, read when that dialog is built, so a subclass
     * sets it before a permission request can be denied.
     */
    public String msg;

    // 加载类型
    public MultipleStatusView mMultipleStatusView;

    // retry
    final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        // Routes the retry tap on the no-network layout to the onNoNetWorkloading hook, which
        // subclasses override to reload.
        @Override
        public void onClick(View view) {
            onNoNetWorkloading();
        }
    };
    // retry
    final View.OnClickListener mOnRetryEmtryClickListener = new View.OnClickListener() {
        // Routes the retry tap on the empty layout to the onRetryEmtryloading hook.
        @Override
        public void onClick(View view) {
            onRetryEmtryloading();
        }
    };

    /**
     * Receives the launching intent's extras before initView runs; getExtras returns null when the
     * intent carried none, so overrides must accept null.
     */
    protected void eventBundle(Bundle bundle) {
    }

    /**
     * Resource passed to setContentView as the first step of onCreate, so every view lookup in
     * initView and in the toolbar helpers depends on this layout.
     */
    protected abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {

    }

    protected void initData() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initImmersionBar and initView, because both act on views
        // inside it.
        setContentView(getLayoutId());
        initImmersionBar();

        // Paired with ActivityStack.finishActivity in onDestroy; outLogin relies on this stack to
        // close every screen.
        ActivityStack.getInstance().pushActivity(this);
        eventBundle(getIntent().getExtras());
        // mContext is assigned after eventBundle, so an eventBundle override still sees it as
        // null, while initView, initData and later code see this activity.
        mContext = this;
        initView(savedInstanceState);
        initData();
        //监听虚拟按键改变触发状态改变
        if (OSUtils.isEMUI3_1()) {
            Logger.errorTag("isEMUI3_1");
            // Watches the navigation bar setting so mNavigationStatusObserver can restyle the bar
            // when the user hides or shows the keys; onDestroy unregisters it under the same
            // OSUtils check.
            getContentResolver().registerContentObserver(Settings.System.getUriFor(NAVIGATIONBAR_IS_MIN), true, mNavigationStatusObserver);
        }
        if (isLoadImg) {
            ImageLoader.getInstance().registerActivity(this);
        }

        //android6.0 权限申请--------------------------------------------------------------------------------------start

        // 初始化一个 PermissionsChecker
        mChecker = new PermissionsChecker(this);
        // Set so the first onResume after creation runs the permission check.
        isRequireCheck = true;

        // A status view is wired to both retry listeners only if a subclass assigned
        // mMultipleStatusView in eventBundle, initView or initData, the steps that run before this
        // point.
        if (null != mMultipleStatusView) {
            mMultipleStatusView.setOnRetryClickListener(mRetryClickListener);
            mMultipleStatusView.setmOnRetryEmtryClickListener(mOnRetryEmtryClickListener);
        }
        //android6.0 权限申请--------------------------------------------------------------------------------------end
    }


    //点击网络无连接重试
    public void onNoNetWorkloading() {

    }

    //点击空布局重试
    public void onRetryEmtryloading() {

    }

    @Override
    protected void onResume() {
        // Enabled here as well as in onStart, because onSaveInstanceState can clear it while
        // paused and the activity may then resume without passing through onStop and onStart.
        mStateEnable = true;

        super.onResume();
        // Analytics resume is paired with the pause in onPause; both are skipped while the
        // activity is finishing.
        if (!isFinishing()) {
            UmsAgent.onResume(this);
        }

        //android6.0 权限申请----------------------------------------------------------------------------------------start
        if (isRequireCheck) {
            // The array comes from getPermissions, which returns the subclass-assigned PERMISSIONS
            // field.
            String[] permissions = getPermissions();
            // An empty or null array, the default, counts as all granted without asking the
            // checker.
            if (null == permissions || permissions.length <= 0) {
                //需要申请的权限为空，不再检测
                allPermissionsGranted();
            } else {

                // A request goes out only when the checker reports at least one permission
                // missing; the answer arrives in onRequestPermissionsResult.
                if (mChecker.lacksPermissions(permissions)) {
                    requestPermissions(permissions);
                } else {
                    allPermissionsGranted();
                }
            }
        } else {
            // Reached on the resume right after a denied request, when isRequireCheck was cleared.
            // Skipping this one check stops the system prompt from reappearing at once over the
            // missing-permission dialog, and resetting the flag makes the next resume check again.
            isRequireCheck = true;
        }
        // Runs on every resume, whatever the permission branch did; only the offline case acts,
        // and nothing changes the view when connected.
        if (!NetworkUtils.isConnected(this)) {
            onNetOffline();
        }
        //android6.0 权限申请----------------------------------------------------------------------------------------end
    }

    /**
     * Overridable reaction to being offline; the default shows the no-network layout, and does
     * nothing while no status view is set.
     */
    public void onNetOffline() {
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showNoNetwork();
        }
    }

    //android6.0 权限申请----------------------------------------------------------------------------------------start

    private static final String EXTRA_PERMISSIONS =
            "com.checkpermissions.permission.extra_permission";

    /**
     * Scheme prefix joined with getPackageName in startAppSettings to build the URI of this app's
     * settings page.
     */
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    /**
     * Subclasses choose the permissions by assigning PERMISSIONS before the first onResume, for
     * example in initView.
     */
    private String[] getPermissions() {
        return PERMISSIONS;
    }


    /**
     * Empty by default, so screens that never assign it request no runtime permission.
     */
    public String[] PERMISSIONS = new String[]{};


    private PermissionsChecker mChecker;
    // 判断是否需要检测，防止不停的弹框
    private boolean isRequireCheck;

    /**
     * Sent with PERMISSION_REQUEST_CODE, which onRequestPermissionsResult compares before treating
     * the result as granted.
     */
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
    }

    /**
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Both the code and every grant result must pass. Any other request code, or any denied
        // entry, clears isRequireCheck so the next onResume skips one check, then shows the
        // quit/settings dialog. An empty grantResults array passes hasAllPermissionsGranted and
        // counts as granted.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Stops at the first denial: {GRANTED, DENIED} returns false on the second entry, and an
        // empty array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // Not cancelable, so the user must choose quit, which finishes only this activity, or
        // settings; the message is the msg field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(msg);

        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Opens the system details page for this package, where the permission can be granted by
        // hand; when the user returns, onResume checks again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    //android6.0 权限申请----------------------------------------------------------------------------------------end

    //imageLoader----------start
    public void displayImage(int id, String url, ImageView imageView) {
        // Delegates to ImageLoader.displayById; the overload below with the int last calls
        // displayUrl instead, so argument order picks which loader method runs.
        ImageLoader.getInstance().displayById(id, url, imageView);
    }

    public void displayImage(String url, ImageView imageView, int id) {
        ImageLoader.getInstance().displayUrl(url, imageView, id);
    }

    public void loadImage(int id, String url, ImageLoader.ImageCallback callback) {
        ImageLoader.getInstance().loadBitmapById(id, url, callback);
    }

    public void loadImage(Context context, String url, ImageLoader.ImageCallback callback) {
        ImageLoader.getInstance().loadBitmap(context, url, callback);
    }
    //imageLoader----------end

    //设置标题
    protected void setTitleBar(String title) {
        // Looks up R.id.tv_title on every call, unlike the toolbar title setters that cache their
        // view; the layout must contain that id.
        TextView teView = (TextView) findViewById(R.id.tv_title);
        teView.setText(title);
    }

    /**
     * A null or empty userCode falls back to an MD5 hash of the device id, so an alias is set
     * whether or not the user is logged in.
     */
    public void initJPuth(String userCode) {
        if (!TextUtils.isEmpty(userCode)) {
            setAlias(userCode);
        } else {
            setAlias(Md5Util.md5(NetworkUtils.getDeviceId()));
        }
    }


    /**
     * 初始化
     */
    private void init() {
        //初始化jpush
        JPushInterface.init(this.getApplicationContext());

    }


    /**
     * 设置JPush别名
     *
     * @param alias
     */
    public void setAlias(String alias) {
        // JPush is initialized on every alias call, before the request is built, so the request
        // never runs against an uninitialized client.
        init();
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // 增加
        tagAliasBean.action = 2;
        // The shared static sequence is incremented first and its new value is passed to
        // handleAction, so consecutive calls carry different sequence numbers.
        ++TagAliasOperatorHelper.sequence;

        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);


    }

    /**
     * 跳转Activity带返回值
     */
    protected void SkipActivityForResult(Activity activity, final Class<? extends Activity> cls) {
        // Each SkipActivityForResult overload does nothing while this activity is finishing. The
        // first two use INTENT_REQUEST_CODE and the others the caller's requestCode. The activity
        // argument only supplies the class context, and the result always comes back to this
        // activity.
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, cls);
            startActivityForResult(intent, INTENT_REQUEST_CODE);
        }
    }

    /**
     * 跳转Activity
     */
    protected void SkipActivityForResult(Activity activity, final Class<? extends Activity> cls, Bundle extras) {
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, cls);
            intent.putExtras(extras);
            startActivityForResult(intent, INTENT_REQUEST_CODE);
        }
    }

    /**
     * 跳转Activity是否跳转回来方法
     */
    protected void SkipActivityForResult(Activity activity, final Class<? extends Activity> cls, Bundle extras, int requestCode) {
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, cls);
            intent.putExtras(extras);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转Activity是否跳转回来方法
     */
    protected void SkipActivityForResult(Activity activity, final Class<? extends Activity> cls, int requestCode) {
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, cls);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Binds R.id.toolbar on first use, blanks its built-in title because the visible title lives
     * in R.id.app_title_text, and installs it as the support action bar. Later calls return the
     * cached view. The layout must contain R.id.toolbar.
     */
    private Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
        return toolbar;
    }

    /**
     * Calling getToolbar first guarantees toolbar is set by the null check below; tvTitle is
     * looked up once and shared with both setToolbarTitle overloads.
     */
    protected void setToolbarBgWhite() {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        if (toolbar != null) {
            if (tvTitle == null) {
                tvTitle = (TextView) findViewById(R.id.app_title_text);
            }
            tvTitle.setTextColor(getResources().getColor(R.color.color_222222));
        }
    }

    protected Context getmContext() {
        return mContext;
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    /**
     * Installs the toolbar as action bar again after setting the icon, then sends navigation taps
     * through the shared lastClickTime debounce to onClickLeftMenu.
     */
    public void setToolbarNavigationIcon(int id) {
        getToolbar().setNavigationIcon(id);
        setSupportActionBar(getToolbar());
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = Calendar.getInstance().getTimeInMillis();
                if (current - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = current;
                    onClickLeftMenu();
                }
            }
        });
    }


    /**
     * Removes the navigation icon.
     */
    public void setToolbarNavigationIcon() {
        if (getToolbar() != null) {

            getToolbar().setNavigationIcon(null);

        }
    }

    /**
     * Calls super.onBackPressed directly, so the toolbar icon and the home menu item bypass any
     * onBackPressed override in a subclass; subclasses change this path by overriding
     * onClickLeftMenu.
     */
    public void onClickLeftMenu() {
        super.onBackPressed();
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hiddenKeyBoard() {
        // Hides the keyboard only when the input method is active and some view holds focus, using
        // that view's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (inputMethodManager.isActive() && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    //Activity按下返回健关闭本Activity
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: onKeyDownListener runs first as a hook, then onBackPressed, and
        // super.onKeyDown is skipped for this key. Other keys go to super unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyDownListener(keyCode, event);
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook that sees the back key event before onBackPressed runs.
     */
    public void onKeyDownListener(int keyCode, KeyEvent event) {
    }


    //触摸其他位置关闭键盘

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. When the focused view is an EditText and the touch lands
        // outside it, the keyboard is hidden. The event is always passed to super afterwards, so
        // the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the EditText's window position with the touch point. Example: an EditText at (100,
     * 200) sized 300x50 spans x 100 to 400 and y 200 to 250. A touch at (150, 230) keeps the
     * keyboard, while (150, 300) hides it. The strict comparisons count a point on the edge as
     * outside, and a focused view that is not an EditText always returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        boolean isEdit = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isEdit = false;
            } else {
                isEdit = true;
            }
        }
        return isEdit;
    }

    /**
     * A null token means no window to hide the keyboard from.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Hook for the right text button; it runs only after the shared debounce lets the tap through.
     */
    public void onClickRightMenu() {

    }

    /**
     * Hook for the right image button, debounced the same way as the text button.
     */
    public void onClickRightImgMenu() {

    }


    /**
     * Writes into the custom R.id.app_title_text view and keeps the toolbar's own title blank, so
     * the two never show at once.
     */
    public void setToolbarTitle(String title) {

        getToolbar().setTitle("");
        if (toolbar != null) {
            if (tvTitle == null) {
                tvTitle = (TextView) findViewById(R.id.app_title_text);
            }
            tvTitle.setText(title);
        }
    }

    public void setToolbarTitle(String title, int color) {
        getToolbar().setTitle("");
        if (toolbar != null) {
            if (tvTitle == null) {
                tvTitle = (TextView) findViewById(R.id.app_title_text);
            }
            tvTitle.setText(title);
            tvTitle.setTextColor(color);
        }
    }


    /**
     * Looked up lazily from R.id.app_title_text_right the first time setToolbarTitleRight acts.
     */
    protected TextView tvTitleRight;

    /**
     * Unlike the title setters, this does not call getToolbar, so it does nothing until an earlier
     * toolbar call has bound toolbar.
     */
    public void setToolbarTitleRight(String textRight, int colorRight) {
        if (toolbar != null) {
            if (tvTitleRight == null) {
                tvTitleRight = (TextView) findViewById(R.id.app_title_text_right);
            }
            tvTitleRight.setVisibility(View.VISIBLE);

            tvTitleRight.setText(textRight);
            tvTitleRight.setTextColor(colorRight);
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long current = Calendar.getInstance().getTimeInMillis();
                    if (current - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = current;
                        onClickRightMenu();
                    }
                }
            });
        }
    }

    /**
     * Also acts only once toolbar is bound; it makes the right image visible and sends its taps
     * through the shared debounce.
     */
    public void setToolbarTitleRightImg(int resId) {
        if (toolbar != null) {
            if (imgTitleRight == null) {
                imgTitleRight = (ImageView) findViewById(R.id.app_title_img_right);
            }
            imgTitleRight.setVisibility(View.VISIBLE);

            imgTitleRight.setImageResource(resId);
            imgTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long current = Calendar.getInstance().getTimeInMillis();
                    if (current - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = current;
                        onClickRightImgMenu();
                    }
                }
            });
        }
    }

    /**
     * Relies on a support action bar being installed, which getToolbar does through
     * setSupportActionBar.
     */
    public void setDisplayHomeAsUpEnabled(Boolean yes) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(yes);
    }


    /**
     * Sets the toolbar's own title directly, bypassing the custom title view that setToolbarTitle
     * uses.
     */
    public void setToolbarTitles(String title) {
        getToolbar().setTitle(title);
    }


    /**
     * GONE removes the toolbar from layout, so the content moves up into its space.
     */
    protected void hideTitle() {
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.GONE);
        }
    }

    /**
     * The cast is unchecked and erased at runtime, so a mismatched type usually throws at the
     * caller's assignment rather than inside this catch, which logs and rethrows.
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E getView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Logger.debugTag("Could not cast View to concrete class." + ex);
            throw ex;
        }
    }

    /**
     * Same unchecked cast, but the search is limited to parentView, for views inside inflated
     * sub-layouts.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: the analytics pause is skipped while finishing.
        super.onPause();
        if (!isFinishing()) {
            UmsAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up, each step under the condition that guarded its setup:
        // ImmersionBar, the ActivityStack entry, ImageLoader registration and the navigation
        // observer.
        super.onDestroy();
        //销毁
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        ActivityStack.getInstance().finishActivity(this);
        if (isLoadImg) {
            ImageLoader.getInstance().unregisterActivity(this);
        }
        if (OSUtils.isEMUI3_1()) {
            getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        }


    }

    /**
     * 跳转Activity
     */
    protected void SkipActivityFinish(Intent intent) {
        // Starts the target, then leaves through super.onBackPressed with no finishing or state
        // check, unlike the class-based overloads.
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * 跳转Activity
     */
    protected void SkipActivity(Intent intent) {
        // All SkipActivity overloads start nothing while this activity is finishing.
        if (!isFinishing()) {
            startActivity(intent);
        }
    }

    /**
     * 跳转Activity
     */
    protected void SkipActivity(Activity activity, final Class<? extends Activity> cls) {
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, cls);
            startActivity(intent);
        }
    }

    /**
     * 跳转Activity
     */
    protected void SkipActivity(Activity activity, final Class<? extends Activity> cls, Bundle extras) {
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, cls);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }



    /**
     * 跳转Activity并关闭自己
     */
    protected void SkipActivityFinish(Activity activity, final Class<? extends Activity> cls) {
        // Needs both a non-finishing activity and isStateEnable, so no navigation starts after
        // onSaveInstanceState or onStop. The activity closes through onBackPressed, so a subclass
        // override of onBackPressed still runs.
        if (!isFinishing() && isStateEnable()) {
            Intent intent = new Intent();
            intent.setClass(activity, cls);
            startActivity(intent);
            onBackPressed();
        }
    }

    /**
     * 跳转Activity并关闭自己
     */
    protected void SkipActivityFinish(Activity activity, final Class<? extends Activity> cls, Bundle extras) {
        // This overload has no finishing or state guard; it always starts the target and then
        // calls onBackPressed.
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtras(extras);
        startActivity(intent);
        onBackPressed();
    }

    /**
     * Shared by onClick and the toolbar listeners, so a tap on any of them blocks the others for
     * the window. Example: a tap at t fires and stores t, a tap at t+900 ms is dropped without
     * updating it, and one at t+1200 ms fires, since 1200 > 1000.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Wall-clock milliseconds from Calendar; the view id reaches onClickView only when the gap
        // exceeds MIN_CLICK_DELAY_TIME.
        long current = Calendar.getInstance().getTimeInMillis();
        if (current - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = current;
            onClickView(v.getId());
        }
    }

    protected void onClickView(int resId) {
    }

    /**
     * Static so callers without this activity can use it; it passes flag 0 where the other
     * keyboard helpers here pass HIDE_NOT_ALWAYS.
     */
    public static void hideSortInput(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);

    }



    /**
     * 点击后事件
     *
     * @param item 点击item
     */


    public void onMenuItemSelected(MenuItem item) {

    }

    /**
     * 点击后事件
     *
     * @param item 点击item
     * @return 返回值
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes to onClickLeftMenu and is consumed. Every other item is first
        // reported to onMenuItemSelected, then passed to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onClickLeftMenu();
                return true;

            default:
                onMenuItemSelected(item);
                return super.onOptionsItemSelected(item);
        }
    }


    //--------------------------------------状态栏和虚拟按键样式--------------------------------------------------------start
    //初始化状态栏

    protected void initImmersionBar() {

        // Dark status bar text is requested only on API 23 and above; keyboardEnable is set on
        // every version before init applies the style.
        mImmersionBar = ImmersionBar.with(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.statusBarDarkFont(true, 0.5f);
        }

        mImmersionBar.keyboardEnable(true).init();

    }

    /**
     * Below API 19 nothing changes. Otherwise the status bar becomes translucent, and the first
     * child of the content view fits system windows so it is padded below the bar.
     */
    protected void setTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);

    }

    /**
     * Height comes from the platform dimension status_bar_height. If it resolves to 72 px, the
     * view is MATCH_PARENT wide and 72 px tall in the given color.
     */
    private static View createStatusView(Activity activity, int color) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        View statusView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    /**
     * Same translucency setup as setTranslucent, plus a colored view sized to the status bar added
     * to the decor view; each call adds another such view.
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusView = createStatusView(activity, color);
        decorView.addView(statusView);
        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);

    }

    //--------------------------------------状态栏--------------------------------------------------------end

    //--------------------------------------导航栏--------------------------------------------------------start

    private static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    // 请求状态码
    private static final int PERMISSION_REQUEST_CODE = 0;
    // 请求状态码
    public static final int INTENT_REQUEST_CODE = 0;


    //监听导航栏改变
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Reads the setting with default 0. A value of 1 means the keys are hidden, so the
            // navigation bar turns transparent; any other value restores a black navigation bar
            // without fullscreen.
            int navigationBarIsMin = Settings.System.getInt(BaseActivity.this.getContentResolver(),
                    NAVIGATIONBAR_IS_MIN, 0);
            if (navigationBarIsMin == 1) {
                //导航键隐藏了
                mImmersionBar.transparentNavigationBar().init();
            } else {
                mImmersionBar.navigationBarColor(android.R.color.black).fullScreen(false).init();
            }
        }
    };


    /**
     * 是否可见
     */
    private boolean mStateEnable = false;

    @Override
    protected void onStart() {
        super.onStart();
        // True from onStart or onResume until onSaveInstanceState or onStop;
        // SkipActivityFinish(Activity, Class) refuses to navigate while it is false.
        mStateEnable = true;
    }

    /**
     * 保存状态后不再允许界面跳转
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before super saves state, so navigation checks already fail while the save is in
        // progress.
        mStateEnable = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        mStateEnable = false;
        super.onStop();
    }


    public boolean isStateEnable() {
        return mStateEnable;
    }

    //--------------------------------------导航栏--------------------------------------------------------end

    //========================================版本更新调用显示==============================start======================

    public static void checkUpdate(Context mContext, int priroty, String downUrl, String[] options) {
        // updateType starts at 0 and becomes 2 only for priroty 2; priroty 0 returns without doing
        // anything, and any other value keeps 0. A null or empty downUrl skips everything.
        int updateType = 0;
        if (null != downUrl && !TextUtils.isEmpty(downUrl)) {
            if (null == options || options.length <= 0) {
                options = new String[]{"版本更新了部分功能"};
            }
            if (priroty == 2) {
                updateType = 2;
            } else if (priroty == 0) {
                return;
            }

            String appsPath = Environment.getExternalStorageDirectory() + "/zalvilix/cache/download/";
            File updateFile = new File(appsPath);
            if (!updateFile.exists()) {
                updateFile.mkdir();
            }
            // The file name is the text after the last slash. A URL ending in
            // /files/app-release.apk gives app-release.apk; an empty name, or one without .apk,
            // becomes the package name plus .apk.
            String appName = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length());
            if (null == appName || TextUtils.isEmpty(appName) || !appName.contains(".apk")) {
                appName = mContext.getPackageName() + ".apk";
            }
            //目录
            File file = new File(appsPath + appName);

            // setApkReady tells UpdateManager whether that file is already in the download folder.
            UpdateManager.getInstance().setUpdateType(updateType)
                    .setDownloadUrl(downUrl)
                    .setOptions(options)
                    .setFileName(appName)
                    .setApkReady(file.exists());

            // The elapsed time is measured from this stored value in whole days. Saved three days
            // ago, it gives 3 and type 0 shows nothing; after seven or more days the dialog shows.
            // Type 2 shows the dialog every time.
            long updateVersion = PrefsHelper.getInstance(MyApplication.getInstance()).getLong("updateVersion", 0L);
            if (updateType == 1 && !file.exists()) {
                UpdateManager.getInstance().downloadApk(mContext);
            } else if ((System.currentTimeMillis() - updateVersion) / 1000 / 3600 / 24 >= 7 && updateType == 0) {
                UpdateManager.getInstance().showUpdateDialog(mContext);
            } else {
                if (updateType == 2) {

                    UpdateManager.getInstance().showUpdateDialog(mContext);

                }
            }
        }
    }
    //========================================版本更新调用显示==============================end======================


    protected void loginOut() {
        // Clears session and verification values in one batch that commit2 saves. updateVersion
        // becomes -1, so the next checkUpdate measures a very large gap and can show the type 0
        // prompt again.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        prefsHelper.putString2("token", "");
        prefsHelper.putString2("userCode", "");
        prefsHelper.putString2("userAuten", "");
        prefsHelper.putString2("payPwdStatus", "");
        prefsHelper.putString2("enterpriseName", "");
        prefsHelper.putString2("userIvatar", "");
        prefsHelper.putString2("payPwdStatus", "0");
        prefsHelper.putString2("accountMessageCount", "0");
        prefsHelper.putString2("messageCount", "0");
        prefsHelper.putString2("systemMessageCount", "0");
        prefsHelper.putString2("verifyMessageCount", "0");

        prefsHelper.putBoolean("allow_push", true);
        prefsHelper.putLong("updateVersion", -1l);
        prefsHelper.putString2("logError", "");
        prefsHelper.putInt("qrImgVerify", 0);
        prefsHelper.putString2("userRole", "");
        prefsHelper.putString2("authenPersonName", "");
        prefsHelper.putString2("inviteSwitch", Constants.offFlag);
        prefsHelper.commit2();
    }

    //注销
    protected void outLogin() {
        // Confirming closes every activity through ActivityStack.finishAll(true); stored session
        // values are cleared only by loginOut.
        new SimpleDialog(BaseActivity.this, true).showWithListener(getString(R.string.toast),
                getString(R.string.string_token_invilid), new SimpleDialog.SureListener() {
                    @Override
                    public void onSure(Dialog dialog) {
                        ActivityStack.getInstance().finishAll(true);

                    }
                });

    }

    /**
     * 是否登录
     *
     * @return
     */
    protected boolean isLogin() {

        // Returns true only with a non-empty token and a userAuten other than selectZero or
        // pickThree. Those two values show the verification prompt, and a missing token opens
        // LoginActivity; both paths return false.
        boolean isLog = false;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        String tokenCode = prefsHelper.getString2("token", "");
        String userAuten = prefsHelper.getString2("userAuten", "0");
        if (!TextUtils.isEmpty(tokenCode)) {
            if (TextUtils.equals(userAuten, Constants.selectZero)) {
                showBackDialog(getResources().getString(R.string.string_go_authen));
            } else if (TextUtils.equals(userAuten, Constants.pickThree)) {
                showBackDialog(getResources().getString(R.string.string_go_re_authen));
            } else {
                isLog = true;
            }
        } else {
            SkipActivity(this, LoginActivity.class);
        }

        return isLog;
    }

    //是否去认证
    public void showBackDialog(String info) {
        // Reuses one cached dialog. This activity is its listener, so the confirm button lands in
        // onClickStateDialogSure.
        if (customNormalDialog != null) {
            customNormalDialog.showDialogNoToggle(info, mContext.getResources().getString(R.string.string_dialog_sure_authen));
        } else {
            customNormalDialog = new CustomConfirmDialog(mContext, this);
            customNormalDialog.showDialogNoToggle(info, mContext.getResources().getString(R.string.string_dialog_sure_authen));
        }

    }

    @Override
    public void onClickStateDialogSure() {
        // userRole 1 with userAuten pickThree opens company verification for a result. Otherwise
        // personAuthen equal to onFlag opens personal verification, and any other value opens
        // company verification.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String presentAuth = prefsHelper.getString2("personAuthen", "0");
        String userAuthen = prefsHelper.getString2("userAuten", "0");
        String userRole = prefsHelper.getString2("userRole", "");
        if ((!TextUtils.isEmpty(userRole) && TextUtils.equals(userRole, "1") && TextUtils.equals(userAuthen, Constants.pickThree))) {
            SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);
        } else {
            if (TextUtils.equals(presentAuth, Constants.onFlag)) {
                SkipActivity(this, AuthenIdentfyActivity.class);
            } else {

                SkipActivity(this, AuthenCompanyIdentfyActivity.class);

            }
        }

    }

    /**
     * 是否登录
     *
     * @return 返回值
     */
    protected boolean isLoginSuccess() {


        // Checks only the token and opens LoginActivity without waiting for a result when it is
        // missing.
        boolean isLoginSuccess = true;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        String tokenCode = prefsHelper.getString2("token", "");
        if (TextUtils.isEmpty(tokenCode)) {
            SkipActivity(this, LoginActivity.class);
            isLoginSuccess = false;
        }

        return isLoginSuccess;
    }

    /**
     * 是否登录
     *
     * @param requestCode 返回
     * @return 返回值
     */
    protected boolean isLoginSuccess(int requestCode) {


        // requestCode goes to the login screen inside the extras under nextActyKey, while the
        // launch itself uses INTENT_REQUEST_CODE.
        boolean isLoginSuccess = true;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        String tokenCode = prefsHelper.getString2("token", "");
        if (TextUtils.isEmpty(tokenCode)) {
            SkipLoginActivity(BaseActivity.this, LoginActivity.class, requestCode);
            isLoginSuccess = false;
        }

        return isLoginSuccess;
    }

    /**
     * 跳转Activity
     */
    protected void SkipLoginActivity(Activity activity, final Class<? extends Activity> cls, int requestCode) {
        // A null or finishing activity starts nothing.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.nextActyKey, requestCode);
        intent.setClass(activity, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, INTENT_REQUEST_CODE);
    }

    /**
     * 是否登录
     *
     * @return
     */
    protected boolean isOnlyLogin() {

        // Same token test as isLoginSuccess, but it opens nothing on failure.
        boolean isLoginSuccess = true;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        String tokenCode = prefsHelper.getString2("token", "");
        if (TextUtils.isEmpty(tokenCode)) {
            isLoginSuccess = false;
        }

        return isLoginSuccess;
    }

    /**
     * 是否认证
     *
     * @return 返回值
     */
    protected boolean isAuthen() {


        // Passes only for a non-empty userCode with userAuten pickOne or pickTwo. On failure it
        // routes as onClickStateDialogSure does, except that the company screens open for a
        // result, then it returns false.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        String userCode = prefsHelper.getString2("userCode", "");
        String userAuten = prefsHelper.getString2("userAuten", "0");
        if (!TextUtils.isEmpty(userCode)
                && (TextUtils.equals(userAuten, Constants.pickOne) || TextUtils.equals(userAuten, Constants.pickTwo))) {
            return true;
        } else {
            String personAuth = prefsHelper.getString2("personAuthen", "0");
            String userRole = prefsHelper.getString2("userRole", "");
            if ((!TextUtils.isEmpty(userRole) && TextUtils.equals(userRole, "1") && TextUtils.equals(userAuten, Constants.pickThree))) {
                SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);
            } else {
                if (TextUtils.equals(personAuth, Constants.onFlag)) {
                    SkipActivity(this, AuthenIdentfyActivity.class);
                } else {

                    SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);

                }
            }

            return false;
        }
    }

    /**
     * 是否认证
     *
     * @param requestCode 返回值
     * @return 返回
     */
    protected boolean isAuthen(int requestCode) {


        // Same pass test, but the failure route skips the userRole check and passes the caller's
        // requestCode to whichever screen opens.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        String userCode = prefsHelper.getString2("userCode", "");
        String userAuten = prefsHelper.getString2("userAuten", "0");
        if (!TextUtils.isEmpty(userCode)
                && (TextUtils.equals(userAuten, Constants.pickOne) || TextUtils.equals(userAuten, Constants.pickTwo))) {

            return true;
        } else {
            String personAuth = prefsHelper.getString2("personAuthen", "0");
            if (TextUtils.equals(personAuth, Constants.onFlag)) {
                SkipActivityForResult(this, AuthenIdentfyActivity.class, requestCode);
            } else {

                SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class, requestCode);

            }
            return false;
        }
    }

    /**
     * 是否认证成功
     *
     * @return 返回
     */
    protected boolean isOnlyAuthenSuccess() {

        // Stricter than isAuthen: only pickOne passes, and nothing is shown on failure.
        boolean isLoginSuccess = true;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String userAuthen = prefsHelper.getString2("userAuten", "0");
        if (!TextUtils.equals(userAuthen, Constants.pickOne)) {
            isLoginSuccess = false;

        }

        return isLoginSuccess;
    }

    /**
     * 认证 审核未通过页面显示
     *
     * @return 返回
     */
    protected boolean isAuthenSuccess() {

        // Only pickOne passes. pickTwo shows an information dialog, userRole 1 with pickThree
        // opens company verification, and any other value chooses a screen by personAuthen. Each
        // of these returns false.
        boolean isLoginSuccess = true;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String userAuthen = prefsHelper.getString2("userAuten", "0");
        String userRole = prefsHelper.getString2("userRole", "");
        if (!TextUtils.equals(userAuthen, Constants.pickOne)) {
            if (TextUtils.equals(userAuthen, Constants.pickTwo)) {
                // A new dialog replaces the cached one, so showBackDialog later reuses this
                // instance.
                customNormalDialog = new CustomConfirmDialog(BaseActivity.this, this);
                customNormalDialog.showDialogWithCallbackFlag(getResources().getString(R.string.string_authen_wait_success), getResources().getString(R.string.string_know_dialog), false, true);

                isLoginSuccess = false;

            } else if (!TextUtils.isEmpty(userRole) && TextUtils.equals(userRole, "1") && TextUtils.equals(userAuthen, Constants.pickThree)) {
                SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);
                isLoginSuccess = false;
            } else {
                String personAuth = prefsHelper.getString2("personAuthen", "0");
                if (TextUtils.equals(personAuth, Constants.onFlag)) {
                    SkipActivityForResult(this, AuthenIdentfyActivity.class);
                } else {
                    SkipActivityForResult(this, AuthenCompanyIdentfyActivity.class);

                }
                isLoginSuccess = false;

            }

        }

        return isLoginSuccess;
    }

    //跳转消息类型
    public void goIntentActy(Activity activity, String messageType, String jumpUrl, String imgUrl) {
        // messageType picks the target. Type 1 opens the web page only for a non-empty jumpUrl,
        // with imgUrl passed as webTitle. Types 2, 3 and 11 need isLogin and isAuthenSuccess, 7
        // always opens the status screen, 8 and 10 need only a token, and 9 finishes with result
        // 2010. Any other type, including null, does nothing.
        if (null == activity) {
            return;
        }
        if (TextUtils.equals(messageType, "1")) {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(jumpUrl)) {
                bundle.putString("url", "");
            } else {
                bundle.putString("url", jumpUrl);
            }
            if (TextUtils.isEmpty(imgUrl)) {
                bundle.putString("webTitle", "");
            } else {
                bundle.putString("webTitle", imgUrl);
            }
            if (!TextUtils.isEmpty(jumpUrl)) {
                SkipActivity(activity, Html5Activity.class, bundle);

            }
        } else if (TextUtils.equals(messageType, "2")) {

            // isLogin runs first and short-circuits. When it fails it has already shown a prompt
            // or opened login, and isAuthenSuccess is not called.
            if (isLogin() && isAuthenSuccess()) {
                //展码

                UmsAgent.onEvent(activity, "ShouQuan",
                        "SaoMa", 1);

                // jumpUrl is passed under the imgTop key, not as a web address.
                Bundle bundleV = new Bundle();
                bundleV.putString("imgTop", jumpUrl);
                bundleV.putString("authenTitle", "");
                SkipActivity(activity, FaceToFaceAuthorActivity.class, bundleV);


            }
        } else if (TextUtils.equals(messageType, "3")) {

            if (isLogin() && isAuthenSuccess()) {
                //短信
                UmsAgent.onEvent(activity, "ShouQuan",
                        "DuanXin", 2);
                Bundle bundleV = new Bundle();
                bundleV.putString("imgTop", jumpUrl);
                bundleV.putString("authenTitle", "");
                bundleV.putBoolean("isFinish", true);
                // Started for a result with INTENT_REQUEST_CODE, with isFinish set to true in the
                // extras.
                SkipActivityForResult(activity, AddAuthorActivity.class, bundleV);


            }
        } else if (TextUtils.equals(messageType, "7")) {
            //验证状态页面
            Bundle bundle = new Bundle();
            bundle.putString("verifyType", "");
            Intent intent = new Intent();
            intent.setClass(activity, MyAuthorizationVerifyStatusActivity.class);
            intent.putExtras(bundle);
            // Started from the passed activity rather than this one, so the result goes back to
            // that activity.
            activity.startActivityForResult(intent, INTENT_REQUEST_CODE);
        } else if (TextUtils.equals(messageType, "8")) {
            if (isOnlyLogin()) {
                //人才
                SkipActivity(activity, TalentPoolActivity.class);
            }
        } else if (TextUtils.equals(messageType, "9")) {

            try {
                // setResult runs before finish so the caller's onActivityResult receives 2010; any
                // exception here is swallowed.
                setResult(2010);
                finish();
            } catch (Exception e) {
            }

        } else if (TextUtils.equals(messageType, "10")) {
            if (isOnlyLogin()) {

                //订单列表
                SkipActivity(activity, MyOrderListActivity.class);
            }
        } else if (TextUtils.equals(messageType, "11")) {
            if (isLogin() && isAuthenSuccess()) {
                //企业定制
                SkipActivityForResult(activity, VerifyCustomNewActivity.class);
            }
        }

    }
}
