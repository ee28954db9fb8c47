/*
 * Lists education verification results in a RecyclerView, one EducationItemView per
 * EducationItemBean. The adapter only prepares each row as a read-only, numbered entry. Filling in
 * the bean's fields is left to EducationVerifyPresenter.bindItem, so the presenter and this
 * adapter must agree on the row view type. setItems replaces the list and redraws all rows.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.EducationItemBean;
import com.zalvilix.app.ui.activity.verify.result.educationresult.EducationVerifyPresenter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.EducationItemView;

import java.util.List;

public class EducationResultAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EducationItemBean> items;
    /**
     * Named listener, but used only to bind bean data into each row view.
     */
    private EducationVerifyPresenter listener;

    public EducationResultAdapter(Context context, List<EducationItemBean> EducationItemBeans, EducationVerifyPresenter listener) {
        this.context = context;
        this.items = EducationItemBeans;
        this.listener = listener;
    }

    public void setItems(List<EducationItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EducationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_verify_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Rows are configured only while the list holds at least one entry.
        if (items != null && items.size() > 0) {
            ((EducationViewHolder) holder).getEducationView().setOnlyShow();
            ((EducationViewHolder) holder).getEducationView().setTv_education_itemVisible(true);
            // The title suffix comes from Constants.chineseNumerals by position: row 0 gets the
            // title string plus element 0. A position past the array's end gets the bare title
            // instead of an out-of-range read.
            if (position < Constants.chineseNumerals.length) {
                ((EducationViewHolder) holder).getEducationView().setTv_education_item(context.getResources().getString(R.string.string_verify_education_title) +
                        Constants.chineseNumerals[position]);
            } else {
                ((EducationViewHolder) holder).getEducationView().setTv_education_item(context.getResources().getString(R.string.string_verify_education_title));
            }

            // Runs after the header is set, so the presenter receives a view already in
            // display-only mode with its numbered title.
            listener.bindItem(((EducationViewHolder) holder).getEducationView(),items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's EducationItemView, looked up once by id, so binding avoids repeated
     * findViewById calls.
     */
    class EducationViewHolder extends RecyclerView.ViewHolder {
        EducationItemView educationView;

        public EducationViewHolder(View view) {
            super(view);
            educationView = (EducationItemView) view.findViewById(R.id.education_result);
        }

        public EducationItemView getEducationView() {
            return educationView;
        }
    }
}
