/*
 * Lets the user pick categories from a flowing grid and returns the picks to the caller. Earlier
 * picks arrive in the launch bundle under "categoeyList" and are preselected when the adapter is
 * first built. Adapter selection changes and label removals keep selectedList, the WrapLayout
 * labels, the coloured count and the hint in step. Tapping the toolbar's right item puts
 * selectedList into the result under "CategoryItemList" and closes the screen.
 */
package com.zalvilix.app.ui.activity.mine.categoey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.CategoryAdapter;
import com.zalvilix.app.entity.CategoryItemBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.FlowWrapLayoutManager;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.WrapLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的体系
 */

public class MyCategoeyActivity extends BaseActivity implements CategoryAdapter.OnCategorySelectListener, CategoeyView, WrapLayout.WrapLayoutListener {
    private TextView numberText;
    private TextView numberHintText;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private WrapLayout labelLayout;
    private List<CategoryItemBean> categoryList;
    /**
     * Starts empty so the count and the adapter checks work when no bundle supplies earlier picks.
     */
    private List<CategoryItemBean> selectedList = new ArrayList<>();

    private CategoeyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_categoey;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarTitle(getResources().getString(R.string.string_categoey_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitleRight(getResources().getString(R.string.string_finish),
                getResources().getColor(R.color.color_666666));

        labelLayout = (WrapLayout) findViewById(R.id.wrap_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_my_categoey_content);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.categoey_multiple_status_view);
        numberText = (TextView) findViewById(R.id.tv_categoey_number);
        numberHintText = (TextView) findViewById(R.id.tv_categoey_number_hint);

        labelLayout.setOnWrapLayoutListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {
        categoryList = new ArrayList<>();
        presenter = new CategoeyPresenter(this, this);
        mMultipleStatusView.showLoading();
        presenter.requestCategories();
        // Shows the starting count before the category list has loaded.
        presenter.showCount(numberText, selectedList.size());
    }

    /**
     * The hint is visible only while nothing is selected.
     */
    private void updateHint() {
        if (selectedList.size() > 0) {
            numberHintText.setVisibility(View.GONE);
        } else {
            numberHintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickRightMenu() {
        super.onClickRightMenu();
        //设置返回值
        Intent returnIntent = new Intent();
        returnIntent.putExtra("CategoryItemList", (Serializable) selectedList);
        // The result is set before onBackPressed so it is already in place when the activity
        // closes.
        setResult(RESULT_OK, returnIntent);
        onBackPressed();
    }

    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            // Unchecked cast. An explicit null under the key falls back to an empty list.
            selectedList = (List<CategoryItemBean>) bundle.get("categoeyList");
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }
        }

    }

    @Override
    public void showContent() {
        mMultipleStatusView.showContent();
        categoryList = presenter.getCategoryItems();
        // The first load builds the layout manager and adapter and applies the preselection. Later
        // loads only swap the data in with setCategories(list, false).
        if (adapter == null) {
            final FlowWrapLayoutManager layoutManager = new FlowWrapLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter(this, categoryList);
            adapter.setOnCategoryClickListener(this);
            // 初始化时设置之前选中的标签
            if (selectedList != null && selectedList.size() > 0) {
                adapter.setSelectedItems(selectedList);
            }
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setCategories(categoryList, false);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showLoading() {
        // showLoading and showEmpty both render the no-network state.
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showEmpty() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showError() {
        mMultipleStatusView.showError();
    }

    @Override
    public void showToast(String message) {
        // Empty messages are suppressed.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onLabelRemoved(int position) {
        // position indexes selectedList in label order, while the adapter is told the item's own
        // getPosition in the full list. Out-of-range positions are ignored, but the hint is still
        // refreshed.
        if ( selectedList != null && selectedList.size() > position) {
            adapter.setSelected(selectedList.get(position).getPosition(), false);
            selectedList.remove(position);
            labelLayout.setLables(selectedList);
            presenter.showCount(numberText, selectedList.size());
        }
        updateHint();
    }

    @Override
    public void onSelectionChanged(int position, List<CategoryItemBean> tempList) {
        // Adopts the adapter's list reference, so later removals in onLabelRemoved change that
        // same list.
        selectedList = tempList;
        labelLayout.setLables(selectedList);
        presenter.showCount(numberText, selectedList.size());
        updateHint();
    }

    @Override
    public void onSelectLimitReached() {
        showToast(getResources().getString(R.string.string_choose_categoey_over));
    }
}
