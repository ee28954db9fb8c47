/*
 * Screen for ordering a verification package: it lists the package's items in one column, shows
 * the package price and sends a single combined order to payment. initData builds the presenter
 * and adapter and calls showBasicInfo, which turns checking off and loads the overall config. On
 * success, showVerifyList refreshes the adapter, stores the item types as verifyCode and shows the
 * price from getVerifyValue. The protected hooks getVerifyCode, getVerifyValue, getTitleText and
 * showBasicInfo let a subclass change the package code, price, title and loading step. A
 * requestCode 0 result supplies the name and type, and the requestCode 1005 payment result may
 * close the screen.
 */
package com.zalvilix.app.ui.activity.verifyall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.VerifyAllAdapter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.VerifyAllAmountBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerifyAllActivity extends BaseActivity implements VerifyAllAdapter.OnCheckChangedListener, VerifyAllView {
    protected RecyclerView recyclerView;
    protected MyTxtEditHorView nameEdit;
    protected TextView moneyText;
    protected TextView overallText;
    protected TextView itemText;
    private Button sureButton;

    protected VerifyAllAdapter adapter;
    protected VerifyAllPresenter presenter;

    /**
     * verifyName and verifyType come from the requestCode 0 result. verifyCode does not come from
     * there; it is the item-type list that showVerifyList builds.
     */
    protected String verifyName;
    private String verifyCode;
    protected String verifyType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_all;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_verify_all_title));

        recyclerView = (RecyclerView) findViewById(R.id.recy_verify_all);
        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_verify_all_name);
        moneyText = (TextView) findViewById(R.id.tv_verify_all_money);
        overallText = (TextView) findViewById(R.id.tv_all_verify_msg);
        itemText = (TextView) findViewById(R.id.tv_all_verify_msg_item);
        sureButton = (Button) findViewById(R.id.btn_verify_all_sure);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.verify_all_multiple_status_view);

        nameEdit.setMyOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new VerifyAllPresenter(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with the model's empty list; showVerifyList gives it the replacement
        // list after a successful load.
        adapter = new VerifyAllAdapter(this, presenter.getItems(), this, presenter);
        recyclerView.setAdapter(adapter);

        showBasicInfo();
    }

    /**
     * Checking is turned off before the overall config loads, and the price shown afterwards comes
     * from getVerifyValue rather than from per-item totals.
     */
    protected void showBasicInfo() {
        overallText.setText(getResources().getString(R.string.string_basic_verify_msg));
        itemText.setVisibility(View.GONE);
        adapter.setCheckable(false);
        presenter.loadOverallConfig();
    }

    /**
     * Package code passed to openVerifyStatus and used as the only entry of the order bean's code
     * list.
     */
    protected String getVerifyCode() {
        return Constants.stepOne;
    }

    /**
     * Price string shown once the list loads; here it is the overall amount from the last
     * successful load.
     */
    protected String getVerifyValue() {
        return presenter.getOverallAmount();
    }

    /**
     * Used both as the single entry of the bean's title list and as the suffix of its display
     * name.
     */
    protected String getTitleText() {
        return getResources().getString(R.string.string_verify_all_title);
    }

    @Override
    public void onNoNetWorkloading() {
        presenter.loadOverallConfig();
    }

    @Override
    public void showToast(String toastText) {
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.showToast(this, toastText);
        }
    }

    @Override
    public void showVerifyList() {
        mMultipleStatusView.showContent();
        // After the adapter gets the new list, verifyCode becomes that list's types in
        // List.toString form, for example [A, B].
        adapter.setItems(presenter.getItems());
        //更新最小验证套餐价格、code
        verifyCode = presenter.getVerifyTypesJson();
        //更新显价格
        presenter.showPriceWithCount(getVerifyValue(), moneyText, "", 1);
    }

    @Override
    public void showLoading() {
        // The presenter calls this on server-side and data errors.
        mMultipleStatusView.showError();
    }

    @Override
    public void showNoNetwork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showFailure() {
        // HTTP failures reuse the no-network layout.
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    protected void onClickView(int vId) {
        switch (vId) {
            case R.id.tedit_verify_all_name:
                // Only logged-in, authenticated users reach the status screen; no extra argument
                // is passed.
                if (isLogin() && isAuthenSuccess()) {
                    presenter.openVerifyStatus(this, getVerifyCode(), null);
                }
                break;
            case R.id.btn_verify_all_sure:
                if (isLogin() && isAuthenSuccess()) {
                    if (presenter.validate(verifyName, verifyType)) {
                        // verifyCode is empty when no load has succeeded or the loaded list was
                        // empty. A list whose items all lack types still yields [] and passes this
                        // check.
                        if (TextUtils.isEmpty(verifyCode)) {
                            showToast(getResources().getString(R.string.string_data_error_retry));
                            return;
                        }
                        presenter.setVerifyList(new ArrayList<BaseVerifyBean>());
                        // The bean carries the joined type list as its code, getVerifyCode() as
                        // its only code-list entry, getTitleText() as its only title, and the name
                        // plus that title. It is also the single entry of the fresh verify list.
                        BaseVerifyBean bean = new BaseVerifyBean();
                        bean.setBaseVerifyCode(verifyCode);
                        List<String> list = new ArrayList<>();
                        list.add(getVerifyCode());
                        bean.setBaseVerifyCodeList(list);
                        bean.setBaseVerifyTitleList(Arrays.asList(getTitleText()));
                        bean.setBaseVerifyName(verifyName + getTitleText());
                        presenter.getVerifyList().add(bean);
                        // Unlike the accurate screen, the bean itself is passed along with
                        // verifyType, and getPrice() fills both price arguments.
                        presenter.openConfirmPaymentWithBean(this, verifyName, presenter.getPrice(), presenter.getPrice(), getVerifyCode(), bean, verifyType);
                    }
                }
                break;
        }
    }

    /**
     * The amount is read from presenter.getItems() at position, not from the items argument, so
     * position must index the presenter's list. Unchecking subtracts and checking adds: a total of
     * 30 with an item priced 12.5 becomes 17.5 when that item is unchecked. showAmount then
     * redraws the label.
     */
    @Override
    public void onCheckChanged(List<VerifyAllAmountBean.VerifyAllAmountItem> items, int position, boolean isChecked) {
        //更新最小验证套餐价格、code
        if (!isChecked) {
            //减去该验证项
            presenter.setTotalAmount(presenter.getTotalAmount() - presenter.parseAmount(presenter.getItems().get(position)));
        } else {
            //增加该验证项
            presenter.setTotalAmount(presenter.getTotalAmount() + presenter.parseAmount(presenter.getItems().get(position)));
        }
        //更新显价格
        presenter.showAmount(moneyText, presenter.getTotalAmount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here the verifyCode extra is stored in verifyType. An empty name is only toasted,
        // although both fields have already been overwritten.
        if (requestCode == 0 && data != null) {
            verifyName = data.getStringExtra("verifyName");
            verifyType = data.getStringExtra("verifyCode");
            if (!TextUtils.isEmpty(verifyName)) {
                nameEdit.setRtxt(verifyName);
            } else {
                showToast(getResources().getString(R.string.string_data_exception));
            }
        } else if (requestCode == 1005) {
            // Same mapping as the accurate screen: 2005 closes, 2009 closes with 2010, 1001 closes
            // passing 1001, and other codes keep the screen open.
            if (resultCode == 2005) {
                finish();
            } else if (resultCode == 2009) {
                setResult(2010);
                finish();
            } else if (resultCode == 1001) {
                setResult(1001);
                finish();
            }
        }
    }
}
