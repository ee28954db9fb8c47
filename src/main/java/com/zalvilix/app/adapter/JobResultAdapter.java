/*
 * Shows job verification results in a RecyclerView, one JobItemView per JobVerifyItemBean. Each
 * bound row is switched to display-only mode and given a numbered header.
 * JobVerifyPresenter.bindItem then fills in the bean's data. setItems replaces the list and
 * refreshes every row.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.JobVerifyItemBean;
import com.zalvilix.app.ui.activity.verify.result.jobresult.JobVerifyPresenter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.JobItemView;

import java.util.List;

public class JobResultAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<JobVerifyItemBean> items;
    /**
     * Used only for its bindItem method, which writes a bean into a row view.
     */
    private JobVerifyPresenter listener;

    public JobResultAdapter(Context context, List<JobVerifyItemBean> jobItemBeen, JobVerifyPresenter listener) {
        this.context = context;
        this.items = jobItemBeen;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_verify_result, parent, false));
    }

    public void setItems(List<JobVerifyItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Binding happens only while the list holds at least one item.
        if (items != null && items.size() > 0) {
            ((JobViewHolder) holder).getJobItemView().setOnlyShow();
            // The header is the job title string plus Constants.chineseNumerals[position], so
            // position 1 gets element 1. Positions beyond the array keep only the title.
            if (position < Constants.chineseNumerals.length) {
                ((JobViewHolder) holder).getJobItemView()
                        .setTvJobItem(context.getResources().getString(R.string.string_verify_job_title) +
                                Constants.chineseNumerals[position]);
            } else {
                ((JobViewHolder) holder).getJobItemView()
                        .setTvJobItem(context.getResources().getString(R.string.string_verify_job_title));
            }
            // The presenter receives the view after it is already in display-only mode with its
            // header set.
            listener.bindItem(((JobViewHolder) holder).getJobItemView(),items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the JobItemView found once by id per inflated row.
     */
    class JobViewHolder extends RecyclerView.ViewHolder {
        JobItemView jobItemView;

        public JobViewHolder(View view) {
            super(view);
            jobItemView = (JobItemView) view.findViewById(R.id.job_result);
        }

        public JobItemView getJobItemView() {
            return jobItemView;
        }
    }
}
