/*
 * Shows candidate rows built from VerifyReportItemBean in a RecyclerView, followed by one footer
 * row at position items.size(). Each row shows an avatar text, name, sex icon, job, phone, update
 * time, label tags and two buttons. How a row looks depends on the item's verify result and expire
 * status and on the adapter's mode. Checked positions live in selectedItems and change only
 * through toggleItem while selectMode is on. Row, icon and button clicks are routed to
 * ResumeActionListener, either as a selection change or as a resume, report or authen action.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.entity.LabelItem;
import com.zalvilix.app.entity.VerifyReportItemBean;

import java.util.ArrayList;
import java.util.List;

public class ResumeAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Must not be null: getItemCount and isFooterPosition call items.size() without a check.
     */
    private List<VerifyReportItemBean> items;
    /**
     * Read only in onBindViewHolder: 3 greys every row like an expired item, 2 forces the normal
     * look plus the send-sms authen icon, and any other value leaves styling to the expire status.
     */
    private int mode;
    /**
     * While false, rows hide the select icon, and the two buttons act on the item instead of
     * toggling it.
     */
    private boolean selectMode = false;
    //用来存放用户选中的项
    private SparseBooleanArray selectedItems;
    private boolean hasFooter = false;

    /**
     * Null until setListener; toggleItem and the authen click both check for null before using it.
     */
    private ResumeActionListener listener;

    public void setListener(ResumeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and rebinds every row. Checked positions in selectedItems are reset when a
     * new list replaces the old one; a page appended to the same list keeps them.
     */
    public void setItems(List<VerifyReportItemBean> items) {
        // Compared by reference, so passing the same list object after appending to it keeps the
        // checks, while a new list clears them.
        if (items != this.items) {
            selectedItems.clear();
        }
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Stores the value without calling notifyDataSetChanged, so rows already on screen keep their
     * look until they are next bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Rebinds every row so select icons show or hide; checked entries are kept.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Checks positions 0 to size-1, never the footer; an empty list does nothing and skips the
     * rebind.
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
     * Sets existing keys to false instead of removing them; overwriting a key leaves size()
     * unchanged, so keyAt(i) stays valid through the loop.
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
     * Returns a fresh list in position order; only keys below items.size() are read.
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
     * A position never stored reads false, because SparseBooleanArray.get defaults to false.
     */
    private boolean isItemChecked(int position) {
        return selectedItems.get(position);
    }

    /**
     * items must be non-null, because counting and footer detection dereference it directly.
     */
    public ResumeAdapter(Context context, List<VerifyReportItemBean> items) {
        this.context = context;
        this.items = items;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * For example, four items put the footer at position 4; an empty list puts it at 0.
     */
    public boolean isFooterPosition(int position) {
        return position == items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is the footer type from getItemViewType.
        if (viewType == 0) {// 底部文字提示
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false));
        } else {//正常条目
            return new ResumeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_user_msg_recy, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isFooterPosition(position)) {
            // The footer row always exists, but its text is INVISIBLE when the list is empty.
            if (items.size() > 0) {
                ((FooterViewHolder) holder).getFooterText().setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).getFooterText().setVisibility(View.INVISIBLE);

            }
        } else {
            if (items != null && items.size() > 0) {

                if (selectMode) {//选择状态
                    ((ResumeViewHolder) holder).getSelectIcon().setVisibility(View.VISIBLE);
                } else {
                    ((ResumeViewHolder) holder).getSelectIcon().setVisibility(View.GONE);
                }
                // Outside select mode the image is left alone, since the icon is GONE.
                if (isItemChecked(position) && selectMode) {
                    ((ResumeViewHolder) holder).getSelectIcon().setImageResource(R.drawable.icon_circle_yes_select);
                } else if (selectMode) {
                    ((ResumeViewHolder) holder).getSelectIcon().setImageResource(R.drawable.icon_circle_no_select);
                }
                // The spacer shows only under the last data row; other rows hide it, because
                // recycled holders may still show it.
                if (position == items.size() - 1) {
                    ((ResumeViewHolder) holder).getSpaceView().setVisibility(View.VISIBLE);
                } else {
                    ((ResumeViewHolder) holder).getSpaceView().setVisibility(View.GONE);
                }

                // A null entry skips all per-item binding.
                if (items.get(position) != null) {

                    // Defaults to "" so a missing mobile falls through to the "-" placeholder
                    // below.
                    String verifyMobile = "";
                    if (!TextUtils.isEmpty(items.get(position).getVerifyMobile())) {
                        verifyMobile = items.get(position).getVerifyMobile();
                    }

                    // The avatar shows the last two characters of a name three or more characters
                    // long, for example "abcde" gives "de"; shorter names are shown whole, and an
                    // empty name puts string_user_name in both views.
                    if (!TextUtils.isEmpty(items.get(position).getVerifyName())) {
                        String verify_name = items.get(position).getVerifyName();
                        String s1 = verify_name;
                        if (verify_name.length() >= 3) {
                            s1 = verify_name.substring(verify_name.length() - 2, verify_name.length());
                        }
                        ((ResumeViewHolder) holder).getAvatarText().setText(s1);
                        ((ResumeViewHolder) holder).getNameText().setText(items.get(position).getVerifyName());
                    } else {
                        ((ResumeViewHolder) holder).getAvatarText().setText(context.getResources().getString(R.string.string_user_name));
                        ((ResumeViewHolder) holder).getNameText().setText(context.getResources().getString(R.string.string_user_name));
                    }
                    //性别不详时候
                    String verify_sex = items.get(position).getVerifySex();

                    // "0" picks the girl icon, and every other value, null included, picks the boy
                    // icon; each has an out-of-date variant used when the expire status equals
                    // Constants.disabledMark.
                    if (TextUtils.equals(verify_sex, "0")) {
                        if (TextUtils.equals(items.get(position).getExpireStatus(), Constants.disabledMark)) {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_girl_out_date);
                        } else {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_girl);
                        }

                    } else if (TextUtils.equals(verify_sex, "1")) {
                        if (TextUtils.equals(items.get(position).getExpireStatus(), Constants.disabledMark)) {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy_out_date);
                        } else {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                        }
                    } else {
                        if (TextUtils.equals(items.get(position).getExpireStatus(), Constants.disabledMark)) {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy_out_date);
                        } else {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                        }
                    }

                    // Empty job and phone values show "-".
                    if (TextUtils.isEmpty(items.get(position).getVerifyJob())) {
                        ((ResumeViewHolder) holder).getJobText().setText("-");
                    } else {
                        ((ResumeViewHolder) holder).getJobText().setText(items.get(position).getVerifyJob());
                    }

                    if (TextUtils.isEmpty(verifyMobile)) {
                        ((ResumeViewHolder) holder).getPhoneText().setText("-");
                    } else {
                        ((ResumeViewHolder) holder).getPhoneText().setText(verifyMobile);
                    }
                    // DateUtils.formatShortDateTime runs only on a non-empty update time;
                    // otherwise "-" is shown.
                    if (!TextUtils.isEmpty(items.get(position).getUpdateTime())) {
                        ((ResumeViewHolder) holder).getUpdateTimeText().setText(DateUtils.formatShortDateTime(items.get(position).getUpdateTime()));
                    } else {
                        ((ResumeViewHolder) holder).getUpdateTimeText().setText("-");
                    }
                    // Greyed state for an expired item or when mode is 3: authen icon shown, grey
                    // avatar background, muted text, and an INVISIBLE update time that still keeps
                    // its space. In mode 3 the sex icon is switched to the out-of-date variant
                    // even for an item that has not expired.
                    if (TextUtils.equals(items.get(position).getExpireStatus(), Constants.disabledMark) || mode == 3) {
                        ((ResumeViewHolder) holder).getAuthenIcon().setVisibility(View.VISIBLE);
                        ((ResumeViewHolder) holder).getAvatarText().setBackgroundResource(R.drawable.bg_circle_cccccc_90);
                        ((ResumeViewHolder) holder).getNameText().setTextColor(0xFF999999);
                        ((ResumeViewHolder) holder).getJobText().setTextColor(0xFF999999);
                        ((ResumeViewHolder) holder).getPhoneText().setTextColor(0xFF999999);
                        ((ResumeViewHolder) holder).getUpdateTimeText().setVisibility(View.INVISIBLE);
                        ((ResumeViewHolder) holder).getResumeButton().setTextColor(0xFF999999);
                        ((ResumeViewHolder) holder).getReportButton().setTextColor(0xFF999999);
                        // Sets the report text from the verify result; the true flag then
                        // overrides its colour with color_999999, replacing the colour set just
                        // above.
                        bindReportButton(items.get(position).getVerifyResult(), new ImageView(context), ((ResumeViewHolder) holder).getReportButton(), true);
                        if (TextUtils.equals(verify_sex, "0")) {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_girl_out_date);
                        } else {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy_out_date);
                        }
                    } else {
                        ((ResumeViewHolder) holder).getAuthenIcon().setVisibility(View.GONE);
                        ((ResumeViewHolder) holder).getAvatarText().setBackgroundResource(R.drawable.bg_circle_32aab0_90);
                        ((ResumeViewHolder) holder).getNameText().setTextColor(0xFF333333);
                        ((ResumeViewHolder) holder).getJobText().setTextColor(0xFF666666);
                        ((ResumeViewHolder) holder).getPhoneText().setTextColor(0xFF666666);
                        ((ResumeViewHolder) holder).getUpdateTimeText().setVisibility(View.VISIBLE);
                        ((ResumeViewHolder) holder).getResumeButton().setTextColor(0xFF333333);
                        ((ResumeViewHolder) holder).getReportButton().setTextColor(0xFF333333);
                        // Normal state: bindReportButton replaces the colour set above by status,
                        // so modeZero or an unmatched result ends up in color_ee9559.
                        bindReportButton(items.get(position).getVerifyResult(), new ImageView(context), ((ResumeViewHolder) holder).getReportButton(), false);

                    }
                    // Runs after the expire branch, so in mode 2 even an expired item gets normal
                    // colours, a visible update time, the send-sms authen image and a
                    // non-out-of-date sex icon.
                    if (mode == 2) {
                        ((ResumeViewHolder) holder).getAuthenIcon().setVisibility(View.VISIBLE);
                        ((ResumeViewHolder) holder).getAuthenIcon().setImageResource(R.drawable.icon_send_authen_sms);
                        ((ResumeViewHolder) holder).getAvatarText().setBackgroundResource(R.drawable.bg_circle_32aab0_90);
                        ((ResumeViewHolder) holder).getNameText().setTextColor(0xFF333333);
                        ((ResumeViewHolder) holder).getJobText().setTextColor(0xFF666666);
                        ((ResumeViewHolder) holder).getPhoneText().setTextColor(0xFF666666);
                        ((ResumeViewHolder) holder).getUpdateTimeText().setVisibility(View.VISIBLE);
                        ((ResumeViewHolder) holder).getResumeButton().setTextColor(0xFF333333);
                        ((ResumeViewHolder) holder).getReportButton().setTextColor(0xFF333333);
                        bindReportButton(items.get(position).getVerifyResult(), new ImageView(context), ((ResumeViewHolder) holder).getReportButton(), false);
                        if (TextUtils.equals(verify_sex, "0")) {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_girl);
                        } else if (TextUtils.equals(verify_sex, "1")) {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                        } else {
                            ((ResumeViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                        }
                    }
                    //认证模块
                    ((ResumeViewHolder) holder).getAuthenIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The authen click is forwarded whether or not select mode is on.
                                listener.onAuthenClicked(items.get(position));
                            }
                        }
                    });
                    ((ResumeViewHolder) holder).getResumeLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click on the row body and a click on the select icon both toggle
                            // the row using the position captured at bind time.
                            toggleItem((ResumeViewHolder) holder, position);
                        }
                    });
                    ((ResumeViewHolder) holder).getSelectIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleItem((ResumeViewHolder) holder, position);
                        }
                    });
                    ((ResumeViewHolder) holder).getResumeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Outside select mode this opens the resume; in select mode it acts
                            // like a row click.
                            if (!isSelectMode()) {
                                listener.onResumeClicked(items.get(position));
                            } else {
                                toggleItem((ResumeViewHolder) holder, position);//多选状态下
                            }
                        }
                    });

                    ((ResumeViewHolder) holder).getReportButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isSelectMode()) {
                                // Opens the report only for modeOne to modeFour, the same four
                                // results for which bindReportButton shows string_watch_report;
                                // modeZero, null and any other value call onNoReportClicked
                                // instead.
                                if (!TextUtils.isEmpty(items.get(position).getVerifyResult()) && (TextUtils.equals(items.get(position).getVerifyResult(), Constants.modeOne) ||
                                        TextUtils.equals(items.get(position).getVerifyResult(), Constants.modeTwo) || TextUtils.equals(items.get(position).getVerifyResult(), Constants.modeThree)
                                        || TextUtils.equals(items.get(position).getVerifyResult(), Constants.modeFour))) {
                                    listener.onReportClicked(items.get(position));
                                } else {
                                    listener.onNoReportClicked();
                                }

                            } else {
                                if (isSelectMode()) {
                                    toggleItem((ResumeViewHolder) holder, position);//多选状态下
                                }
                            }
                        }
                    });

                    //标签局部替换
                    List<LabelItem> labelsList = items.get(position).getBtnAttrArray();

                    // Tags are rebuilt on every bind from the item's label list; with no labels
                    // the container is hidden.
                    if (labelsList != null && !labelsList.isEmpty()) {
                        ((ResumeViewHolder) holder).getLabelLayout().setVisibility(View.VISIBLE);
                        // Drops tags left by an item this recycled holder showed before.
                        if (((ResumeViewHolder) holder).getLabelLayout().getChildCount() >= 0) {
                            ((ResumeViewHolder) holder).getLabelLayout().removeAllViews();
                        }
                        // Each LabelItem colour value gets a "#" prefix before going to
                        // TagViewFactory; tags are added in list order.
                        for (int j = 0; j < labelsList.size(); j++) {
                            ((ResumeViewHolder) holder).getLabelLayout().addView(com.zalvilix.app.util.TagViewFactory.createTagView(context, "#" + labelsList.get(j).getBdColor(), "#" + labelsList.get(j).getBgColor(), "#" + labelsList.get(j).getCtColor(), labelsList.get(j).getTxtText()));
                        }
                    } else {
                        ((ResumeViewHolder) holder).getLabelLayout().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Acts only in select mode; unlike a plain click elsewhere, outside select mode nothing is
     * reported. Example: with positions 1 and 3 checked, tapping 3 unchecks it, sets the
     * empty-circle icon, reports a list holding only item 1, then rebinds row 3.
     */
    private void toggleItem(ResumeViewHolder holder, int position) {
        if (listener != null && items.get(position) != null) {
            if (isItemChecked(position) && selectMode) {
                setItemChecked(position, false);
                holder.getSelectIcon().setImageResource(R.drawable.icon_circle_no_select);
                listener.onSelectionChanged(getSelectedItems(), position, items.get(position));
                notifyItemChanged(position);
            } else if (selectMode) {
                setItemChecked(position, true);
                holder.getSelectIcon().setImageResource(R.drawable.icon_circle_yes_select);
                listener.onSelectionChanged(getSelectedItems(), position, items.get(position));
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one extra slot for the footer, for example five items give six rows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder: 0 is the footer and 1 is a resume row.
        return isFooterPosition(position) ? 0 : 1;
    }

    /**
     * Looks up its child views once at creation; onBindViewHolder sets their content and click
     * listeners on every bind.
     */
    class ResumeViewHolder extends RecyclerView.ViewHolder {
        TextView spaceView;
        private ImageView selectIcon;
        private RelativeLayout resumeLayout;
        private TextView avatarText;
        private TextView nameText;
        private ImageView sexIcon;
        private TextView jobText;
        private TextView phoneText;
        private TextView updateTimeText;
        private Button resumeButton;
        private Button reportButton;
        private ImageView authenIcon;
        private LinearLayout labelLayout;//标签view


        public LinearLayout getLabelLayout() {
            return labelLayout;
        }

        public ResumeViewHolder(View itemView) {
            super(itemView);

            spaceView = (TextView) itemView.findViewById(R.id.tv_space);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_mine_user_msg_recy);
            resumeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_resume_recy);
            avatarText = (TextView) itemView.findViewById(R.id.tv_resume_ivatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_resume_name);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_resume_sex);
            jobText = (TextView) itemView.findViewById(R.id.tv_resume_job);
            phoneText = (TextView) itemView.findViewById(R.id.tv_resume_phone);
            updateTimeText = (TextView) itemView.findViewById(R.id.tv_resume_updatetime);
            resumeButton = (Button) itemView.findViewById(R.id.btn_watch_resume);
            reportButton = (Button) itemView.findViewById(R.id.btn_watch_report);
            authenIcon = (ImageView) itemView.findViewById(R.id.iv_re_authen);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.ll_labels);


        }

        public TextView getSpaceView() {
            return spaceView;
        }

        public ImageView getSelectIcon() {
            return selectIcon;
        }

        public RelativeLayout getResumeLayout() {
            return resumeLayout;
        }

        public TextView getAvatarText() {
            return avatarText;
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

        public Button getReportButton() {
            return reportButton;
        }

        public Button getResumeButton() {
            return resumeButton;
        }

        public ImageView getAuthenIcon() {
            return authenIcon;
        }
    }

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
     * onSelectionChanged comes from toggleItem; onResumeClicked, onReportClicked and
     * onNoReportClicked come from the two buttons outside select mode; onAuthenClicked comes from
     * the authen icon.
     */
    public interface ResumeActionListener {
        void onResumeClicked(VerifyReportItemBean itemBean);

        void onReportClicked(VerifyReportItemBean itemBean);

        void onSelectionChanged(List<VerifyReportItemBean> selectedItems, int position, VerifyReportItemBean item);//多选接口回调

        void onAuthenClicked(VerifyReportItemBean item);

        void onNoReportClicked();//暂无报告
    }

    /**
     * Picks the report button text and colour from the verify result: modeZero and any unmatched
     * value, null included, give string_no_report in color_ee9559, and modeOne to modeFour give
     * string_watch_report in color_333333. When statusStu is true the colour is then replaced with
     * color_999999, for example modeTwo ends up as string_watch_report in color_999999.
     */
    private void bindReportButton(String status, ImageView authenIcon, Button reText, boolean statusStu) {
        if (TextUtils.equals(status, Constants.modeZero)) {
            reText.setText(context.getResources().getString(R.string.string_no_report));
            reText.setTextColor(context.getResources().getColor(R.color.color_ee9559));
        } else if (TextUtils.equals(status, Constants.modeOne)) {
            reText.setText(context.getResources().getString(R.string.string_watch_report));
            reText.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else if (TextUtils.equals(status, Constants.modeTwo)) {
            reText.setText(context.getResources().getString(R.string.string_watch_report));
            reText.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else if (TextUtils.equals(status, Constants.modeThree)) {
            reText.setText(context.getResources().getString(R.string.string_watch_report));
            reText.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else if (TextUtils.equals(status, Constants.modeFour)) {
            reText.setText(context.getResources().getString(R.string.string_watch_report));
            reText.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            reText.setText(context.getResources().getString(R.string.string_no_report));
            reText.setTextColor(context.getResources().getColor(R.color.color_ee9559));
        }
        if (statusStu) {
            reText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

}
