/*
 * Lets a signed-in user pick verification items from a three-column grid (or use one fixed item),
 * shows the price and pays for the resulting order. Extras read in eventBundle seed the fields
 * that initData hands to VerifyCustomPresenter, which supplies the item list, prices and selected
 * types, while PaymentPresenter drives the payment dialogs. The sure button builds baseVerifyBean
 * and opens ConfirmPayDialog, whose onSure calls checkGraduate3; showStateDialog then either shows
 * an account dialog or enters startPayFlow. startPayFlow reads baseVerifyBean, so the sure button
 * must have run first, and once orderCode is set later attempts go straight to the password
 * dialog.
 */
package com.zalvilix.app.ui.activity.verifycustom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.adapter.VerifyCustomAdapter;
import com.zalvilix.app.manager.ActivityStack;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.HomeIndexConfigAuthorizeBean;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.entity.VerifyAmountCustomBean;
import com.zalvilix.app.entity.VerifyCustomNewItemBean;
import com.zalvilix.app.entity.VerifyIndexConfigBean;
import com.zalvilix.app.entity.VerifyPreOrderBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.mine.setting.ChangePayPwdActivity;
import com.zalvilix.app.ui.activity.pay.order.MyOrderListActivity;
import com.zalvilix.app.ui.activity.pay.paysetpwd.SetPayPwdActivity;
import com.zalvilix.app.ui.activity.pay.payment.PaymentPresenter;
import com.zalvilix.app.ui.activity.pay.payment.PaymentView;
import com.zalvilix.app.ui.activity.verifyaccurate.VerifyAccurateView;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.BalanceNotEnoughDialog;
import com.zalvilix.app.views.dialog.ConfirmPayDialog;
import com.zalvilix.app.views.dialog.CountdownDialog;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.PayPasswordDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义类型入职认证界面
 */

public class VerifyCustomActivity extends BaseActivity implements VerifyCustomAdapter.OnCustomCheckChangedListener,
        PaymentView, VerifyAccurateView, BalanceNotEnoughDialog.BalanceDialogListener, ConfirmPayDialog.ConfirmPayListener,
        CustomConfirmDialog.CustomCancelListener , CountdownDialog.CountdownListener, PayPasswordDialog.PayPasswordListener {

    protected MyTxtEditHorView nameEdit;//姓名输入框
    protected RecyclerView recyclerView;//标签列表
    protected TextView moneyText;//显示数字
    protected TextView msgText;//提示信息
    private Button sureButton;//确定按钮
    private ImageView topImage;//顶部图片

    /**
     * When null, the screen was opened with only an itemType, so the presenter loads items by that
     * code and the fixed price falls back to customNewItemBean.
     */
    private VerifyIndexConfigBean configBean;//首页配置信息
    private HomeIndexConfigAuthorizeBean authorizeBean;//首页认证配置信息
    private List<HomeIndexConfigBean> authorizeList;//首页可认证的信息列表

    private VerifyCustomNewItemBean customNewItemBean;//自定义类型实体

    /**
     * Used to load items when configBean is null, as the single code for fixed types, in
     * verifyPreOrder and verifyPayOrder, and to pick the success tip text.
     */
    private String itemType = "";//模块编码
    protected String verifyName;//姓名
    protected String verifyCode;//身份证号
    private String verifyTitle = "";//页面标题
    /**
     * Taken from configBean in eventBundle, but the sure button overwrites it with "0", so
     * showVerifyList sees the configured value only until the first press.
     */
    private String isFixed = "";//是否固定类型
    private String hint = "";//各个类型独特的提示信息
    /**
     * getInt yields 0 when the extra is missing; the value multiplies the price in the confirm
     * dialog and price display, and exactly 1 marks the order as one-time.
     */
    private int num;//下单条数

    protected PaymentPresenter paymentHelper; //支付帮助类
    protected VerifyCustomPresenter presenter;
    private VerifyCustomAdapter adapter;

    /**
     * Built only by the sure button; onSure and startPayFlow read it, so neither may run before
     * that press.
     */
    private BaseVerifyBean baseVerifyBean;//下单所用的认证信息

    private List<VerifyAmountCustomBean> itemList;//返回的列表，备份
    /**
     * The confirm dialog; it is dismissed on payment success, on password entry, on the state
     * dialog's sure and on onCancel3.
     */
    private ConfirmPayDialog dialog;
    /**
     * Set only in onPreOrderCreated; once non-null, startPayFlow skips creating another pre-order,
     * and a non-empty value changes the result reported on back navigation.
     */
    private String orderCode;//订单编号
    /**
     * Written by showStateDialog and read by onClickStateDialogSure to choose between resuming
     * payment and going back.
     */
    private boolean goPayOnSure = true;
    protected String isNewGraduate;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys written here must match those read in onRestoreInstanceState.
        outState.putSerializable("customNewItemBean", customNewItemBean);
        outState.putSerializable("itemList", (Serializable) itemList);
        outState.putString("verifyName", verifyName);
        outState.putString("verifyCode", verifyCode);
        outState.putString("isNewGraduate", isNewGraduate);
        outState.putString("itemType", itemType);
        outState.putString("verifyTitle", verifyTitle);
        outState.putString("isFixed", isFixed);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(null != savedInstanceState){
            customNewItemBean = (VerifyCustomNewItemBean) savedInstanceState.getSerializable("customNewItemBean");
            itemList = (List<VerifyAmountCustomBean>) savedInstanceState.getSerializable("itemList");
            // Missing strings fall back to empty rather than null, so later TextUtils checks treat
            // them as empty.
            verifyName = savedInstanceState.getString("verifyName", "");
            verifyCode = savedInstanceState.getString("verifyCode", "");
            isNewGraduate = savedInstanceState.getString("isNewGraduate", "");
            itemType = savedInstanceState.getString("itemType", "");
            verifyTitle = savedInstanceState.getString("verifyTitle", "");
            isFixed = savedInstanceState.getString("isFixed", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_custom_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);

        recyclerView = (RecyclerView) findViewById(R.id.recy_verify_custom);
        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_verify_custom_name);
        moneyText = (TextView) findViewById(R.id.tv_verify_custom_money);
        msgText = (TextView) findViewById(R.id.tv_custom_verify_msg);
        sureButton = (Button) findViewById(R.id.btn_verify_custom_sure);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.verify_custom_multiple_status_view);
        topImage = (ImageView) findViewById(R.id.iv_verify_custom_new_top);

        nameEdit.setMyOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setToolbarTitle(verifyTitle);
        // The presenter is fed the home authorize data first, then either a code to load by or the
        // ready list, and finally the custom item that showVerifyList reads back.
        presenter = new VerifyCustomPresenter(this,this);

        presenter.setAuthenBean(authorizeBean);//把首页认证配置信息设置进实体类
        presenter.setHomeIndexConfigs(authorizeList);//把首页可认证的信息列表设置进实体类
        if (configBean == null) {//首页类型4-6只带itemType，按类型加载配置
            presenter.setVerifyCode(itemType);
        } else {
            presenter.setVerifyAmounts(configBean.getQueryList());//把首页获得的认证等信息列表设置进实体类
        }

        presenter.setCustomItem(customNewItemBean);//把首页自定义类型的信息实体设置进实体类

        GridLayoutManager manager = new GridLayoutManager(this,3);//每行三个标签
        recyclerView.setLayoutManager(manager);
        // The home config's list is used only when non-empty; otherwise five blank beans fill the
        // grid, and showVerifyList replaces them through setItems when the presenter has a list.
        if (configBean != null && configBean.getQueryList()!=null && configBean.getQueryList().size()>0){
            adapter = new VerifyCustomAdapter(configBean.getQueryList(), this,presenter);
        }else {
            //假数据
            List<VerifyAmountCustomBean> customBeanList = new ArrayList<>();
            customBeanList.add(0, new VerifyAmountCustomBean());
            customBeanList.add(1, new VerifyAmountCustomBean());
            customBeanList.add(2, new VerifyAmountCustomBean());
            customBeanList.add(3, new VerifyAmountCustomBean());
            customBeanList.add(4, new VerifyAmountCustomBean());
            adapter = new VerifyCustomAdapter(customBeanList,this,presenter);
        }
        recyclerView.setAdapter(adapter);

        // Runs once with whatever the presenter holds now; when only itemType was given the list
        // may still be empty, so the status view shows empty until this runs again.
        showVerifyList();

        // The activity fills all six parameters, as it implements PaymentView and the dialog
        // listener interfaces the helper calls back.
        paymentHelper = new PaymentPresenter(this, this, this, this, this, this);
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if(bundle!=null){
            // The default title applies only when the extra is absent.
            verifyTitle = bundle.getString("verifyTitle", getResources().getString(R.string.string_verify_custom_title));
            configBean = (VerifyIndexConfigBean) bundle.getSerializable("configBean");
            verifyName = bundle.getString("verifyName");
            verifyCode = bundle.getString("verifyCode");
            isNewGraduate = bundle.getString("isNewGraduate");

            authorizeBean = (HomeIndexConfigAuthorizeBean) bundle.getSerializable("configAuthorizeBean");
            authorizeList = (List<HomeIndexConfigBean>) bundle.getSerializable("authorizeList");
            customNewItemBean = (VerifyCustomNewItemBean) bundle.getSerializable("customNewItemBean");

            // With configBean present, its itemType and isFixed override the extras; without it,
            // itemType comes from the extras and isFixed keeps its current value.
            itemType = configBean != null ? configBean.getItemType() : bundle.getString("itemType");
            isFixed = configBean != null ? configBean.getIsFixed() : isFixed;

            num = bundle.getInt("num");
            hint = bundle.getString("hint");
        }
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_verify_custom_sure:
                if (isLogin() && isAuthenSuccess()) {//登录后才跳转认证页，则要先判断是否已登录
                    if (presenter.checkInputValid(verifyName, verifyCode)) {
                        // Starting from a fresh list stops repeated presses from stacking beans
                        // from earlier attempts; the grid's current selection is then stored.
                        presenter.setVerifyList(new ArrayList<>());
                        presenter.setAmountList(adapter.getSelectedItems());
                        baseVerifyBean = new BaseVerifyBean();
                        isFixed = "0";//覆盖配置中的isFixed值

                        // Since isFixed is now "0", the branch depends only on whether "0" equals
                        // Constants.switchOff or switchOn; a match with neither ends in the
                        // data-error toast and no dialog.
                        if (TextUtils.equals(isFixed, Constants.switchOff)){//自定义类型，需选择多个认证类型
                            // A single selected type shows the type toast and returns before any
                            // dialog opens.
                            if (presenter.collectVerifyTypes()!=null && presenter.collectVerifyTypes().size()>1){//确保所选类型在两个以上
                                baseVerifyBean.setBaseVerifyCode(presenter.getVerifyTypesString());//类型编码
                                baseVerifyBean.setBaseVerifyCodeList(presenter.collectVerifyTypes());
                                baseVerifyBean.setBaseVerifyTitleList(presenter.collectVerifyItems());//类型标签
                                baseVerifyBean.setBaseVerifyName(verifyName+verifyTitle);//设置名称等
                                presenter.getVerifyList().add(baseVerifyBean);
                            }else {
                                showToast(getResources().getString(R.string.string_custom_verify_type));
                                return;
                            }
                        }else if (TextUtils.equals(isFixed, Constants.switchOn)){//固定类型，只有一个类型编码
                            // The code list holds only this screen's itemType and the title list
                            // only verifyTitle, whatever the grid selection, while the code string
                            // still comes from the presenter.
                            baseVerifyBean.setBaseVerifyCode(presenter.getVerifyTypesString());
                            List<String> codeList = new ArrayList<>();
                            codeList.add( itemType);//把当前类型编码添加进列表
                            baseVerifyBean.setBaseVerifyCodeList(codeList);//类型编码
                            List<String> baseVerifyTitleList = new ArrayList<>();
                            baseVerifyTitleList.add(verifyTitle);
                            baseVerifyBean.setBaseVerifyTitleList(baseVerifyTitleList);//类型标签

                            baseVerifyBean.setBaseVerifyName(verifyName+verifyTitle);//设置名称等
                            presenter.getVerifyList().add(baseVerifyBean);//设置认证等列表信息
                        }else {
                            showToast(getResources().getString(R.string.string_data_error));
                            return;
                        }

                        // True only when num is exactly 1, so num 3 gives false; the dialog also
                        // receives the price multiplied by num as text.
                        boolean onceOnly = false;
                        if (num == 1){
                            onceOnly = true;
                        }else {
                            onceOnly = false;
                        }

                        dialog = new ConfirmPayDialog(mContext, onceOnly, verifyName, verifyTitle,
                                presenter.getPrice() * num + "", hint);
                        dialog.setOnSureListener(this);
                        dialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showVerifyList() {
        // Nothing is shown or changed when the presenter has no custom item.
        customNewItemBean = presenter.getCustomItem();
        if (customNewItemBean!=null) {
            if (!TextUtils.isEmpty(customNewItemBean.getVerifyTitle())){
                verifyTitle = customNewItemBean.getVerifyTitle();
                setToolbarTitle(verifyTitle);
            }

            itemList = presenter.getVerifyAmounts();
            if (null != itemList && itemList.size() > 0) {
                mMultipleStatusView.showContent();
                adapter.setItems(itemList);

                // Non-fixed types show the sum the presenter computes over itemList; fixed types
                // show the configured amount from configBean, or from the custom item when
                // configBean is null.
                if (TextUtils.equals(isFixed, Constants.switchOff)){
                    presenter.showPriceWithCount(presenter.sumVerifyAmounts(itemList)+"", moneyText, "", num);
                }else {
                    presenter.showPriceWithCount(configBean != null ? configBean.getVerifyAmount() : customNewItemBean.getVerifyAmount(), moneyText, "", num);
                }

                // The top image is replaced only when configBean carries a non-empty inner URL;
                // the given drawable is the fallback while loading.
                if (null != configBean && !TextUtils.isEmpty(configBean.getItemInnerUrl())) {
                    ImageLoader.getInstance().displayUrl(configBean.getItemInnerUrl(), topImage, R.drawable.icon_verify_custom_top_default);
                }
            } else {
                mMultipleStatusView.showEmpty();
            }
        }
    }

    @Override
    public void showLoading() {
        mMultipleStatusView.showLoading();
    }

    @Override
    public void showNoNetwork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showFailure() {
        mMultipleStatusView.showError();
    }

    /**
     * Retrying after a network error reloads by itemType, the same path initData takes when
     * configBean is null.
     */
    @Override
    public void onNoNetWorkloading() {
        presenter.setVerifyCode(itemType);
    }

    @Override
    public void showToast(String msg) {
        // Empty messages are dropped, so callers may pass resource text that can be empty.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(VerifyCustomActivity.this, msg);
        }
    }

    @Override
    public void onPreOrderCreated(VerifyPreOrderBean.VerifyPreOrderItem item) {
        // Keeping the code lets startPayFlow reuse this order instead of creating another
        // pre-order.
        orderCode = item.getOrderCode();
        paymentHelper.showPwdDialog();
    }

    @Override
    public void onPayStart(String orderMoney) {
        // Prefers the amount supplied by the payment step and falls back to the presenter's price
        // when it is empty.
        if (!TextUtils.isEmpty(orderMoney)){
            paymentHelper.showNoticeDialog(orderMoney);
        }else if (!TextUtils.isEmpty(presenter.getPrice() + "")){
            paymentHelper.showNoticeDialog(presenter.getPrice() + "");
        }else {
            showToast(mContext.getResources().getString(R.string.string_data_exception));
        }
    }

    @Override
    public void onPaymentSuccess() {
        // Cache is notified before any dialog handling, so listeners learn of the payment even if
        // the tip dialog fails to show.
        Cache.notifyChanged(297, 0);

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Constants.stepOne and eventCode1003 get one tip message; every other itemType gets the
        // finished-order message.
        if (TextUtils.equals(itemType, Constants.stepOne) || TextUtils.equals(itemType, Constants.eventCode1003)){
            paymentHelper.showTipDialog(getResources().getString(
                    R.string.string_dialog_order_wait_colleague_finish));
        }else {
            paymentHelper.showTipDialog(getResources().getString(
                    R.string.string_dialog_order_finish_title));
        }
    }

    @Override
    public void onPayCancel() {
        paymentHelper.showPwdDialog();
    }

    @Override
    public void showStateDialog(boolean isSuccess, boolean hasSureBtn, String string) {
        // On success with a sure button, that button resumes payment via this listener; without
        // one it only leads back. goPayOnSure records which was shown, and a non-success result
        // goes straight to startPayFlow.
        if (isSuccess){
            if (hasSureBtn){
                goPayOnSure = true;
                paymentHelper.showAccountDialog(string, getString(R.string.string_dialog_sure), true, this);
            }else {
                goPayOnSure = false;
                paymentHelper.showAccountDialog(string, getResources().getString(
                        R.string.string_know_dialog), false, null);
            }
        }else {
            startPayFlow();
        }
    }


    @Override
    public void onSure2() {
        //跳转到充值页
        SkipActivity(this, RechargeActivity.class);
    }

    @Override
    public void onCancel2() {
    }

    @Override
    public void onForgetPassword() {
        SkipActivity(this, ChangePayPwdActivity.class);
    }

    @Override
    public void onClose() {
        openOrderList();
    }

    @Override
    public void onPasswordFinished(String payPwd) {
        // Both dialogs close before paying the order from onPreOrderCreated with the entered
        // password.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        paymentHelper.hidePwdDialog();
        paymentHelper.verifyPayOrder(orderCode, verifyCode, payPwd, itemType);
    }

    @Override
    public void onConfirm() {
        // 2009 and 1001 are the same result codes that onActivityResult forwards from request
        // 1005, so a parent screen sees them either way.
        setResult(2009);
        finish();
        ActivityStack.getInstance().finishAll(false);
    }

    @Override
    public void onCancel() {
        setResult(1001);
        finish();
    }

    private void openOrderList() {
        // The order list is opened with request code 1111, and onActivityResult finishes the
        // activity stack when it returns.
        Bundle bundle = new Bundle();
        bundle.putBoolean("closeAllActivity", true);
        SkipActivityForResult(this, MyOrderListActivity.class, bundle, 1111);
    }

    /**
     *  当有提示框，点击确定或者知道了按钮的回调
     */
    @Override
    public void onClickStateDialogSure() {
        // The confirm dialog closes first; the branch then follows the state dialog most recently
        // shown.
        if (dialog.isShowing()){
            dialog.dismiss();
        }

        if (goPayOnSure){
            startPayFlow();
        }else {
            onBackPressed();
        }
    }

    @Override
    public void onSure() {
        // Uses the ID number and the code string the sure button stored in baseVerifyBean.
        paymentHelper.checkGraduate3(verifyCode, baseVerifyBean.getBaseVerifyCode());
    }

    /**
     * 检查支付密码状态后下单或调起支付
     */
    private void startPayFlow(){
        // A missing preference defaults to "0", which the check below treats as no pay password
        // and sends to SetPayPwdActivity.
        String payPwdStatus = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("payPwdStatus", "0");
        String baseVerifyCode = baseVerifyBean.getBaseVerifyCode();
        if (TextUtils.equals(payPwdStatus, "0")){
            //未设置支付密码
            SkipActivity(this, SetPayPwdActivity.class);
        }else {
            // With no order yet, an empty code string shows the null toast instead of placing a
            // pre-order.
            if (orderCode != null) {
                paymentHelper.showPwdDialog();//直接调起支付密码框
            }else if (!TextUtils.isEmpty(baseVerifyCode)){
                paymentHelper.verifyPreOrder(verifyCode, itemType, baseVerifyCode);

            }else {
                showToast(getResources().getString(R.string.string_post_assessment_null));
            }
        }
    }

    @Override
    public void onClickLeftMenu() {
        // The result is set before the parent closes the screen so the caller receives it.
        setResultCode();
        super.onClickLeftMenu();
    }

    @Override
    public void onKeyDownListener(int keyCode, KeyEvent event) {
        setResultCode();
        super.onKeyDownListener(keyCode, event);
    }

    private void setResultCode(){
        // 2005 is reported once a pre-order exists from this screen, 2006 otherwise.
        if (!TextUtils.isEmpty(orderCode)){
            setResult(2005);
        }else {
            setResult(2006);
        }
    }

    @Override
    public void onCheckChanged(List<VerifyAmountCustomBean> list, int amount, boolean change) {
        if (!change) {
            // The parameter named amount is an index into the presenter's list: its parsed value
            // is subtracted when unchecked and added when checked, so a total of 50 with a 20 item
            // checked becomes 70.
            presenter.setTotalAmount(presenter.getTotalAmount() - presenter.parseAmount(presenter.getVerifyAmounts().get(amount)));
        } else {
            presenter.setTotalAmount(presenter.getTotalAmount() + presenter.parseAmount(presenter.getVerifyAmounts().get(amount)));
        }
        presenter.showPriceWithCount(presenter.getTotalAmount()+"", moneyText, "", num);
        // The adapter's current list replaces the stored selection used when the sure button
        // builds the order.
        presenter.setAmountList(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name and ID number are replaced even when the name comes back empty; then only the
        // field keeps its old text and a toast appears.
        if (requestCode == 0 && null != data) {//取回选择的姓名等信息
            verifyName = data.getStringExtra("verifyName");
            verifyCode = data.getStringExtra("verifyCode");
            isNewGraduate = data.getStringExtra("isNewGraduate");

            if (!TextUtils.isEmpty(verifyName)){
                nameEdit.setRtxt(verifyName);
            }else {
                showToast(getResources().getString(R.string.string_verify_code_null));
            }
        }

        // Only results 2005, 2009 and 1001 from request 1005 are forwarded to this screen's caller
        // with finish; other codes leave the screen open.
        if (requestCode == 1005){
            if (resultCode == 2005){
                setResult(2005);
                finish();
            }else if (resultCode == 2009){
                setResult(2009);
                finish();
            }else if (resultCode == 1001){
                setResult(1001);
                finish();
            }
        }

        if (requestCode == 1111){//订单列表返回
            ActivityStack.getInstance().finishAll(false);
        }
    }

    @Override
    public void onCancel3() {
        // The confirm dialog closes before finish, and no result is set here.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }
}
