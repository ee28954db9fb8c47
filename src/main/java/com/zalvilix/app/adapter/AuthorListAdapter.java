/*
 * Shows a list of author records in a RecyclerView followed by one footer row, so the item count
 * is the list size plus one, and position authors.size() is view type 0. onCreateViewHolder
 * inflates a FooterViewHolder or an AuthorViewHolder according to that type. onBindViewHolder
 * fills each author row from its MyAuthorItemBean and puts placeholder text in fields that are
 * empty. Every bind and click reads the shared list, the smsHidden flag and the optional listener.
 * When selectable is true, tapping a row flips that bean's selected flag and rebinds every row
 * before the listener is told.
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
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.TagViewFactory;

import java.util.List;

public class AuthorListAdapter extends RecyclerView.Adapter {


    private final Context context;
    /**
     * Backing list, indexed directly by adapter position; getItemCount and isFooter read its size,
     * so it must not be null once the RecyclerView asks for rows.
     */
    private List<MyAuthorizationBean.MyAuthorItemBean> authors;

    /**
     * The listener may stay null; both click handlers check for null before calling it.
     */
    public void setListener(OnAuthorClickListener listener) {
        this.listener = listener;
    }

    private OnAuthorClickListener listener;
    /**
     * When true, every author row hides its SMS icon, so that icon's click handler cannot be
     * reached.
     */
    private boolean smsHidden;
    /**
     * Set once in the constructor; decides whether a row tap toggles the author's selected flag.
     */
    private final boolean selectable;

    /**
     * Replaces the list reference and the SMS flag without notifying the RecyclerView, so rows
     * keep their old content until a notify method is called.
     */
    public void updateAuthors(List<MyAuthorizationBean.MyAuthorItemBean> authors, boolean smsHidden) {
        this.authors = authors;
        this.smsHidden = smsHidden;
    }


    public AuthorListAdapter(Context context, List<MyAuthorizationBean.MyAuthorItemBean> authors,boolean smsHidden, boolean selectable) {
        this.context = context;
        this.authors = authors;
        this.smsHidden = smsHidden;
        this.selectable = selectable;
    }


    // The footer sits one past the last author.
    public boolean isFooter(int position) {
        return position == authors.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 gets the footer layout and any other type an author row, matching the 0/1
        // split in getItemViewType.
        return viewType == 0 ?
                new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false)) :
                new AuthorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isFooter(position)) {
            // The "no more" text shows only when at least one author comes before the footer; with
            // an empty list it is INVISIBLE, so it still takes up space.
            if (authors.size() > 0) {
                ((FooterViewHolder) holder).getNoMoreText().setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).getNoMoreText().setVisibility(View.INVISIBLE);
            }
        } else {
            if (authors != null && authors.size() > 0) {
                // Only the last author row shows the spacer. Every other row sets it GONE, which
                // also resets a recycled holder that was last before.
                if (position == authors.size() - 1) {
                    ((AuthorViewHolder) holder).getSpaceView().setVisibility(View.VISIBLE);
                } else {
                    ((AuthorViewHolder) holder).getSpaceView().setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(authors.get(position).getVerifyName())) {
                    String name = authors.get(position).getVerifyName();
                    // A name of three or more characters shows only its last two in the avatar;
                    // for example, "ABCDE" gives "DE". A shorter name shows whole, and the name
                    // text always gets the full name.
                    if (name.length() >= 3) {
                        name = name.substring(name.length() - 2, name.length());
                        ((AuthorViewHolder) holder).getAvatarText().setText(name);
                    } else {
                        ((AuthorViewHolder) holder).getAvatarText().setText(name);
                    }

                    ((AuthorViewHolder) holder).getNameText().setText(authors.get(position).getVerifyName());
                } else {
                    ((AuthorViewHolder) holder).getAvatarText().setText(context.getResources().getString(R.string.string_user_name));
                    ((AuthorViewHolder) holder).getNameText().setText(context.getResources().getString(R.string.string_user_name));
                }
                // Sex "0" picks the girl icon; "1" and any other value, null included, pick the
                // boy icon.
                String sex = authors.get(position).getVerifySex();
                if (TextUtils.equals(sex, "0")) {
                    ((AuthorViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_girl);
                } else if (TextUtils.equals(sex, "1")) {
                    ((AuthorViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                } else {
                    ((AuthorViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                }
                // An empty or null job shows "-", and so do the phone and update time below, so a
                // recycled row never keeps the previous author's text.
                if (TextUtils.isEmpty(authors.get(position).getVerifyJob())) {
                    ((AuthorViewHolder) holder).getJobText().setText("-");
                } else {
                    ((AuthorViewHolder) holder).getJobText().setText(authors.get(position).getVerifyJob());
                }
                if (TextUtils.isEmpty(authors.get(position).getVerifyMobile())) {
                    ((AuthorViewHolder) holder).getPhoneText().setText("-");
                } else {
                    ((AuthorViewHolder) holder).getPhoneText().setText(authors.get(position).getVerifyMobile());
                }
                // The update time goes through DateUtils.formatShortDateTime only when it is
                // non-empty.
                if (!TextUtils.isEmpty(authors.get(position).getUpdateTime())) {
                    ((AuthorViewHolder) holder).getUpdateTimeText().setText(DateUtils.formatShortDateTime(authors.get(position).getUpdateTime()));
                } else {
                    ((AuthorViewHolder) holder).getUpdateTimeText().setText("-");
                }
                if(smsHidden) {
                    ((AuthorViewHolder) holder).getSmsIcon().setVisibility(View.GONE);
                } else {
                    ((AuthorViewHolder) holder).getSmsIcon().setVisibility(View.VISIBLE);
                }

                // Each LabelItem becomes one tag view, and a "#" is put in front of each of its
                // three colour strings before they go to TagViewFactory. The layout is emptied
                // first so that tags from a recycled row do not pile up.
                List<LabelItem> labelItems = authors.get(position).getBtnAttrArray();
                if (labelItems != null && !labelItems.isEmpty()) {
                    ((AuthorViewHolder) holder).getLabelsLayout().setVisibility(View.VISIBLE);
                    if (((AuthorViewHolder) holder).getLabelsLayout().getChildCount() >= 0) {
                        ((AuthorViewHolder) holder).getLabelsLayout().removeAllViews();
                    }
                    for (int i = 0; i < labelItems.size(); i++) {
                        ((AuthorViewHolder) holder).getLabelsLayout().addView(TagViewFactory.createTagView(context, "#" + labelItems.get(i).getBdColor(), "#" + labelItems.get(i).getBgColor(), "#" + labelItems.get(i).getCtColor(), labelItems.get(i).getTxtText()));
                    }
                } else {
                    ((AuthorViewHolder) holder).getLabelsLayout().setVisibility(View.GONE);
                }
                // The checked icon follows the bean's selected flag; this is the only place the
                // flag reaches the UI.
                if (authors.get(position).isSelected()) {
                    ((AuthorViewHolder) holder).getCheckedIcon().setVisibility(View.VISIBLE);
                } else {
                    ((AuthorViewHolder) holder).getCheckedIcon().setVisibility(View.GONE);
                }
                ((AuthorViewHolder) holder).getItemLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectable) {
                            // The click uses the position captured at bind time. After the flag is
                            // toggled, notifyDataSetChanged rebinds all rows so the checked icon
                            // updates, and the listener then gets the bean in its new state.
                            authors.get(position).setSelected(!authors.get(position).isSelected());
                            notifyDataSetChanged();
                        }
                        if (listener != null) {
                            listener.onAuthorClick(position, authors.get(position));
                        }
                    }
                });

                ((AuthorViewHolder) holder).getSmsIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // SMS taps go only to the listener; the adapter itself changes
                            // nothing.
                            listener.onSmsClick(position, authors.get(position));
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still shows one row.
        return authors.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? 0 : 1;
    }


    /**
     * Holds the views of one author row, looked up once in the constructor so that binding does
     * not search the layout again.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {
        private ImageView smsIcon;

        TextView spaceView;

        private RelativeLayout itemLayout;
        private TextView avatarText;
        private TextView nameText;
        private ImageView sexIcon;
        private TextView jobText;
        private TextView phoneText;
        private TextView updateTimeText;
        private LinearLayout labelsLayout;
        private ImageView checkedIcon;

        public LinearLayout getLabelsLayout() {
            return labelsLayout;
        }

        public AuthorViewHolder(View itemView) {
            super(itemView);
            spaceView = (TextView) itemView.findViewById(R.id.tv_space);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_author_recy);
            avatarText = (TextView) itemView.findViewById(R.id.tv_author_ivatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_author_name);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_author_sex);
            jobText = (TextView) itemView.findViewById(R.id.tv_author_job);
            phoneText = (TextView) itemView.findViewById(R.id.tv_author_phone);
            updateTimeText = (TextView) itemView.findViewById(R.id.tv_judge_updatetime);
            smsIcon = (ImageView) itemView.findViewById(R.id.iv_send_authen_sms);
            labelsLayout = (LinearLayout) itemView.findViewById(R.id.ll_labels);
            checkedIcon = (ImageView)itemView.findViewById(R.id.img_checked);
        }

        public ImageView getSmsIcon() {
            return smsIcon;
        }

        public TextView getSpaceView() {
            return spaceView;
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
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

        public ImageView getCheckedIcon() {
            return checkedIcon;
        }
    }

    /**
     * Footer row, holding only the "no more" text.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_judge_nomore_data);
        }

        public TextView getNoMoreText() {
            return noMoreText;
        }
    }


    /**
     * Callbacks for row taps and SMS icon taps; both receive the bound position and that
     * position's bean.
     */
    public interface OnAuthorClickListener {
        void onAuthorClick(int position, MyAuthorizationBean.MyAuthorItemBean selectedAuthor);
        void onSmsClick(int position, MyAuthorizationBean.MyAuthorItemBean authorization);
    }
}
