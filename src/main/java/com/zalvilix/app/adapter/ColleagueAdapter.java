/*
 * Lists colleague verification results, one row per bean, each drawn by a ColleagueItemView put
 * into display-only mode. The adapter sets only each row's title, built from a prefix string plus
 * the entry of Constants.chineseNumerals at that position. Filling in the rest of the row is
 * handed to the presenter's bindColleague with the bean at the same position.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.ColleagueItemBean;
import com.zalvilix.app.ui.activity.verify.result.colleagueresult.ColleagueVerifyPresenter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.ColleagueItemView;

import java.util.List;

public class ColleagueAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ColleagueItemBean> items;
    private ColleagueVerifyPresenter listener;

    public ColleagueAdapter(Context context, List<ColleagueItemBean> items, ColleagueVerifyPresenter listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setItems(List<ColleagueItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ColleagueHolder holder = new ColleagueHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_colleague_verify_result, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null && items.size() > 0) {
            ((ColleagueHolder) holder).getItemView().setOnlyShow();
            // Positions past the end of the numeral table get the bare prefix. With a table of
            // length n, for example, positions 0 to n-1 get a suffix and position n shows only the
            // prefix.
            if (position < Constants.chineseNumerals.length) {
                ((ColleagueHolder) holder).getItemView().setTvItemTitle(context.getResources().getString(R.string.string_verify_workmate_title) + Constants.chineseNumerals[position]);
            } else {
                ((ColleagueHolder) holder).getItemView().setTvItemTitle(context.getResources().getString(R.string.string_verify_workmate_title));
            }
            // The presenter fills the row's content from the bean at this position.
            listener.bindColleague(((ColleagueHolder) holder).getItemView(), items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null here, or this call throws.
        return items.size();
    }

    class ColleagueHolder extends RecyclerView.ViewHolder {
        ColleagueItemView colleagueView;

        public ColleagueHolder(View itemView) {
            super(itemView);
            this.colleagueView = (ColleagueItemView) itemView.findViewById(R.id.colleague_result);
        }

        public ColleagueItemView getItemView() {
            return colleagueView;
        }
    }
}
