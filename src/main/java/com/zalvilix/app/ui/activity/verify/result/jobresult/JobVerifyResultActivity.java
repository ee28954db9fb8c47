/*
 * Shows the list of work verification results. initView finds the views and builds the presenter.
 * eventBundle reads the codes and the name, so it has to run before initData uses them. initData
 * shows the name and then loads by orderCode, else by verifyCode, else shows a data error toast.
 * Presenter callbacks switch the status view between content, empty and no-network, and create the
 * adapter on the first non-empty list.
 */
package com.zalvilix.app.ui.activity.verify.result.jobresult;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.JobResultAdapter;
import com.zalvilix.app.entity.JobVerifyItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.util.List;

/**
 * 工作验证结果
 */
public class JobVerifyResultActivity extends BaseActivity implements JobVerifyResultView {
    private RecyclerView recyclerView;
    private JobVerifyPresenter presenter;
    private String orderCode, verifyName, verifyCode;
    private List<JobVerifyItemBean> items;
    private JobResultAdapter adapter;
    private MyTxtEditHorView nameEdit;

    @Override
    protected int getLayoutId() {
        // Reuses the education result layout, so the view ids below come from that shared layout.
        return R.layout.activity_education_verify_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isLoadImg = false;
        setToolbarTitle(getResources().getString(R.string.string_verify_job_result_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        recyclerView = (RecyclerView) findViewById(R.id.recy_education_result);
        // Assigns the status view field that every view method here depends on.
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.education_result_list_multiple_status_view);
        nameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_education_result_name);
        presenter = new JobVerifyPresenter(this, this);
    }

    @Override
    protected void eventBundle(Bundle savedInstanceState) {
        super.eventBundle(savedInstanceState);
        // A null bundle leaves the codes null, so initData reaches the data error toast.
        if (savedInstanceState != null){
            orderCode = savedInstanceState.getString("orderCode", "");
            verifyName = savedInstanceState.getString("verifyName", "");
            verifyCode = savedInstanceState.getString("verifyCode", "");
        }
    }

    @Override
    protected void initData() {
        nameEdit.setRtxtShow();
        if (!TextUtils.isEmpty(verifyName)){
            nameEdit.setRtxt(verifyName);
        }
        // orderCode wins when both codes are present.
        if (!TextUtils.isEmpty(orderCode)){
            presenter.loadVerifyResult(orderCode);
            return;
        }
        if (!TextUtils.isEmpty(verifyCode)){
            presenter.loadMyResult(verifyCode);
            return;
        }
        // Only reached when both codes are empty, and then no request is made.
        showToast(getResources().getString(R.string.string_data_exception));
    }


    @Override
    public void onNoNetWorkloading() {
        // Retry reruns initData and so sends the same request again.
        initData();
    }

    @Override
    public void showNoNetwork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showToast(String msg) {
        // Null or empty text is ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)){
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void showJobList() {
        // Takes the model's list through the presenter after a successful load.
        items = presenter.getItems();
        if (items != null && items.size() > 0){
            mMultipleStatusView.showContent();
            // Built once; later loads pass the new list to setItems.
            if (adapter == null){
                adapter = new JobResultAdapter(this, items, presenter);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.setItems(items);
            }
        }else{
            // A null or empty list shows the empty state.
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_no_data));
        }
    }

    @Override
    public void showContent() {
        mMultipleStatusView.showContent();
    }
}
