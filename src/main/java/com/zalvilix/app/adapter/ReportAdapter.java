/*
 * Shows verification reports in a RecyclerView: one row per item in items, then a single footer
 * row at position items.size(). getItemViewType marks that footer slot as type 0 and every other
 * position as type 1, and onCreateViewHolder inflates a matching holder for each type. Checked
 * rows are stored by position in selectedItems. toggleItem changes that state only while
 * selectMode is on, then hands the new selection to SelectionListener. The type icon, type text
 * and result icon of each row are filled by the VerifyReportPresenter passed to the constructor.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.ui.activity.mine.verifyreport.VerifyReportPresenter;
import com.zalvilix.app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * May be null; getItemCount, isFooterPosition and onBindViewHolder treat null like an empty
     * list, so only the footer row is shown.
     */
    private List<VerifyReportItemBean> items;

    /**
     * While false, the select icon is hidden and a row click only forwards the item to the
     * listener, leaving checked state unchanged.
     */
    private boolean selectMode = false;
    //用来存放用户选中的项
    private SparseBooleanArray selectedItems;
    private boolean hasFooter = false;
    /**
     * Fills the verify type icon, type text and result icon of each report row during binding.
     */
    private final VerifyReportPresenter loader;
    /**
     * Null until setListener is called; while it is null, toggleItem returns at once and no row
     * can be checked.
     */
    private SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Selection keys are reset when a new list replaces the old one, so checked positions do not
     * carry over to other items; a page appended to the same list keeps them.
     */
    public void setItems(List<VerifyReportItemBean> items) {
        // Compared by reference, not by contents, so a new list holding equal items still resets
        // the checks.
        if (items != this.items) {
            selectedItems.clear();
        }
        this.items = items;
        this.notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Rebinds every row so the select icons appear or disappear; checked entries in selectedItems
     * survive the mode change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Marks positions 0 to size-1 only, so the footer position is never checked; a null or empty
     * list does nothing and triggers no rebind.
     */
    public void selectAll() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                selectedItems.put(i, true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Overwrites only keys already stored with false rather than removing them; replacing an
     * existing key leaves size() unchanged, so the loop index stays valid.
     */
    public void deselectAll() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedItems.put(selectedItems.keyAt(i), false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list in position order, for example keys {0:true, 2:false, 3:true} over four
     * items give items 0 and 3; keys at or past items.size() are ignored.
     */
    public ArrayList<VerifyReportItemBean> getSelectedItems() {
        ArrayList<VerifyReportItemBean> selectItemList = new ArrayList<>();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (isItemChecked(i)) {
                    selectItemList.add(items.get(i));
                }
            }
        }
        return selectItemList;
    }

    private void setItemChecked(int position, boolean isChecked) {
        selectedItems.put(position, isChecked);
    }

    /**
     * SparseBooleanArray.get returns false for a key never stored, so an untouched position counts
     * as unchecked.
     */
    private boolean isItemChecked(int position) {
        return selectedItems.get(position);
    }

    public ReportAdapter(Context context, List<VerifyReportItemBean> items, VerifyReportPresenter loader) {
        this.context = context;
        this.items = items;
        selectedItems = new SparseBooleanArray();
        this.loader = loader;
    }

    /**
     * The footer is the slot just past the last item, for example position 5 with five items, or
     * position 0 with a null or empty list, matching a count of 1.
     */
    public boolean isFooterPosition(int position) {
        return position == (items == null ? 0 : items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for the footer position.
        if (viewType == 0) {// 底部文字提示
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false));
        } else {//正常条目
            return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_report_recy, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isFooterPosition(position)) {
            // An empty list still gets a footer row, but its text is INVISIBLE, so it keeps its
            // space without showing.
            if (items != null && items.size() > 0) {
                ((FooterViewHolder) holder).getFooterText().setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).getFooterText().setVisibility(View.INVISIBLE);

            }
        } else {
            if (items != null && items.size() > 0) {
                if (selectMode) {//选择状态
                    ((ReportViewHolder) holder).getSelectIcon().setVisibility(View.VISIBLE);
                } else {
                    ((ReportViewHolder) holder).getSelectIcon().setVisibility(View.GONE);
                }
                // Outside select mode the image is left as it was, because the icon is GONE
                // anyway.
                if (isItemChecked(position) && selectMode) {
                    ((ReportViewHolder) holder).getSelectIcon().setImageResource(R.drawable.icon_circle_yes_select);
                } else if (selectMode) {
                    ((ReportViewHolder) holder).getSelectIcon().setImageResource(R.drawable.icon_circle_no_select);
                }
                // Only the last data row shows the spacer; others hide it explicitly, since a
                // recycled holder may still have it VISIBLE.
                if (position == items.size() - 1) {
                    ((ReportViewHolder) holder).getSpaceView().setVisibility(View.VISIBLE);
                } else {
                    ((ReportViewHolder) holder).getSpaceView().setVisibility(View.GONE);
                }

                // A null or empty name falls back to the string_user_name resource.
                if (!TextUtils.isEmpty(items.get(position).getVerifyName())) {
                    String verify_name = items.get(position).getVerifyName();
                    String s1 = verify_name;
                    if (verify_name.length() >= 3) {
                        s1 = verify_name.substring(verify_name.length() - 2, verify_name.length());
                    }
                    ((ReportViewHolder) holder).getNameText().setText(items.get(position).getVerifyName());
                } else {
                    ((ReportViewHolder) holder).getNameText().setText(context.getResources().getString(R.string.string_user_name));
                }
                //性别不详时候
                String verify_sex = items.get(position).getVerifySex();
                // TextUtils.equals accepts null; "1", null and every other value get the boy icon,
                // and only "0" gets the girl icon.
                if (TextUtils.equals(verify_sex, "0")) {
                    ((ReportViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_verify_report_girl);
                } else if (TextUtils.equals(verify_sex, "1")) {
                    ((ReportViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_verify_report_boy);
                } else {
                    ((ReportViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_verify_report_boy);
                }

                // Empty job and mobile values show "-" instead of a blank.
                if (TextUtils.isEmpty(items.get(position).getVerifyJob())) {
                    ((ReportViewHolder) holder).getJobText().setText("-");
                } else {
                    ((ReportViewHolder) holder).getJobText().setText(items.get(position).getVerifyJob());
                }

                if (TextUtils.isEmpty(items.get(position).getVerifyMobile())) {
                    ((ReportViewHolder) holder).getPhoneText().setText("-");
                } else {
                    ((ReportViewHolder) holder).getPhoneText().setText(items.get(position).getVerifyMobile());
                }
                // The update time is passed to DateUtils.formatShortDateTime only when it is
                // non-empty; otherwise "-" is shown.
                if (!TextUtils.isEmpty(items.get(position).getUpdateTime())) {
                    ((ReportViewHolder) holder).getUpdateTimeText().setText(DateUtils.formatShortDateTime(items.get(position).getUpdateTime()));
                } else {
                    ((ReportViewHolder) holder).getUpdateTimeText().setText("-");
                }
                // If this throws, the type icon, type text and result icon are cleared.
                try {
                    // The presenter chooses these three views' content from the item; catching
                    // here keeps one failing item from stopping the bind.
                    loader.bindReportItem(((ReportViewHolder) holder).getVerifyTypeIcon(), ((ReportViewHolder) holder).getVerifyTypeText(), ((ReportViewHolder) holder).getVerifyResultIcon(), items.get(position));

                } catch (Exception e) {
                    // clear views left over from a recycled row
                    ((ReportViewHolder) holder).getVerifyTypeIcon().setImageDrawable(null);
                    ((ReportViewHolder) holder).getVerifyTypeText().setText("-");
                    ((ReportViewHolder) holder).getVerifyResultIcon().setImageDrawable(null);
                }
                ((ReportViewHolder) holder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row and icon clicks both go to toggleItem with the position captured
                        // when this row was bound.
                        toggleItem((ReportViewHolder) holder, position);
                    }
                });
                ((ReportViewHolder) holder).getSelectIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleItem((ReportViewHolder) holder, position);
                    }
                });
            }
        }
    }

    /**
     * In select mode this flips the check, sets the icon at once, reports the full selection, then
     * rebinds the row; outside select mode it only forwards the click with the unchanged
     * selection. Example: with only position 2 checked, clicking row 2 unchecks it and the
     * listener receives an empty list.
     */
    private void toggleItem(ReportViewHolder holder, int position) {
        if (listener != null && items.get(position) != null) {
            if (isItemChecked(position) && selectMode) {
                setItemChecked(position, false);
                holder.getSelectIcon().setImageResource(R.drawable.icon_circle_no_select);
                // Called after setItemChecked, so the list passed already includes this click.
                listener.onItemSelected(getSelectedItems(), position, items.get(position));
                notifyItemChanged(position);
            } else if (selectMode) {
                setItemChecked(position, true);
                holder.getSelectIcon().setImageResource(R.drawable.icon_circle_yes_select);
                listener.onItemSelected(getSelectedItems(), position, items.get(position));
                notifyItemChanged(position);
            } else {
                listener.onItemSelected(getSelectedItems(), position, items.get(position));
            }
        }
    }


    /**
     * One extra slot for the footer, for example three items give four rows; null or empty gives
     * one.
     */
    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, where 0 inflates the footer layout and 1 inflates a
        // report row.
        return isFooterPosition(position) ? 0 : 1;
    }

    /**
     * Looks up its child views once on creation; onBindViewHolder reuses them for every item this
     * holder shows.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView spaceView;
        private ImageView selectIcon;
        private RelativeLayout rootLayout;
        private TextView nameText;
        private ImageView sexIcon;
        private TextView jobText;
        private TextView phoneText;
        private TextView updateTimeText;
        private ImageView verifyTypeIcon;
        private TextView verifyTypeText;
        private ImageView verifyResultIcon;

        public ReportViewHolder(View itemView) {
            super(itemView);

            spaceView = (TextView) itemView.findViewById(R.id.tv_space);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_mine_user_msg_recy);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_report_recy);
            nameText = (TextView) itemView.findViewById(R.id.tv_report_name);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_report_sex);
            jobText = (TextView) itemView.findViewById(R.id.tv_report_job);
            phoneText = (TextView) itemView.findViewById(R.id.tv_report_phone);
            updateTimeText = (TextView) itemView.findViewById(R.id.tv_report_updatetime);
            verifyTypeIcon = (ImageView) itemView.findViewById(R.id.iv_report_verify_type);
            verifyTypeText = (TextView) itemView.findViewById(R.id.tv_report_verify_type);
            verifyResultIcon = (ImageView) itemView.findViewById(R.id.iv_report_verify_result);
        }

        public TextView getSpaceView() {
            return spaceView;
        }

        public ImageView getSelectIcon() {
            return selectIcon;
        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public TextView getNameText() {
            return nameText;
        }

        public ImageView getSexIcon() {
            return sexIcon;
        }

        public TextView getJobText() {
            return jobText;
        }

        public TextView getPhoneText() {
            return phoneText;
        }

        public TextView getUpdateTimeText() {
            return updateTimeText;
        }

        public ImageView getVerifyTypeIcon() {
            return verifyTypeIcon;
        }

        public TextView getVerifyTypeText() {
            return verifyTypeText;
        }

        public ImageView getVerifyResultIcon() {
            return verifyResultIcon;
        }

    }

    /**
     * Holds the footer text, which onBindViewHolder shows only when the list has items.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.tv_judge_nomore_data);
        }

        public TextView getFooterText() {
            return footerText;
        }
    }

    /**
     * Receives the current checked items, the clicked position and that item, both after a toggle
     * and, outside select mode, for a plain row click.
     */
    public interface SelectionListener {
        void onItemSelected(List<VerifyReportItemBean> selectedItems, int position, VerifyReportItemBean item);
    }

}
