/*
 * Renders the account page from values cached in PrefsHelper and routes taps to activities or
 * in-app web pages. initData binds the views, registers click listeners and creates MinePresenter.
 * onResume, and onHiddenChanged when the page is shown again, each run refreshView,
 * refreshUserInfo and reloadItems in that order. The presenter answers through the MineView
 * callbacks. Those callbacks write fresh authentication status, role, names and avatar back into
 * preferences and then re-render, so preferences are the shared state between the lifecycle
 * refresh and the async results. refreshView and refreshUserInfo call the presenter, so they
 * depend on initData having run first.
 */
package com.zalvilix.app.ui.fragment.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.AppUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DensityUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.EnterpriseDataItem;
import com.zalvilix.app.entity.MenuInfBean;
import com.zalvilix.app.entity.MyWalletBalanceBean;
import com.zalvilix.app.entity.SwitchBean;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.authen.AuthenCompanyIdentfyActivity;
import com.zalvilix.app.ui.activity.authen.AuthenIdentfyActivity;
import com.zalvilix.app.ui.activity.message.MessageListActivity;
import com.zalvilix.app.ui.activity.mine.aboutapp.AboutAppActivity;
import com.zalvilix.app.ui.activity.mine.enterprisedata.EnterpriseDataActivity;
import com.zalvilix.app.ui.activity.mine.feedback.FeedbackActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;
import com.zalvilix.app.ui.activity.mine.persondata.PersonDataActivity;
import com.zalvilix.app.ui.activity.mine.setting.SettingActivity;
import com.zalvilix.app.ui.activity.mine.talentpool.TalentPoolActivity;
import com.zalvilix.app.ui.activity.pay.order.MyOrderListActivity;
import com.zalvilix.app.ui.fragment.BaseFragment;

import java.util.List;

/**
 * The fields userCode, userAuthen, userRole and token mirror preference values and are re-read at
 * each use, so they can lag behind preferences between refreshes.
 */
public class MineFragmentNew extends BaseFragment implements MineView {

    //当前用户code
    private String userCode;
    //认证状态
    private String userAuthen = "";
    //当前用户角色
    private String userRole = "";
    //登录后存储的token，用于判断用户是否登录
    private String token = "";
    //消息红点
    private View leftRedDot;
    /**
     * reloadItems shows this dot only when the stored verify message count is non-empty and not
     * "0". leftRedDot follows the same rule for the account message count.
     */
    private View rightRedDot;

    /**
     * UI
     */
    private TextView versionView;
    /**
     * Its text is cleared on logout and later set to the points label by onWalletBalanceLoaded.
     * Its visibility comes from the cached switchBean integral setting.
     */
    private TextView signView;
    private TextView aboutView;
    private TextView settingView;
    private TextView orderView;
    private TextView feedbackView;
    private TextView userMsgTableView;
    private TextView walletMoneyView;
    private TextView walletMsgView;
    private TextView inviteLineView;
    private TextView phoneAuthenView;
    private TextView nameAuthenView;
    private TextView noAuthenNameView;
    private ImageView avatarView;
    private ImageView authenStateIcon;
    private ImageView authenIcon;
    private LinearLayout authenLayout;
    private LinearLayout walletLayout;
    private LinearLayout menuLayout;
    private LinearLayout aboutLayout;
    private RelativeLayout loginStateLayout;
    private RelativeLayout moneyMsgLayout;
    private RelativeLayout verifyMsgLayout;

    /**
     * P
     */
    private MinePresenter presenter;

    /**
     * Holds the avatar URL last sent to the image loader; refreshView compares it with the stored
     * avatar to decide whether to load again.
     */
    private String avatarUrl;
    /**
     * Target of the sign-in tap. refreshView fills it from switchBean only while it is null, but
     * onWalletBalanceLoaded overwrites it on every balance result, possibly with null.
     */
    private String integralUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    /**
     * Every view used by refreshView must be bound here, because onResume calls refreshView and
     * touches these fields without null checks.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // getResources throws when the fragment is not attached, hence the isAdded guard.
        if (isAdded()) {
            setTitle2(getResources().getString(R.string.string_mine_title));
        }
        loginStateLayout = (RelativeLayout) rootView.findViewById(R.id.rel_mine_login_state);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_mine_avatar);
        orderView = (TextView) rootView.findViewById(R.id.tv_mine_order);
        feedbackView = (TextView) rootView.findViewById(R.id.tv_mine_feedback);
        settingView = (TextView) rootView.findViewById(R.id.tv_mine_setting);
        versionView = (TextView) rootView.findViewById(R.id.tv_mine_version);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.lin_mine_about);
        aboutView = (TextView) rootView.findViewById(R.id.tv_mine_about);
        userMsgTableView = (TextView) rootView.findViewById(R.id.tv_mine_user_msg_table);
        authenStateIcon = (ImageView) rootView.findViewById(R.id.iv_user_authen_state);
        walletMoneyView = (TextView) rootView.findViewById(R.id.tv_wallet_money);
        walletMsgView = (TextView) rootView.findViewById(R.id.tv_wallet_msg);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.lin_mine_wallet);
        inviteLineView = (TextView) rootView.findViewById(R.id.tv_mine_invite_line);
        noAuthenNameView = (TextView) rootView.findViewById(R.id.tv_mine_name_no_authen);
        authenLayout = (LinearLayout) rootView.findViewById(R.id.lin_mine_authen);
        phoneAuthenView = (TextView) rootView.findViewById(R.id.tv_mine_phone_authen);
        nameAuthenView = (TextView) rootView.findViewById(R.id.tv_mine_name_authen);
        authenIcon = (ImageView) rootView.findViewById(R.id.iv_mine_authen);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.ll_menu);
        moneyMsgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_msg_money);
        verifyMsgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_msg_verify);
        leftRedDot = rootView.findViewById(R.id.view_red_dot_left);
        rightRedDot = rootView.findViewById(R.id.view_red_dot_right);
        signView = (TextView) rootView.findViewById(R.id.tv_sign);

        // The fragment itself is the listener for each of these views, so every tap is handled by
        // id in onViewClick.
        loginStateLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        orderView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        userMsgTableView.setOnClickListener(this);
        authenIcon.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        moneyMsgLayout.setOnClickListener(this);
        verifyMsgLayout.setOnClickListener(this);
        signView.setOnClickListener(this);
        rootView.findViewById(R.id.lin_mine_invite).setOnClickListener(this);

        // Prefixes the version name with "V", so a version name of 2.3.1 shows as V2.3.1.
        versionView.setText("V" + AppUtils.getVersionName(getActivity()));
        // Created last, after the views exist. refreshView, refreshUserInfo and the callbacks all
        // call it.
        presenter = new MinePresenter(getActivity(), this);
    }

    /**
     * Dispatches taps by view id. Most entries are gated by a checkLogin variant whose typeIndex
     * constant identifies the entry; when a check returns false, nothing is opened here.
     */
    @Override
    protected void onViewClick(int id) {
        Bundle bundle = null;
        switch (id) {
            case R.id.tv_sign: {//积分签到
                // The sign page opens only when login and authentication pass, checkVerifying
                // passes, and integralUrl is non-empty; otherwise the tap does nothing.
                if (checkLoginAndAuthen() && checkVerifying()) {
                    if (!TextUtils.isEmpty(integralUrl)) {
                        openWebPageSkippable(integralUrl, "签到");
                    }
                }
            }
            break;
            case R.id.rel_mine_login_state: {//点击角色头像
                if (checkLoginOnly()) {
                    PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
                    // Reads the values fresh from preferences rather than trusting the fields,
                    // which only change on refresh or on earlier taps.
                    userCode = prefsHelper.getString2("userCode", "");
                    userAuthen = prefsHelper.getString2("userAuten", Constants.selectZero);
                    userRole = prefsHelper.getString2("userRole", "2");
                    // Only the statuses pickOne, pickTwo and pickThree lead to the data page.
                    // selectZero, any other stored status, or an empty userCode leaves the tap
                    // without effect.
                    if (!TextUtils.isEmpty(userCode) && (TextUtils.equals(userAuthen, Constants.pickOne) || TextUtils.equals(userAuthen, Constants.pickThree) || TextUtils.equals(userAuthen, Constants.pickTwo))) {
                        jumpToDataPage(userRole);
                    }
                }
            }
            break;
            case R.id.tv_mine_user_msg_table: {//人才库
                if (checkLogin(Constants.typeIndex8)) {
                    startPage(getActivity(), TalentPoolActivity.class);
                }
            }
            break;
            case R.id.tv_mine_order: {//我的订单
                if (checkLogin(Constants.typeIndex9)) {
                    startPage(getActivity(), MyOrderListActivity.class);
                }
            }
            break;
            case R.id.tv_mine_feedback: {//意见反馈
                if (checkLogin(Constants.typeIndex16)) {
                    startPage(getActivity(), FeedbackActivity.class);
                }
            }
            break;
            case R.id.tv_mine_about: {//关于我们
                startPage(getActivity(), AboutAppActivity.class);
            }
            break;
            case R.id.tv_mine_setting: {//设置
                if (checkLogin(Constants.typeIndex19)) {
                    startPage(getActivity(), SettingActivity.class);
                }
            }
            break;
            case R.id.iv_mine_authen: {//认证
                if (checkLoginOnly()) {
                    PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
                    userCode = prefsHelper.getString2("userCode", "");
                    userAuthen = prefsHelper.getString2("userAuten", Constants.selectZero);
                    userRole = prefsHelper.getString2("userRole", "2");
                    // Branches on the stored status. pickOne opens company authentication for
                    // roles "2" and "1". pickTwo opens the data page. selectZero chooses the
                    // personal or company flow from the personAuthen flag. pickThree also consults
                    // that flag for role "2" only.
                    if (!TextUtils.isEmpty(userCode) && TextUtils.equals(userAuthen, Constants.pickOne)) {
                        //企业认证，重新认证
                        if (TextUtils.equals(userRole, "2")) {
                            startPageForResult(getActivity(), AuthenCompanyIdentfyActivity.class);//重新认证企业
                        } else if (TextUtils.equals(userRole, "1")) {
                            startPageForResult(getActivity(), AuthenCompanyIdentfyActivity.class);//重新认证企业
                        }
                    } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(userAuthen, Constants.pickTwo)) {
                        //更新资料
                        jumpToDataPage(userRole);
                    } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(userAuthen, Constants.selectZero)) {
                        //未认证
                        String authState = prefsHelper.getString2("personAuthen", "0");
                        if (TextUtils.equals(authState, Constants.onFlag)) {
                            //开启个人认证
                            startPageForResult(getActivity(), AuthenIdentfyActivity.class);
                        } else {
                            //进入企业认证
                            startPageForResult(getActivity(), AuthenCompanyIdentfyActivity.class);
                        }
                    } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(userAuthen, Constants.pickThree)) {
                        //重新认证
                        if (TextUtils.equals(userRole, "2")) {
                            String authState = prefsHelper.getString2("personAuthen", "0");
                            if (TextUtils.equals(authState, Constants.onFlag)) {
                                //开启个人认证
                                bundle = new Bundle();
                                // The isPerson extra is set only in this re-authentication path.
                                // The selectZero path opens the same activity without a bundle.
                                bundle.putBoolean("isPerson", true);
                                startPageForResultWithBundle(getActivity(), AuthenIdentfyActivity.class, bundle);
                            } else {
                                //进入企业认证
                                startPageForResult(getActivity(), AuthenCompanyIdentfyActivity.class);
                            }
                        } else if (TextUtils.equals(userRole, "1")) {
                            startPageForResult(getActivity(), AuthenCompanyIdentfyActivity.class);//重新认证企业
                        }
                    }
                }
            }
            break;
            case R.id.lin_mine_wallet:
                //我的钱包
                if (checkLogin(Constants.typeIndex7)) {
                    startPage(getActivity(), MyWalletActivity.class);
                }
                break;
            case R.id.lin_mine_invite:
                //邀请好友
                PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
                userCode = prefsHelper.getString2("userCode", "");
                // userCode is appended as a query parameter. When it is empty, the parameter is
                // sent with an empty value.
                String urlStr = "https://api.app.example/invite/invited.html?" + "userCode=" + userCode;
                String title = getResources().getString(R.string.string_mine_invite);
                // The URL and title are handed to checkLoginWithTitle as well as to the web page,
                // so both are built before the login check.
                if (checkLoginWithTitle(Constants.typeIndex20, urlStr, title)) {
                    bundle = new Bundle();
                    bundle.putString("url", urlStr);
                    bundle.putString("webTitle", title);
                    startPageWithBundle(getActivity(), Html5Activity.class, bundle);
                }
                break;
            case R.id.rl_mine_msg_money: {//账户变动消息
                // The message type constant is passed under msgTypeKey so that MessageListActivity
                // lists that category. This entry opens with startPageWithBundle, while the verify
                // entry below uses startPageForResultWithBundle.
                String type = Constants.errorCode11003;
                if (checkLoginWithTip(Constants.typeIndex5, type)) {
                    bundle = new Bundle();
                    bundle.putString(Constants.msgTypeKey, type);
                    startPageWithBundle(getActivity(), MessageListActivity.class, bundle);
                }
            }
            break;
            case R.id.rl_mine_msg_verify: {//审核消息
                String type = Constants.errorCode11002;
                if (checkLoginWithTip(Constants.typeIndex5, type)) {
                    bundle = new Bundle();
                    bundle.putString(Constants.msgTypeKey, type);
                    startPageForResultWithBundle(getActivity(), MessageListActivity.class, bundle);
                }
            }
            break;
        }
    }

    /**
     * 判断并进入编辑数据页面
     *
     * @param userRole
     */
    private void jumpToDataPage(String userRole) {
        // Only role "1" and role "2" open a page. With an empty role, checkLoginAndAuthen runs; if
        // it passes, neither comparison below matches, so nothing opens.
        if (TextUtils.isEmpty(userRole)) {
            if (!checkLoginAndAuthen()) {//检测认证
                return;
            }
        }
        if (TextUtils.equals(userRole, "1")) {//公司
            //企业hr认证
            startPageForResult(getActivity(), EnterpriseDataActivity.class);
        } else if (TextUtils.equals(userRole, "2")) {
            startPageForResult(getActivity(), PersonDataActivity.class);
        }
    }

    /**
     * Pages switched by show and hide do not receive onResume, so the same refresh sequence runs
     * here whenever the page becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView("", "");
            refreshUserInfo();
            reloadItems();
        }
    }

    /**
     * Counts are stored as strings. "0" and an empty or missing value hide the dot, and any other
     * value shows it; for example "3" shows it and "" hides it.
     */
    private void reloadItems() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        String accountMessageCount = prefsHelper.getString2("accountMessageCount", "");
        String verifyMessageCount = prefsHelper.getString2("verifyMessageCount", "");
        //账户变动消息
        if ("0".equals(accountMessageCount)) {
            leftRedDot.setVisibility(View.INVISIBLE);
        } else if (!TextUtils.isEmpty(accountMessageCount)) {
            leftRedDot.setVisibility(View.VISIBLE);
        } else {
            leftRedDot.setVisibility(View.INVISIBLE);
        }
        //认证消息
        if ("0".equals(verifyMessageCount)) {
            rightRedDot.setVisibility(View.INVISIBLE);
        } else if (!TextUtils.isEmpty(verifyMessageCount)) {
            rightRedDot.setVisibility(View.VISIBLE);
        } else {
            rightRedDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView("", "");
        refreshUserInfo();
        reloadItems();
    }

    /**
     * 请求后台实时获取信息
     */
    private void refreshUserInfo() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        token = prefsHelper.getString2("token", "");
        String userRole = prefsHelper.getString2("userRole", "2");
        userAuthen = prefsHelper.getString2("userAuten", Constants.selectZero);

        //认证的企业已认证，当前角色未认证时
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userAuthen)) {
            //hr
            if (TextUtils.equals(userRole, "2")) {
                presenter.loadEnterpriseAuthen();
            } else if (TextUtils.equals(userRole, "1")) {//待认证
                if (!TextUtils.equals(userAuthen, Constants.pickOne)) {
                    presenter.loadEnterpriseAuthen();
                }
            }
        }
    }

    /**
     * The lifecycle passes two empty strings, so the status and role come from preferences.
     * onEnterpriseAuthenChanged passes fresh server values, and a non-empty enterpriseAuthen also
     * suppresses the balance reload.
     */
    private void refreshView(String enterpriseAuthen, String userRole) {
        String enterpriseName = "";
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
        String userCode = prefsHelper.getString2("userCode", "");
        String companyName = prefsHelper.getString2("enterpriseName", "");
        String personName = prefsHelper.getString2("authenPersonName", "");
        String token = prefsHelper.getString2("token", "");
        String phone = prefsHelper.getString2("mobile", "-");
        String avatar = prefsHelper.getString2("userIvatar", "");
        String noLogin = getResources().getString(R.string.string_company_name);
        // An empty role falls back to the stored role, which defaults to "2".
        if (TextUtils.isEmpty(userRole)) {
            userRole = prefsHelper.getString2("userRole", "2");
        }
        //获取用户角色
        if (!TextUtils.isEmpty(userCode)) {
            if (TextUtils.isEmpty(enterpriseAuthen)) {//企业认证状态发生改变，则不刷新钱包消息
                presenter.loadAccountBalance();
            }
            //登录成功，填充企业或者个人姓名
            if (TextUtils.equals(userRole, "2")) {
                enterpriseName = personName;
                if (TextUtils.isEmpty(enterpriseName)) {
                    enterpriseName = noLogin;
                }
            } else {
                if (!TextUtils.isEmpty(companyName)) {
                    enterpriseName = companyName;
                } else {
                    enterpriseName = noLogin;
                }
            }
        } else {
            //退出或者token失效，清空信息与状态，包括钱包金额，认证图标
            enterpriseName = noLogin;
            walletMoneyView.setText("");
            walletMsgView.setText("");
            authenIcon.setVisibility(View.GONE);//隐藏认证按钮
            noAuthenNameView.setVisibility(View.VISIBLE);
            authenLayout.setVisibility(View.GONE);//隐藏企业信息
            if (isAdded()) {
                noAuthenNameView.setText(getResources().getString(R.string.string_mine_login_register));
            }
            signView.setText("");
        }

        // The settings entry depends on the token, not on userCode, so the two checks can disagree
        // if only one is stored.
        if (!TextUtils.isEmpty(token)) {//登录后显示设置
            settingView.setVisibility(View.VISIBLE);
        } else {
            settingView.setVisibility(View.GONE);
        }

        //头像
        if (!TextUtils.isEmpty(avatarUrl) && (TextUtils.isEmpty(avatar) || TextUtils.equals(avatarUrl, avatar))) {
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().displayUrlCircle(avatar, avatarView, getActivity(), R.drawable.icon_default_avatar);
            } else {
                avatarView.setImageResource(R.drawable.icon_default_avatar);
            }
        } else {
            avatarUrl = avatar;
            ImageLoader.getInstance().displayUrlCircle(avatarUrl, avatarView, getActivity(), R.drawable.icon_default_avatar);
        }
        //个人信息
        if (TextUtils.isEmpty(enterpriseAuthen)) {
            enterpriseAuthen = prefsHelper.getString2("userAuten", Constants.selectZero);
        }
        // Each of the four known statuses sets its own state icon, action icon and name or phone
        // layout. Any other status, or an empty userCode, falls into the last branch, which hides
        // the authentication controls.
        if (!TextUtils.isEmpty(userCode) && TextUtils.equals(enterpriseAuthen, Constants.pickOne)) {//通过认证
            authenStateIcon.setImageResource(R.drawable.icon_user_authen_right);
            authenStateIcon.setVisibility(View.VISIBLE);
            noAuthenNameView.setVisibility(View.GONE);
            authenLayout.setVisibility(View.VISIBLE);
            authenIcon.setVisibility(View.VISIBLE);
            phoneAuthenView.setText(phone);
            nameAuthenView.setText(enterpriseName);

            // The action icon depends on role: "2" and "1" get different images, and any other
            // role keeps whatever image was set before.
            if (TextUtils.equals(userRole, "2")) {//hr重新认证
                authenIcon.setImageResource(R.drawable.icon_mine_update_enterprise);
            } else if (TextUtils.equals(userRole, "1")) {//公司更换hr认证
                authenIcon.setImageResource(R.drawable.icon_mine_re_authen);
            }
        } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(enterpriseAuthen, Constants.pickTwo)) {//审核中
            authenStateIcon.setImageResource(R.drawable.icon_user_authen_ing);
            authenStateIcon.setVisibility(View.VISIBLE);
            noAuthenNameView.setVisibility(View.GONE);
            authenLayout.setVisibility(View.VISIBLE);
            authenIcon.setVisibility(View.VISIBLE);
            phoneAuthenView.setText(phone);
            nameAuthenView.setText(enterpriseName);
            authenIcon.setImageResource(R.drawable.icon_mine_watch_mine_info);
        } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(enterpriseAuthen, Constants.selectZero)) {//未认证
            authenStateIcon.setImageResource(R.drawable.icon_user_authen_no);
            authenStateIcon.setVisibility(View.VISIBLE);
            noAuthenNameView.setVisibility(View.VISIBLE);
            authenLayout.setVisibility(View.GONE);
            authenIcon.setVisibility(View.VISIBLE);
            noAuthenNameView.setText(phone);
            authenIcon.setImageResource(R.drawable.icon_mine_go_authen);
        } else if (!TextUtils.isEmpty(userCode) && TextUtils.equals(enterpriseAuthen, Constants.pickThree)) {//重新认证
            authenStateIcon.setImageResource(R.drawable.icon_user_authen_failure);
            authenStateIcon.setVisibility(View.VISIBLE);
            noAuthenNameView.setVisibility(View.GONE);
            authenLayout.setVisibility(View.VISIBLE);
            authenIcon.setVisibility(View.VISIBLE);
            phoneAuthenView.setText(phone);
            nameAuthenView.setText(enterpriseName);
            authenIcon.setImageResource(R.drawable.icon_mine_re_authen);
        } else {//未登录
            authenStateIcon.setVisibility(View.GONE);
            noAuthenNameView.setVisibility(View.VISIBLE);
            authenLayout.setVisibility(View.GONE);
            authenIcon.setVisibility(View.GONE);
            if (isAdded()) {
                noAuthenNameView.setText(getResources().getString(R.string.string_mine_login_register));
            }
        }

        //姓名为空或者未设置姓名、登录后
        if (!TextUtils.isEmpty(userCode) && (!TextUtils.equals(enterpriseAuthen, Constants.selectZero) && (TextUtils.isEmpty(enterpriseName) || TextUtils.equals(enterpriseName, getResources().getString(R.string.string_company_name))))) {
            //加载企业信息
            presenter.loadEnterpriseData();
        }

        //读取邀请开关
        String inviteSwitch = prefsHelper.getString2("inviteSwitch", Constants.offFlag);
        if (TextUtils.equals(inviteSwitch, Constants.onFlag)) {

        }

        //缓存的菜单项
        List<MenuInfBean> menuItemBeanList = prefsHelper.getList(getActivity(), "menuItemBean");
        if (menuLayout.getChildCount() > 0) {
            menuLayout.removeAllViews();
        }
        if (menuItemBeanList != null && menuItemBeanList.size() > 0) {
            for (int i = 0; i < menuItemBeanList.size(); i++) {
                final MenuInfBean menuItemBean = menuItemBeanList.get(i);
                if (menuItemBean == null) {
                    return;
                }
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_inf, null);
                TextView titleView = (TextView) inflate.findViewById(R.id.tv_menu_title);
                TextView msgView = (TextView) inflate.findViewById(R.id.tv_menu_msg);
                // The icon is requested only for rows with a title, because it is drawn as the
                // title view's left compound drawable.
                if (!TextUtils.isEmpty(menuItemBean.getTitle())) {
                    titleView.setText(menuItemBean.getTitle());
                    loadMenuIcon(menuItemBean.getIconUrl(), titleView);
                }
                if (!TextUtils.isEmpty(menuItemBean.getDescription())) {
                    msgView.setText(menuItemBean.getDescription());
                }

                // The click acts on the bean captured while building the row, so it matches the
                // entry that the row displays.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A login flag equal to pressedFlag requires login. An authen flag equal
                        // to pressedFlag then also requires authentication and checkVerifying.
                        // releasedFlag skips the corresponding check. Any value matching neither
                        // flag leaves the tap without effect.
                        if (TextUtils.equals(Constants.pressedFlag, menuItemBean.getLogin())) {
                            if (checkLoginOnly()) {
                                if (TextUtils.equals(Constants.pressedFlag, menuItemBean.getAuthen())) {
                                    //需要认证
                                    if (checkLoginAndAuthen() && checkVerifying()) {
                                        openWebPage(menuItemBean.getUrl(), menuItemBean.getTitle());
                                    }
                                } else if (TextUtils.equals(Constants.releasedFlag, menuItemBean.getAuthen())) {
                                    //无需认证
                                    openWebPage(menuItemBean.getUrl(), menuItemBean.getTitle());
                                }
                            }
                        } else if (TextUtils.equals(Constants.releasedFlag, menuItemBean.getLogin())) {
                            //无需登录
                            openWebPage(menuItemBean.getUrl(), menuItemBean.getTitle());
                        }
                    }
                });
                // Inserting at index i keeps the rows in list order.
                menuLayout.addView(inflate, i);
            }
            // The divider line is shown only when at least one cached menu item exists.
            inviteLineView.setVisibility(View.VISIBLE);
        } else {
            inviteLineView.setVisibility(View.GONE);
        }

        SwitchBean switchBean = prefsHelper.getObject(getActivity(), "switchBean", SwitchBean.class);
        if (switchBean != null) {
            if (switchBean.getIntegral() != null) {
                // Only the exact string "1" shows the sign entry; any other value, including null,
                // hides it.
                if ("1".equals(switchBean.getIntegral().getOn())) {
                    signView.setVisibility(View.VISIBLE);
                } else {
                    signView.setVisibility(View.GONE);
                }
                //积分跳转URL
                if (integralUrl == null) {
                    integralUrl = switchBean.getIntegral().getUrl();
                }
            }
        }

    }

    /**
     * Opens a web page with the given URL and title.
     */
    private void openWebPage(String urlStr, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", urlStr);
        bundle.putString("webTitle", title);
        startPageWithBundle(getActivity(), Html5Activity.class, bundle);
    }

    /**
     * Same as openWebPage, but also sets canSkip to true; only the sign-in entry uses this
     * variant.
     */
    private void openWebPageSkippable(String urlStr, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", urlStr);
        bundle.putString("webTitle", title);
        bundle.putBoolean("canSkip", true);
        startPageWithBundle(getActivity(), Html5Activity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWalletBalanceLoaded(MyWalletBalanceBean.MyWalletBalanceItem item) {
        if (!TextUtils.isEmpty(item.getBalance())) {
            walletMoneyView.setText(item.getBalance());
            if (isAdded()) {
                // Uses the string resource while attached and the literal 元 otherwise, because
                // getResources needs an attached fragment.
                walletMsgView.setText(getResources().getString(R.string.string_yuan));
            } else {
                walletMsgView.setText("元");
            }
        }
        if (!TextUtils.isEmpty(item.getUserIntegral())) {
            presenter.setArrowText(item.getUserIntegral() + "积分", signView);
        } else {
            presenter.setArrowText("0" + "积分", signView);
        }
        // Overwritten unconditionally, so a null integral URL in the response disables the sign
        // tap until the next refreshView fills it from switchBean.
        integralUrl = item.getIntegralUrl();
    }

    @Override
    public void onEnterpriseAuthenChanged(EnterpriseAuthenBean.EnterpriseAuthenItem authenItem) {
        //认证状态改变后，需要重新加载用户信息
        if (authenItem != null) {
            // An empty status discards the whole result. The role is stored only when non-empty.
            // Both values are committed before refreshView reads preferences, and refreshView does
            // not call refreshUserInfo, so this does not request the status again.
            String enterpriseAuthen = authenItem.getEnterpriseAuthen();
            String userRole = authenItem.getUserRole();
            if (!TextUtils.isEmpty(enterpriseAuthen)) {
                PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
                prefsHelper.putString2("userAuten", enterpriseAuthen);
                if (!TextUtils.isEmpty(userRole)) {
                    prefsHelper.putString2("userRole", userRole);
                }
                prefsHelper.commit2();
                userAuthen = enterpriseAuthen;
                refreshView(enterpriseAuthen, userRole);
            }
        }
    }

    @Override
    public void showHomeConfig() {

        String enterpriseHrName = "";
        String enterpriseName = "";

        EnterpriseDataItem enterpriseDataItem = presenter.getEnterpriseData();
        //缓存企业资料并刷新显示
        if (enterpriseDataItem != null) {
            PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
            if (!TextUtils.isEmpty(enterpriseDataItem.getEnterpriseHrName())) {
                enterpriseHrName = enterpriseDataItem.getEnterpriseHrName();
                prefsHelper.putString2("authenPersonName", enterpriseDataItem.getEnterpriseHrName());
            }
            if (!TextUtils.isEmpty(enterpriseDataItem.getEnterpriseName())) {
                enterpriseName = enterpriseDataItem.getEnterpriseName();
                prefsHelper.putString2("enterpriseName", enterpriseDataItem.getEnterpriseName());
            }
            if (!TextUtils.isEmpty(enterpriseDataItem.getImage())) {
                prefsHelper.putString2("userIvatar", enterpriseDataItem.getImage());
            }
            prefsHelper.commit2();

            // Setting avatarUrl to the new image makes the next refreshView see it as equal to the
            // stored avatar and keep it.
            if (!TextUtils.isEmpty(enterpriseDataItem.getImage())) {
                this.avatarUrl = enterpriseDataItem.getImage();
                ImageLoader.getInstance().displayUrlCircle(avatarUrl, avatarView, getActivity(), R.drawable.icon_default_avatar);
            }
            // The label uses the userCode and userRole fields, which are re-read from preferences
            // here. For role "2" the HR name takes precedence over the company name.
            userCode = prefsHelper.getString2("userCode", "");
            userRole = prefsHelper.getString2("userRole", "2");
            if (!TextUtils.isEmpty(this.userCode)) {
                //判断
                if (TextUtils.equals(userRole, "2")) {
                    if (!TextUtils.isEmpty(enterpriseHrName)) {
                        enterpriseName = enterpriseHrName;
                    }
                } else if (TextUtils.isEmpty(enterpriseName)) {
                    enterpriseName = "";
                }
                nameAuthenView.setText(enterpriseName);
            }
        }
    }

    /**
     * Loads the icon at 20 by 18 dp and attaches it as the left drawable of the title. The
     * one-element array lets the anonymous callback assign the drawable.
     */
    private void loadMenuIcon(String iconUrl, final TextView textView) {
        final BitmapDrawable[] drawable = {null};
        //按指定尺寸加载图标
        ImageLoader.getInstance().loadBitmapSized(getActivity(), iconUrl, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                drawable[0] = new BitmapDrawable(MineFragmentNew.this.getResources(), bitmap);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to the same 20 by 18 dp size requested from the loader.
                drawable[0].setBounds(0, 0, DensityUtils.dp2px(getActivity(), 20.0F), DensityUtils.dp2px(getActivity(), 18.0F));
                textView.setCompoundDrawables(drawable[0], null, null, null);
            }

            @Override
            public void onDrawableLoaded(Drawable drawable) {
            }
        }, DensityUtils.dp2px(getActivity(), 20.0F), DensityUtils.dp2px(getActivity(), 18.0F));
    }
}
