/*
 * Shows a list of SearchItem people in a RecyclerView, followed by one footer row. getItemCount
 * reports items.size() + 1, and isFooter marks the position just past the last item.
 * getItemViewType turns that into view type 0 (footer layout) or 1 (author row) for
 * onCreateViewHolder. onBindViewHolder fills each row from its item and wires two clicks: tapping
 * the row flips the item's selected flag, redraws the list and reports onItemChecked, while
 * tapping the SMS icon reports onItemAction. setItems only swaps the list, so the caller has to
 * trigger the refresh.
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
import com.zalvilix.app.entity.SearchItem;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.TagViewFactory;

import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Must be non-null, because getItemCount and isFooter call size() on it without a check; the
     * selection state lives on its elements.
     */
    private List<SearchItem> items;
    /**
     * Decides whether the SMS action icon is visible on every author row.
     */
    private boolean showCheckbox;

    /**
     * Optional. Each callback is guarded by a null check, so row clicks without a listener still
     * toggle selection.
     */
    private OnAuthorActionListener listener;

    public void setListener(OnAuthorActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemChecked fires after the item's selected flag has already been flipped; onItemAction
     * fires for the SMS icon and changes nothing itself.
     */
    public interface OnAuthorActionListener {

        void onItemChecked(int position, SearchItem item);

        void onItemAction(int position, SearchItem item);

    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the adapter afterwards.
     */
    public void setItems(List<SearchItem> items) {
        this.items = items;
    }


    /**
     * The footer occupies index items.size(): with an empty list position 0 is the footer, and
     * with three items it is position 3.
     */
    public boolean isFooter(int position) {
        return position == items.size();
    }

    public AuthorAdapter(Context context, List<SearchItem> items, boolean showCheckbox) {
        this.context = context;
        this.items = items;
        this.showCheckbox = showCheckbox;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for the footer position; every other type gets an
        // author row.
        if (viewType == 0) {
            return new AuthorFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false));
        } else {
            return new AuthorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_recy, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isFooter(position)) {
            // The "no more" text only shows when there are items; INVISIBLE rather than GONE keeps
            // the footer's height on an empty list.
            if (items.size() > 0) {
                ((AuthorFooterViewHolder) holder).getNomoreView().setVisibility(View.VISIBLE);
            } else {
                ((AuthorFooterViewHolder) holder).getNomoreView().setVisibility(View.INVISIBLE);
            }
        } else {
            if (items != null && items.size() > 0) {

                // Both branches are needed because holders are recycled: only the last author row
                // shows the extra space below it.
                if (position == items.size() - 1){
                    ((AuthorViewHolder) holder).getSpaceView().setVisibility(View.VISIBLE);
                }else{
                    ((AuthorViewHolder) holder).getSpaceView().setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(items.get(position).getVerifyName())) {
                    String name = items.get(position).getVerifyName();
                    // the avatar shows the last two characters of longer names
                    String shortName = "";
                    // For example, a five-character name "abcde" gives substring(3, 5) = "de";
                    // names of one or two characters are shown whole.
                    if (name.length() >= 3) {
                        shortName = name.substring(name.length() - 2, name.length());
                    } else {
                        shortName = name;
                    }

                    ((AuthorViewHolder) holder).getAvatarView().setText(shortName);
                    ((AuthorViewHolder) holder).getNameView().setText(items.get(position).getVerifyName());
                } else {
                    ((AuthorViewHolder) holder).getAvatarView().setText(context.getResources().getString(R.string.string_user_name));
                    ((AuthorViewHolder) holder).getNameView().setText(context.getResources().getString(R.string.string_user_name));
                }
                // "0" selects the girl icon; "1", any other value and null all get the boy icon,
                // since TextUtils.equals accepts null.
                String sex = items.get(position).getVerifySex();
                if (TextUtils.equals(sex, "0")) {
                    ((AuthorViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_girl);
                } else if (TextUtils.equals(sex, "1")) {
                    ((AuthorViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                } else {
                    ((AuthorViewHolder) holder).getSexIcon().setImageResource(R.drawable.icon_sex_boy);
                }

                // A missing job or phone shows a "-" placeholder instead of leaving stale text
                // from a recycled row.
                if (TextUtils.isEmpty(items.get(position).getVerifyJob())) {
                    ((AuthorViewHolder) holder).getJobView().setText("-");
                } else {
                    ((AuthorViewHolder) holder).getJobView().setText(items.get(position).getVerifyJob());
                }

                if (TextUtils.isEmpty(items.get(position).getVerifyMobile())) {
                    ((AuthorViewHolder) holder).getPhoneView().setText("-");
                } else {
                    ((AuthorViewHolder) holder).getPhoneView().setText(items.get(position).getVerifyMobile());
                }

                // The raw update time is turned into a short date-time string by DateUtils; an
                // empty time shows "-".
                if (!TextUtils.isEmpty(items.get(position).getUpdateTime())) {
                    ((AuthorViewHolder) holder).getUpdateTimeView().setText(DateUtils.formatShortDateTime(items.get(position).getUpdateTime()));
                } else {
                    ((AuthorViewHolder) holder).getUpdateTimeView().setText("-");
                }

                if (showCheckbox) {
                    ((AuthorViewHolder) holder).getSmsIcon().setVisibility(View.VISIBLE);
                } else {
                    ((AuthorViewHolder) holder).getSmsIcon().setVisibility(View.GONE);
                }

                // The tick mirrors the selected flag stored on the SearchItem, so selection
                // survives scrolling and recycling.
                if (items.get(position).isSelected()) {
                    ((AuthorViewHolder) holder).getCheckedIcon().setVisibility(View.VISIBLE);
                } else {
                    ((AuthorViewHolder) holder).getCheckedIcon().setVisibility(View.GONE);
                }

                ((AuthorViewHolder) holder).getContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the item at the position captured at bind time. It then rebinds
                        // every row so the tick refreshes before the listener sees the new state.
                        items.get(position).setSelected(!items.get(position).isSelected());
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onItemChecked(position, items.get(position));
                        }
                    }
                });

                ((AuthorViewHolder) holder).getSmsIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SMS icon only reports the item; any action is up to the listener.
                        if (listener != null) {
                            listener.onItemAction(position, items.get(position));
                        }
                    }
                });

                final List<LabelItem> btnAttrArray = items.get(position).getBtnAttrArray();
                // Items without labels hide the whole label strip.
                if (btnAttrArray == null || btnAttrArray.isEmpty()) {

                    ((AuthorViewHolder) holder).getLabelsLayout().setVisibility(View.GONE);

                } else {

                    ((AuthorViewHolder) holder).getLabelsLayout().setVisibility(View.VISIBLE);
                    // Tags from an earlier binding of this recycled holder are removed first;
                    // otherwise each rebind would append another set.
                    if (((AuthorViewHolder) holder).getLabelsLayout().getChildCount() >= 0) {
                        ((AuthorViewHolder) holder).getLabelsLayout().removeAllViews();
                    }

                    // Each LabelItem becomes one tag view. Its three colour values get a leading
                    // "#", so a stored "FF0000" is passed as "#FF0000" together with the label
                    // text.
                    for (int i = 0; i < btnAttrArray.size(); i++) {
                        ((AuthorViewHolder) holder).getLabelsLayout().addView(TagViewFactory.createTagView(context,
                                "#" + btnAttrArray.get(i).getBdColor(),
                                "#" + btnAttrArray.get(i).getBgColor(),
                                "#" + btnAttrArray.get(i).getCtColor(),
                                btnAttrArray.get(i).getTxtText()));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: an empty list still yields one row, and three items yield
        // four.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? 0 : 1;
    }

    /**
     * Looks up every child view once at creation, so binding only calls getters.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView avatarView, nameView, jobView, phoneView, updateTimeView, spaceView;
        private ImageView sexIcon, smsIcon, checkedIcon;
        private LinearLayout labelsLayout;

        public LinearLayout getLabelsLayout() {
            return labelsLayout;
        }

        public AuthorViewHolder(View view) {
            super(view);

            spaceView = (TextView) view.findViewById(R.id.tv_space);
            container = (RelativeLayout) view.findViewById(R.id.rel_author_recy);
            avatarView = (TextView) view.findViewById(R.id.tv_author_ivatar);
            nameView = (TextView) view.findViewById(R.id.tv_author_name);
            sexIcon = (ImageView) view.findViewById(R.id.iv_author_sex);
            jobView = (TextView) view.findViewById(R.id.tv_author_job);
            phoneView = (TextView) view.findViewById(R.id.tv_author_phone);
            updateTimeView = (TextView) view.findViewById(R.id.tv_judge_updatetime);
            smsIcon = (ImageView) view.findViewById(R.id.iv_send_authen_sms);
            labelsLayout = (LinearLayout) view.findViewById(R.id.ll_labels);
            checkedIcon = (ImageView) view.findViewById(R.id.img_checked);

        }

        public ImageView getCheckedIcon() {
            return checkedIcon;
        }

        public TextView getSpaceView() {
            return spaceView;
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public TextView getAvatarView() {
            return avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getSexIcon() {
            return sexIcon;
        }

        public TextView getJobView() {
            return jobView;
        }

        public TextView getPhoneView() {
            return phoneView;
        }

        public TextView getUpdateTimeView() {
            return updateTimeView;
        }

        public ImageView getSmsIcon() {
            return smsIcon;
        }
    }

    /**
     * Holds the footer's "no more data" text view, whose visibility onBindViewHolder sets.
     */
    class AuthorFooterViewHolder extends RecyclerView.ViewHolder {
        TextView nomoreView;


        public AuthorFooterViewHolder(View view) {
            super(view);
            nomoreView = (TextView) view.findViewById(R.id.tv_judge_nomore_data);
        }

        public TextView getNomoreView() {
            return nomoreView;
        }
    }
}
