/*
 * Shows the colleague check results for one person as a list of colleague rows. The codes and name
 * come from the start bundle. initData then loads either the check's result by order code or the
 * user's own result by verify code, and the presenter answers through the ColleagueVerifyView
 * methods here. An inherited multiple status view switches between content, empty, error and
 * no-network states, and onNoNetWorkloading runs the same load again.
 */
package com.zalvilix.app.ui.activity.verify.result.colleagueresult;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.ColleagueAdapter;
import com.zalvilix.app.entity.ColleagueItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.util.List;

/**
 * <p>Title: 同事预审结果 </p>
 * <p/>
 * <p>Description: 同事预审结果 {@link #verifyCode}我的调查编号 {@link #orderCode}队员调查的编号 {@link #verifyName}被查询人姓名 </P>
 */

public class ColleagueVerifyResultActivity extends BaseActivity implements ColleagueVerifyView {

    private RecyclerView recyclerView;

    private MyTxtEditHorView nameEdit;

    private ColleagueVerifyPresenter presenter;

    /**
     * Same list object the model holds; refreshed each time showColleagues runs.
     */
    private List<ColleagueItemBean> colleagues;

    private String orderCode;
    private String verifyName;
    private String verifyCode;

    private ColleagueAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_verify_result;
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void showNoNetwork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showColleagues() {
        colleagues = presenter.getColleagues();
        // A null list, which a success response can carry, or an empty list shows the empty page.
        if (colleagues != null && colleagues.size() > 0) {
            mMultipleStatusView.showContent();
            // The adapter and layout manager are made once; later loads only swap the items.
            if (adapter == null) {
                adapter = new ColleagueAdapter(this, colleagues, presenter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(colleagues);
            }
        } else {
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_no_data));
        }
    }

    @Override
    public void showError() {
        mMultipleStatusView.showError();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isLoadImg = false;
        setToolbarTitle(getResources().getString(R.string.string_verify_workmate_result_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);

        recyclerView = (RecyclerView) findViewById(R.id.recy_education_result);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.education_result_list_multiple_status_view);

        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_education_result_name);

        presenter = new ColleagueVerifyPresenter(this, this);
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            // Missing keys default to empty, so the emptiness checks in initData treat them as not
            // given.
            orderCode = bundle.getString("orderCode", "");
            verifyName = bundle.getString("verifyName", "");
            verifyCode = bundle.getString("verifyCode", "");
        }
    }

    @Override
    protected void initData() {
        nameEdit.setRtxtShow();
        if (!TextUtils.isEmpty(verifyName)) {
            nameEdit.setRtxt(verifyName);
        }
        // orderCode wins: with both codes set, only the order code result is loaded.
        if (!TextUtils.isEmpty(orderCode)) {
            /*预审结果信息*/
            presenter.loadColleagueVerifyResult(orderCode);
        } else if (!TextUtils.isEmpty(verifyCode)) {
            /*我的调查信息*/
            presenter.loadMyColleagueResult(verifyCode);
        } else {
            // With neither code there is no request, so the status view is left as it is.
            showToast(getResources().getString(R.string.string_data_exception));
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // Reloading repeats the same code choice as the first load.
        initData();
    }
}
