/*
 * Shows verification skill items in a RecyclerView, one SkillItemView per SkillItemBean, in
 * display-only mode. The adapter sets the numbered title itself and leaves filling the rest of
 * each view to SkillVerifyPresenter.bindSkillItem, so that presenter must be supplied. setSkills
 * swaps the list and refreshes.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.SkillItemBean;
import com.zalvilix.app.ui.activity.verify.result.skillresult.SkillVerifyPresenter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.SkillItemView;

import java.util.List;

public class SkillResultAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SkillItemBean> items;
    /**
     * Called unconditionally for every bound row, so it must not be null.
     */
    private SkillVerifyPresenter listener;

    public SkillResultAdapter(Context context, List<SkillItemBean> items, SkillVerifyPresenter listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setSkills(List<SkillItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkillResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_verify_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are only bound when the list holds items.
        if (items != null && items.size() > 0) {

            ((SkillResultViewHolder)holder).getSkillView().setOnlyShow();

            // the title gets a numeral suffix while one is available for the position
            if (position < Constants.chineseNumerals.length) {
                ((SkillResultViewHolder) holder).getSkillView().setTvSkillItem(context.getResources().getString(R.string.string_verify_skill_title) + Constants.chineseNumerals[position]);
            } else {
                ((SkillResultViewHolder) holder).getSkillView().setTvSkillItem(context.getResources().getString(R.string.string_verify_skill_title));
            }

            // The presenter fills the view's content from the bean at this position.
            listener.bindSkillItem(((SkillResultViewHolder) holder).getSkillView(), items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here. There is no footer, so 3 skills give 3 rows.
        return items.size();
    }

    /**
     * Wraps the single SkillItemView found in the row layout.
     */
    class SkillResultViewHolder extends RecyclerView.ViewHolder {
        SkillItemView skillView;

        public SkillResultViewHolder(View view) {
            super(view);

            skillView = (SkillItemView) view.findViewById(R.id.skill_result);
        }

        public SkillItemView getSkillView() {
            return skillView;
        }

    }

}
