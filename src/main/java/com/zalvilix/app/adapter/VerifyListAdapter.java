/*
 * Shows a list of verification entries followed by one extra footer row. getItemCount is the entry
 * count plus one, and isFooter picks the position equal to the entry count. The view type, 0 for
 * the footer and 1 for an entry, then selects which holder is created and cast in binding. An
 * entry row shows a short avatar text, a sex icon, job, last update time, mobile number, colour
 * tags and an optional percentage. A click reports the holder's current position and entry to the
 * listener.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.LabelItem;
import com.zalvilix.app.entity.VerifyFragBean.VerifyFragItem;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.TagViewFactory;

import java.util.List;

public class VerifyListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<VerifyFragItem> items;
    private OnVerifyItemClickListener listener;

    /**
     * The listener may stay null, in which case clicks do nothing.
     */
    public void setOnItemClickListener(OnVerifyItemClickListener l) {
        listener = l;
    }

    public interface OnVerifyItemClickListener {
        void onVerifyItemClick(int position, VerifyFragItem item);
    }

    /**
     * Only swaps the reference and does not notify, so the caller must refresh the list.
     */
    public void setItems(List<VerifyFragItem> items) {
        this.items = items;
    }

    // 最后一项是列表底部的提示
    public boolean isFooter(int position) {
        // With 5 entries, positions 0 to 4 are entries and position 5 is the footer. With an empty
        // list, position 0 is the footer.
        return position == items.size();
    }

    public VerifyListAdapter(Context context, List<VerifyFragItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            FooterHolder holder = new FooterHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false));
            return holder;
        } else {
            VerifyItemHolder holder = new VerifyItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_recy_new, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isFooter(position)) {
            // The no-more hint is shown only when at least one entry exists. INVISIBLE keeps the
            // footer's height even when the list is empty.
            if (items.size() > 0) {
                ((FooterHolder) holder).getNoMoreView().setVisibility(View.VISIBLE);
            } else {
                ((FooterHolder) holder).getNoMoreView().setVisibility(View.INVISIBLE);
            }
        } else {
            // Only the last entry row shows the spacer view. All other rows hide it with GONE.
            if (position == items.size() - 1) {
                ((VerifyItemHolder) holder).getSpaceView().setVisibility(View.VISIBLE);
            } else {
                ((VerifyItemHolder) holder).getSpaceView().setVisibility(View.GONE);
            }
            // A null entry returns after the spacer is set, before any text, icon, tag or click
            // listener is applied.
            if (items.get(position) == null) {
                return;
            }
            if (!TextUtils.isEmpty(items.get(position).getVerifyName())) {
                String name = items.get(position).getVerifyName();
                String shortName = name;
                // Names of three or more characters show only their last two characters in the
                // avatar, so a five-character name shows characters 4 and 5. Shorter names are
                // shown whole.
                if (name.length() >= 3) {
                    shortName = name.substring(name.length() - 2, name.length());
                }
                ((VerifyItemHolder) holder).getAvatarView().setText(shortName);
                ((VerifyItemHolder) holder).getNameView().setText(items.get(position).getVerifyName());
            } else {
                ((VerifyItemHolder) holder).getAvatarView().setText(context.getResources().getString(R.string.string_user_name));
                ((VerifyItemHolder) holder).getNameView().setText(context.getResources().getString(R.string.string_user_name));
            }
            String sex = items.get(position).getVerifySex();
            // Constants.resultFail selects the girl icon. Constants.resultOk, and any other value
            // including null, selects the boy icon.
            if (TextUtils.equals(sex, Constants.resultFail)) {
                ((VerifyItemHolder) holder).getSexView().setImageResource(R.drawable.icon_sex_girl);
            } else if (TextUtils.equals(sex, Constants.resultOk)){
                ((VerifyItemHolder) holder).getSexView().setImageResource(R.drawable.icon_sex_boy);
            } else {
                ((VerifyItemHolder) holder).getSexView().setImageResource(R.drawable.icon_sex_boy);
            }
            ((VerifyItemHolder) holder).getJobView().setText(items.get(position).getVerifyJob());

            // An empty time shows a dash. Otherwise the time string is formatted by
            // DateUtils.formatShortDateTime.
            if(!TextUtils.isEmpty(items.get(position).getVerifyLatestTime())) {
                ((VerifyItemHolder) holder).getUpdateTimeView().setText(DateUtils.formatShortDateTime(items.get(position).getVerifyLatestTime()));
            } else {
                ((VerifyItemHolder) holder).getUpdateTimeView().setText("-");
            }

            // The mobile number is set only when non-empty; otherwise the type view is cleared.
            if (!TextUtils.isEmpty(items.get(position).getVerifyMobile())){
                ((VerifyItemHolder) holder).getTypeView().setText(items.get(position).getVerifyMobile());
            } else {
                ((VerifyItemHolder) holder).getTypeView().setText("");
            }
            ((VerifyItemHolder) holder).getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // a row that has since moved still reports its current entry. Clicks on a
                        // holder with NO_POSITION are dropped.
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            listener.onVerifyItemClick(current, items.get(current));
                        }
                    }

                }
            });
            List<LabelItem> labelArray = items.get(position).getBtnAttrArray();

            if (labelArray != null && labelArray.size() != 0) {
                // Tag views from an earlier bind of this recycled holder are removed before the
                // new ones are added.
                if (((VerifyItemHolder) holder).labelsLayout.getChildCount() >= 0) {
                    ((VerifyItemHolder) holder).labelsLayout.removeAllViews();
                }
                ((VerifyItemHolder) holder).labelsLayout.setVisibility(View.VISIBLE);
                // The bean's colour fields are used without a '#', which is prefixed here for the
                // border, background and text colours of each tag.
                for (int i = 0; i < labelArray.size(); i++) {
                    ((VerifyItemHolder) holder).labelsLayout.addView(TagViewFactory.createTagView(context, "#" + labelArray.get(i).getBdColor(),
                            "#" + labelArray.get(i).getBgColor(),
                            "#" + labelArray.get(i).getCtColor(), labelArray.get(i).getTxtText()));
                }

            } else {
                ((VerifyItemHolder) holder).labelsLayout.setVisibility(View.GONE);
            }

            // The percentage view is shown only when the value is non-empty, and hidden with GONE
            // otherwise.
            if (!TextUtils.isEmpty(items.get(position).getEqualPercent())) {
                ((VerifyItemHolder) holder).percentView.setVisibility(View.VISIBLE);
                ((VerifyItemHolder) holder).percentView.setText(items.get(position).getEqualPercent());
            } else {
                ((VerifyItemHolder) holder).percentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of entries, to make room for the footer. items must be non-null
        // here.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // These values must match the viewType check in onCreateViewHolder, since binding casts
        // the holder by footer position.
        if (isFooter(position)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds the entry row's views, each looked up once when the holder is created. The adapter
     * reads labelsLayout and percentView directly and the other views through getters.
     */
    class VerifyItemHolder extends RecyclerView.ViewHolder {
        TextView spaceView;
        TextView avatarView;
        TextView nameView;
        ImageView sexView;
        TextView jobView;
        TextView typeView;
        RelativeLayout container;
        TextView updateTimeView;
        TextView dayTimeView;
        LinearLayout labelsLayout;
        TextView percentView;

        public VerifyItemHolder(View itemView) {
            super(itemView);
            spaceView = (TextView) itemView.findViewById(R.id.tv_space);
            avatarView = (TextView) itemView.findViewById(R.id.tv_verify_ivatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_verify_name);
            sexView = (ImageView) itemView.findViewById(R.id.iv_verify_sex);
            jobView = (TextView) itemView.findViewById(R.id.tv_verify_job);
            typeView = (TextView) itemView.findViewById(R.id.tv_verify_type);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_verify_recy);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_verify_updatetime);
            dayTimeView = (TextView) itemView.findViewById(R.id.tv_verify_day_time);
            labelsLayout = (LinearLayout) itemView.findViewById(R.id.ll_verify_labels);
            percentView = (TextView) itemView.findViewById(R.id.tv_verify_percent);
        }

        public TextView getSpaceView() {
            return spaceView;
        }

        public TextView getAvatarView() {
            return avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getSexView() {
            return sexView;
        }

        public TextView getJobView() {
            return jobView;
        }

        public TextView getTypeView() {
            return typeView;
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public TextView getUpdateTimeView() {
            return updateTimeView;
        }

    }

    class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;

        public FooterHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_judge_nomore_data);
        }

        public TextView getNoMoreView() {
            return noMoreView;
        }
    }
}
