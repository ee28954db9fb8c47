/*
 * Screen where the user picks one verification item from a two-column grid, chooses a subject
 * through the name field and moves on to payment. initData creates the presenter, binds the
 * adapter to the presenter's item list and starts loadConfig. The presenter's callbacks then drive
 * showVerifyList and the status-view states. Clicking an item records its type and shows its
 * price. Tapping the name field calls presenter.openAuthorization, and a requestCode 0 result
 * supplies the name and code. The confirm button validates all three values and hands a one-entry
 * verify list to the payment flow, whose requestCode 1005 result may close this screen.
 */
package com.zalvilix.app.ui.activity.verifyaccurate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.VerifyAccurateAdapter;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.VerifyAllAmountBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyAccurateActivity extends BaseActivity implements VerifyAccurateAdapter.OnItemClickListener, VerifyAccurateView {
    private RecyclerView recyclerView;
    private MyTxtEditHorView nameEdit;
    private TextView moneyText;
    private Button sureButton;

    private VerifyAccurateAdapter adapter;
    private VerifyAccuratePresenter presenter;

    /**
     * verifyName and verifyCode are set only by the requestCode 0 result, and verifyType only by
     * onItemClick. All three stay null until then, and validate rejects any that is empty.
     */
    private String verifyName;
    protected String verifyCode;
    private String verifyType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_accurate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_verify_accurate_title));

        recyclerView = (RecyclerView) findViewById(R.id.recy_accurate_view);
        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_verify_accurate_name);
        moneyText = (TextView) findViewById(R.id.tv_verify_accurate_money);
        sureButton = (Button) findViewById(R.id.btn_verify_accurate_sure);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.verify_accurate_multiple_status_view);

        nameEdit.setMyOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // recyclerView is dereferenced below, so initView must already have bound the views.
        presenter = new VerifyAccuratePresenter(this, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter starts with the model's current, empty list. A successful load replaces that
        // list with a new one, which is why showVerifyList hands presenter.getItems() to the
        // adapter again.
        adapter = new VerifyAccurateAdapter(presenter.getItems(), this, presenter);
        recyclerView.setAdapter(adapter);

        // Started only after presenter and adapter exist, because its success path ends in
        // showVerifyList, which uses the adapter.
        presenter.loadConfig();
    }


    @Override
    public void onItemClick(VerifyAllAmountBean.VerifyAllAmountItem item, int position) {
        if (item != null) {
            // An item with an empty type keeps the previously chosen verifyType. An empty amount
            // leaves the shown price unchanged.
            if (!TextUtils.isEmpty(item.getVerifyType())) {
                verifyType = item.getVerifyType();
            }
            if (!TextUtils.isEmpty(item.getVerifyAmount())) {
                //展示价格
                presenter.showPriceWithCount(item.getVerifyAmount(), moneyText, "", 1);
            }
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // Retries the same config request that initData started.
        presenter.loadConfig();
    }

    @Override
    public void showVerifyList() {
        mMultipleStatusView.showContent();
        adapter.setItems(presenter.getItems());
    }

    @Override
    public void showToast(String toastText) {
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.showToast(this, toastText);
        }
    }

    @Override
    public void showLoading() {
        // The presenter calls this for server-side and data errors, so it switches the status view
        // to its error layout.
        mMultipleStatusView.showError();
    }

    @Override
    public void showNoNetwork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showFailure() {
        // Reached on HTTP errors; it reuses the no-network layout, the same one showNoNetwork
        // shows.
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    protected void onClickView(int vId) {
        switch (vId) {
            case R.id.tedit_verify_accurate_name:
                // Both actions run only when BaseActivity's isLogin() and isAuthenSuccess() are
                // true; otherwise the click does nothing here.
                if (isLogin() && isAuthenSuccess()) {
                    presenter.openAuthorization(this);
                }
                break;
            case R.id.btn_verify_accurate_sure:
                if (isLogin() && isAuthenSuccess()) {
                    if (presenter.validate(verifyName, verifyCode, verifyType)) {
                        // A fresh list replaces any list left from an earlier confirm, so the
                        // payment screen receives exactly one entry.
                        presenter.setVerifyList(new ArrayList<BaseVerifyBean>());
                        BaseVerifyBean bean = new BaseVerifyBean();
                        bean.setBaseVerifyCode(verifyCode);
                        // The display name joins the chosen name with the type's title from
                        // getTitle, for example the name followed by the job title when verifyType
                        // equals Constants.eventCode1002.
                        bean.setBaseVerifyName(verifyName + presenter.getTitle(verifyType));
                        presenter.getVerifyList().add(bean);
                        // presenter.getPrice() fills both price arguments.
                        presenter.openConfirmPayment(this, verifyName, presenter.getPrice(), presenter.getPrice(), verifyType, (Serializable) presenter.getVerifyList(), verifyCode);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty verifyName is only toasted and the name field keeps its old text, although
        // verifyName and verifyCode have already been overwritten.
        if (requestCode == 0 && data != null) {
            verifyName = data.getStringExtra("verifyName");
            verifyCode = data.getStringExtra("verifyCode");
            if (!TextUtils.isEmpty(verifyName)) {
                nameEdit.setRtxt(verifyName);
            } else {
                showToast(getResources().getString(R.string.string_data_exception));
            }
        } else if (requestCode == 1005) {
            // For requestCode 1005 the result code decides: 2005 just closes, 2009 closes with
            // result 2010, and 1001 closes and passes 1001 on. Any other code keeps this screen
            // open.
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
