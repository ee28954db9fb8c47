/*
 * Base Fragment that inflates getLayoutId() in onCreateView, runs the initViews and initData
 * hooks, and then attaches retry listeners to statusView if a subclass assigned it. It gives
 * subclasses a one-second click debounce routed to onViewClick, toolbar title and right-icon
 * helpers, and activity-launch helpers that skip null or finishing activities. It also registers a
 * push alias through TagAliasOperatorHelper. The check methods read the token and the userAuten
 * value from PrefsHelper and then return true, open login, or show a CustomConfirmDialog.
 * Confirming that dialog routes to a company or personal authentication screen.
 */
package com.zalvilix.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.framework.jputh.TagAliasOperatorHelper;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, CustomConfirmDialog.StateDialogListener {
    /**
     * Created only when needsStatusBar returns true; otherwise it stays null, which the null
     * checks in onDestroy and onHiddenChanged allow for.
     */
    protected ImmersionBar immersionBar;
    protected View rootView;
    /**
     * Static, so one value governs every fragment; it must hold the same value when a fragment is
     * created and when it is destroyed for registerFragment and unregisterFragment to pair up.
     */
    public static boolean useEventBus = false;
    private Toolbar toolbar;
    private ImageView rightImage;
    private TextView titleText;
    public MultipleStatusView statusView;
    WeakReference weakSelf = new WeakReference(this);
    /**
     * Created lazily by showAuthenDialog and replaced by checkAccountVerified and checkVerifying;
     * this fragment is its listener, so confirming it calls onClickStateDialogSure.
     */
    CustomConfirmDialog stateDialog;

    /**
     * Needs a public no-argument constructor; any reflective failure is printed and rethrown as an
     * unchecked exception, so the method never returns null.
     */
    public static BaseFragment createFragment(Class<BaseFragment> fragmentClass) {
        try {
            BaseFragment fragment = fragmentClass.newInstance();
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Fragment implements failure!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout parameters are not resolved
        // against container.
        rootView = inflater.inflate(getLayoutId(), null);
        if (needsStatusBar()) {
            initImmersionBar();
        }
        initViews();
        initData(savedInstanceState);
        if (useEventBus) {
            ImageLoader.getInstance().registerFragment(this);
        }
        // Checked after initViews and initData so a statusView assigned in either hook gets both
        // retry listeners.
        if (statusView != null) {
            statusView.setOnRetryClickListener(retryListener);
            statusView.setmOnRetryEmtryClickListener(emptyRetryListener);
        }
        return rootView;
    }

    /**
     * These field initializers run at construction, before onCreateView attaches them; each
     * listener forwards to an overridable hook that does nothing by default.
     */
    final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseFragment.this.onRetryClick();
        }
    };

    final View.OnClickListener emptyRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseFragment.this.onEmptyRetryClick();
        }
    };

    public void onRetryClick() {
    }

    public void onEmptyRetryClick() {
    }

    protected abstract int getLayoutId();

    protected boolean needsStatusBar() {
        return true;
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // Dark status bar text is requested only on API 23 and above; the keyboard and navigation
        // settings apply on every version.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            immersionBar.statusBarDarkFont(true, 0.5f);
        }
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
    }

    public void setJpushAlias(String userId) {
        // With no user id, the alias becomes the MD5 of NetworkUtils.getUniqueId, so a device
        // still registers an alias while logged out.
        if (TextUtils.isEmpty(userId)) {
            String uniqueId = NetworkUtils.getUniqueId();
            String cipherStr = Md5Util.md5(uniqueId);
            setAlias(cipherStr);
        } else {
            setAlias(userId);
        }
    }

    private void showHomeConfig() {
        JPushInterface.init(MyApplication.getInstance().getApplicationContext());
    }

    public void setAlias(String alias) {
        // The push SDK is initialised again before every alias request.
        showHomeConfig();
        TagAliasOperatorHelper.TagAliasBean tagAliasBean;
        int action = 2;
        tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static sequence is incremented before use, so each call passes a new sequence
        // number to handleAction.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(MyApplication.getInstance().getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        // Debounce on wall-clock time: a click counts only if more than 1000 ms have passed since
        // the last accepted one, and ignored clicks don't move lastClickTime. Example: accepted at
        // 5000, ignored at 5600, accepted at 6100 because 1100 > 1000.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onViewClick(view.getId());
        }
    }

    protected void onViewClick(int id) {
    }

    /**
     * Finds and installs the toolbar once, then returns the cached one; the layout must contain
     * R.id.toolbar and the host must be an AppCompatActivity, or the lookup or the cast fails.
     */
    private Toolbar initTitleBar() {
        if (toolbar == null) {
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.setTitle("");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        return toolbar;
    }

    /**
     * The toolbar's own title stays empty and the text goes into app_title_text, which is looked
     * up once and cached.
     */
    public void setTitle2(String title) {
        if (initTitleBar() != null) {
            initTitleBar().setTitle("");
            if (titleText == null) {
                titleText = (TextView) rootView.findViewById(R.id.app_title_text);
            }
            titleText.setText(title);
        }
    }

    /**
     * Acts only after initTitleBar has run, e.g. through setTitle2, because it tests the toolbar
     * field without creating it; clicks go to onRightMenuClick, not onClickRightMenu.
     */
    public void setRightIcon(int drawable) {
        if (toolbar != null) {
            if (rightImage == null) {
                rightImage = (ImageView) rootView.findViewById(R.id.app_title_img_right);
            }
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(drawable);
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightMenuClick();
                }
            });
        }
    }

    public void onRightMenuClick() {
    }

    public void onClickRightMenu() {
    }

    /**
     * Launches through the fragment's startActivity, whereas the ForResult variants call the
     * activity's startActivityForResult with request code 0, so their results are delivered to the
     * activity.
     */
    protected void startPageWithBundle(final Activity mActivity, Class<? extends Activity> newClass, final Bundle bundle) {
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent2 = new Intent();
            intent2.setClass(mActivity, newClass);
            intent2.putExtras(bundle);
            startActivity(intent2);
        }
    }

    protected void startPage(final Activity mActivity, Class<? extends Activity> newClass) {
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent2 = new Intent();
            intent2.setClass(mActivity, newClass);
            startActivity(intent2);
        }
    }

    protected void startPageAndFinish(final Activity mActivity, Class<? extends Activity> newClass) {
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent2 = new Intent();
            intent2.setClass(mActivity, newClass);
            startActivity(intent2);
            // The current screen is left by simulating Back after the new one starts, not by
            // calling finish.
            mActivity.onBackPressed();
        }
    }

    protected void startPageForResult(final Activity mActivity, Class<? extends Activity> newClass) {
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(mActivity, newClass);
            mActivity.startActivityForResult(intent, 0);
        }
    }

    protected void startPageForResultWithBundle(final Activity mActivity, Class<? extends Activity> newClass, final Bundle bundle) {
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(mActivity, newClass);
            intent.putExtras(bundle);
            mActivity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the immersion bar and, when useEventBus is set, undoes the ImageLoader
        // registration made in onCreateView.
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (useEventBus) {
            ImageLoader.getInstance().unregisterFragment(this);
        }
        MyApplication.getStatusFrom(getActivity()).a(this);
    }

    @Override
    public void onHiddenChanged(boolean flag) {
        super.onHiddenChanged(flag);
        // Re-applies the immersion bar settings only when the fragment is shown again (flag false)
        // and a bar was created.
        if (!flag && immersionBar != null) {
            immersionBar.init();
        }
    }

    public static void hideKeyboard(View v) {
        // Hides input for the window that v is attached to, found through v's window token.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected boolean checkLoginAndAuthen() {
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        // A non-empty token means logged in. userAuten defaults to "0" when unset and is compared
        // with Constants.selectZero, which shows the go-authenticate prompt, and with
        // Constants.pickThree, which shows the re-authenticate prompt. Any other value passes.
        String token2 = pHelper.getString2("token", "");
        if (!TextUtils.isEmpty(token2)) {
            String userAuthen = pHelper.getString2("userAuten", "0");
            if (TextUtils.equals(userAuthen, Constants.selectZero)) {
                String mayBeChange = "为了确保候选人信息安全，示例平台需要认证您的企业资料";
                // When isAdded() is false, the built-in text above is used instead of the string
                // resource.
                if (isAdded()) {
                    mayBeChange = getResources().getString(R.string.string_go_authen);
                }
                showAuthenDialog(mayBeChange);
                return false;
            } else if (TextUtils.equals(userAuthen, Constants.pickThree)) {
                String mayBeChange = "认证失败，请重新认证";
                if (isAdded()) {
                    mayBeChange = getResources().getString(R.string.string_go_re_authen);
                }
                showAuthenDialog(mayBeChange);
                return false;
            }
            return true;
        }
        // Without a token, plain LoginActivity opens with no extras and the method returns false,
        // as it also does on the prompt branches.
        if (getActivity() != null) {
            startPage(getActivity(), LoginActivity.class);
        }
        return false;
    }

    /**
     * Applies the same login and status rules as checkLoginAndAuthen, but opens login through
     * startLoginActivity with requestCode, topTitle, title and isFinished.
     */
    protected boolean checkLoginAndAuthenWithExtras(int requestCode, String topTitle, String title, boolean isFinished) {
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String token2 = pHelper.getString2("token", "");
        if (!TextUtils.isEmpty(token2)) {
            String userAuthen = pHelper.getString2("userAuten", "0");
            if (TextUtils.equals(userAuthen, Constants.selectZero)) {
                String mayBeChange = "为了确保候选人信息安全，示例平台需要认证您的企业资料";
                if (isAdded()) {
                    mayBeChange = getResources().getString(R.string.string_go_authen);
                }
                showAuthenDialog(mayBeChange);
                return false;
            } else if (TextUtils.equals(userAuthen, Constants.pickThree)) {
                String mayBeChange = "认证失败，请重新认证";
                if (isAdded()) {
                    mayBeChange = getResources().getString(R.string.string_go_re_authen);
                }
                showAuthenDialog(mayBeChange);
                return false;
            }
            return true;
        }
        if (getActivity() != null) {
            startLoginActivity(getActivity(), LoginActivity.class, requestCode, topTitle, title, isFinished, "", "", "");
        }
        return false;
    }

    /**
     * Checks only the token, not authentication status; login receives requestCode and empty
     * values for every other extra.
     */
    protected boolean checkLogin(int requestCode) {
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String token2 = pHelper.getString2("token", "");
        if (!TextUtils.isEmpty(token2)) {
            return true;
        } else {
            if (getActivity() != null) {
                startLoginActivity(getActivity(), LoginActivity.class, requestCode, "", "", false, "", "", "");
            }
            return false;
        }
    }

    /**
     * 带topText
     */
    protected boolean checkLoginWithTitle(int requestCode, String topTitle, String title) {
        // topTitle and title fill the tbHeadTitle and webTitleKey parameters, so they are stored
        // under Constants.urlKey and Constants.webTitleKey, while imgTopKey and authenTitleKey
        // stay empty.
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String token2 = pHelper.getString2("token", "");
        if (!TextUtils.isEmpty(token2)) {
            return true;
        } else {
            if (getActivity() != null) {
                startLoginActivity(getActivity(), LoginActivity.class, requestCode, "", "", false, "", topTitle, title);
            }
            return false;
        }
    }

    /**
     * 带tip
     */
    protected boolean checkLoginWithTip(int requestCode, String extraTip) {
        // The tip is passed as the tips argument and stored under Constants.msgTypeKey.
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String token2 = pHelper.getString2("token", "");
        if (!TextUtils.isEmpty(token2)) {
            return true;
        } else {
            if (getActivity() != null) {
                startLoginActivity(getActivity(), LoginActivity.class, requestCode, "", "", false, extraTip, "", "");
            }
            return false;
        }
    }

    /**
     * requestCode is only written to the nextActyKey extra; the launch itself goes through
     * getActivity().startActivityForResult with request code 0, so the login result reaches the
     * host activity.
     */
    protected void startLoginActivity(Activity mActivity, Class<? extends Activity> newClass, int requestCode, String topTitle, String title, boolean isFinished, String tips, String tbHeadTitle, String webTitleKey) {
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent2 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.nextActyKey, requestCode);
            bundle.putString(Constants.imgTopKey, topTitle);
            bundle.putString(Constants.authenTitleKey, title);
            bundle.putBoolean(Constants.isFinishKey, isFinished);
            bundle.putString(Constants.msgTypeKey, tips);
            bundle.putString(Constants.msgTypeKey, tips);
            bundle.putString(Constants.msgTypeKey, tips);
            bundle.putString(Constants.urlKey, tbHeadTitle);
            bundle.putString(Constants.webTitleKey, webTitleKey);
            intent2.setClass(mActivity, newClass);
            intent2.putExtras(bundle);
            getActivity().startActivityForResult(intent2, 0);
        }
    }

    /**
     * Falls back to the built-in button label when the fragment is not added; the dialog is
     * created on first use and reused after that.
     */
    public void showAuthenDialog(String text) {
        String see_in = "去认证";
        if (isAdded()) {
            see_in = getResources().getString(R.string.string_dialog_sure_authen);
        }
        if (stateDialog != null) {
            stateDialog.showDialogNoToggle(text, see_in);
        } else {
            stateDialog = new CustomConfirmDialog(getActivity(), this);
            stateDialog.showDialogNoToggle(text, see_in);
        }
    }

    /**
     * Routing uses the stored flags: userRole "1" with userAuten equal to pickThree opens company
     * authentication. Otherwise personAuthen equal to Constants.onFlag opens personal
     * authentication, and anything else opens company authentication. An unset role defaults to
     * "", so it never takes the first branch.
     */
    @Override
    public void onClickStateDialogSure() {
        if (getActivity() != null) {
            PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
            String flagPerson = pHelper.getString2("personAuthen", "0");
            String userAuthen = pHelper.getString2("userAuten", "0");
            String userRole = pHelper.getString2("userRole", "");
            if (!TextUtils.isEmpty(userRole) && TextUtils.equals(userRole, "1") && TextUtils.equals(userAuthen, Constants.pickThree)) {
                startPage(getActivity(), AuthenCompanyIdentfyActivity.class);
            } else {
                if (TextUtils.equals(flagPerson, Constants.onFlag)) {
                    startPage(getActivity(), AuthenIdentfyActivity.class);
                } else {
                    startPage(getActivity(), AuthenCompanyIdentfyActivity.class);
                }
            }

        }
    }

    /**
     * Checks the token only; it opens LoginActivity without extras and ignores authentication
     * status.
     */
    protected boolean checkLoginOnly() {
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String token2 = pHelper.getString2("token", "");
        if (!TextUtils.isEmpty(token2)) {
            return true;
        } else {
            if (getActivity() != null) {
                startPage(getActivity(), LoginActivity.class);
            }
            return false;
        }
    }

    /**
     * Token check with no navigation or dialog, for callers that only need the answer.
     */
    protected boolean isLoggedIn() {
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String token2 = pHelper.getString2("token", "");
        return !TextUtils.isEmpty(token2);
    }

    protected boolean checkAccountVerified() {
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        // Any userAuten other than Constants.pickOne, including the "0" default when unset, counts
        // as not verified; each failing call builds a new dialog that replaces stateDialog.
        if (!TextUtils.equals(pHelper.getString2("userAuten", "0"), Constants.pickOne)) {
            String mayBeChange = "账户认证中，请等待";
            String btnText = "我知道了";
            if (isAdded()) {
                mayBeChange = getResources().getString(R.string.string_authen_wait_success);
                btnText = getResources().getString(R.string.string_know_dialog);
            }
            stateDialog = new CustomConfirmDialog(getActivity(), this);
            stateDialog.showDialogWithCallbackFlag(mayBeChange, btnText, false, true);

            return false;
        }
        return true;
    }

    protected boolean checkVerifying() {
        PrefsHelper pHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        // Same pickOne test and dialog handling as checkAccountVerified; only the message resource
        // differs.
        if (!TextUtils.equals(pHelper.getString2("userAuten", "0"), Constants.pickOne)) {
            String what_can_i_find_sure = getString(R.string.string_verifying_error);
            String btnText = "我知道了";
            if (isAdded()) {
                what_can_i_find_sure = getResources().getString(R.string.string_verifying_error);
                btnText = getResources().getString(R.string.string_know_dialog);
            }
            stateDialog = new CustomConfirmDialog(getActivity(), this);
            stateDialog.showDialogWithCallbackFlag(what_can_i_find_sure, btnText, false, true);
            return false;
        }
        return true;
    }

}
