/*
 * Lists a person's verification report items, with a trailing footer that exists only when the
 * list is non-empty. getItemCount returns 0 for a null or empty list and items.size() + 1
 * otherwise. isFooter and getItemViewType mark the last position as type 2, which
 * onCreateViewHolder turns into the footer layout. Binding a row shows the item title, update time
 * and match percentage, and switches the row to a deleted look when the order state is "-1". It
 * also shows an info image when the resume state holds a URL, and hands the tapped item to the
 * listener through the watch icon.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.image.ImageLoader;

import java.util.List;

public class PersonReportAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonReportListBean.PersonReportListItem> items;
    private OnReportClickListener listener;

    public interface OnReportClickListener {
        void onReportClick(PersonReportListBean.PersonReportListItem item);
    }

    public PersonReportAdapter(Context context, List<PersonReportListBean.PersonReportListItem> items, OnReportClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Swaps the list and refreshes, so the footer appears or disappears with the item count.
     */
    public void setItems(List<PersonReportListBean.PersonReportListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * True for index items.size(); with 4 items, position 4 is the footer.
     */
    public boolean isFooter(int position) {
        return position == items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new ReportFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false));
        } else {
            return new PersonReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_report_list_recy, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            // Because getItemCount is 0 for an empty list, the footer is only bound while items
            // exist; its text is replaced with a fixed message here.
            if (items.size() > 0) {
                ((ReportFooterViewHolder) holder).getNomoreView().setVisibility(View.VISIBLE);
            } else {
                ((ReportFooterViewHolder) holder).getNomoreView().setVisibility(View.INVISIBLE);
            }
            ((ReportFooterViewHolder) holder).getNomoreView().setText("没有更多核验记录");
        } else {
            // A null entry at this position is not bound.
            if (items != null && items.size() > 0 && items.get(position) != null) {

                final PersonReportListBean.PersonReportListItem item = items.get(position);

                // An empty verify item falls back to a fixed default title.
                if (!TextUtils.isEmpty(item.getVerifyItem())) {
                    ((PersonReportViewHolder) holder).getTitleView().setText(item.getVerifyItem());
                } else {
                    ((PersonReportViewHolder) holder).getTitleView().setText("职信报告项");
                }
                // The update time goes through DateUtils' short format; an empty value shows "-".
                if (!TextUtils.isEmpty(item.getUpdateTime())) {
                    ((PersonReportViewHolder) holder).getUpdateTimeView().setText(DateUtils.formatShortDateTime(item.getUpdateTime()));
                } else {
                    ((PersonReportViewHolder) holder).getUpdateTimeView().setText("-");
                }
                // The state view shows the match percentage as given; the deleted branch below may
                // overwrite it.
                if (!TextUtils.isEmpty(item.getEqualPercent())) {
                    ((PersonReportViewHolder) holder).getStateView().setText(item.getEqualPercent());
                } else {
                    ((PersonReportViewHolder) holder).getStateView().setText("");
                }
                ((PersonReportViewHolder) holder).getWatchIcon().setOnClickListener(new View.OnClickListener() {
                    // The listener receives the item captured at bind time rather than a position.
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReportClick(item);
                        }
                    }
                });
                // order state "-1" marks a deleted report
                if (item.getOrderStat() != null && item.getOrderStat().equals("-1")) {
                    ((PersonReportViewHolder) holder).getStateView().setText("－ －");
                    ((PersonReportViewHolder) holder).getWatchIcon().setVisibility(View.GONE);
                    ((PersonReportViewHolder) holder).getDeletedLabel().setVisibility(View.VISIBLE);
                } else {
                    ((PersonReportViewHolder) holder).getWatchIcon().setVisibility(View.VISIBLE);
                    ((PersonReportViewHolder) holder).getDeletedLabel().setVisibility(View.GONE);
                }

                // A non-blank resume state is treated as an image URL and loaded into the info
                // icon, with a default drawable as placeholder; a blank value hides the icon.
                if (TextUtils.isEmpty(item.getResumeState().trim())) {
                    ((PersonReportViewHolder) holder).getInfoIcon().setVisibility(View.GONE);
                } else {
                    ((PersonReportViewHolder) holder).getInfoIcon().setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayUrl(item.getResumeState(), ((PersonReportViewHolder) holder).getInfoIcon(), R.drawable.icon_new_info);
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the footer and type 1 a report row.
        return isFooter(position) ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives no rows at all, not even a footer; 3 items give 4 rows.
        return items != null && items.size() > 0 ? items.size() + 1 : 0;
    }

    /**
     * Looks up the title, state, update time, deleted label, watch icon and info icon views once
     * per created row.
     */
    class PersonReportViewHolder extends RecyclerView.ViewHolder {
        private TextView verifyTitleView, stateView, updateTimeView, deletedLabel;
        private ImageView watchIcon,infoIcon;

        public PersonReportViewHolder(View view) {
            super(view);

            verifyTitleView = (TextView) view.findViewById(R.id.tv_person_report_title);
            stateView = (TextView) view.findViewById(R.id.tv_person_report_state);
            updateTimeView = (TextView) view.findViewById(R.id.tv_person_report_updatetime);
            watchIcon = (ImageView) view.findViewById(R.id.iv_watch_person_report);
            deletedLabel = (TextView) view.findViewById(R.id.tv_report_deleted);
            infoIcon = (ImageView) view.findViewById(R.id.img_info);

        }

        public ImageView getInfoIcon() {
            return infoIcon;
        }

        public TextView getDeletedLabel() {
            return deletedLabel;
        }

        public TextView getTitleView() {
            return verifyTitleView;
        }

        public TextView getStateView() {
            return stateView;
        }

        public TextView getUpdateTimeView() {
            return updateTimeView;
        }

        public ImageView getWatchIcon() {
            return watchIcon;
        }
    }

    /**
     * Holds the footer text view that onBindViewHolder shows and fills.
     */
    class ReportFooterViewHolder extends RecyclerView.ViewHolder {
        TextView nomoreView;

        public ReportFooterViewHolder(View view) {
            super(view);
            nomoreView = (TextView) view.findViewById(R.id.tv_judge_nomore_data);
        }

        public TextView getNomoreView() {
            return nomoreView;
        }
    }
}
