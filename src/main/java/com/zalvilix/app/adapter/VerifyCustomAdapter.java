/*
 * Lists custom verification items whose check state comes partly from each item's status and
 * partly from user taps, stored per position in checkedStates. On every bind, an item with status
 * choiceTwo is forced unchecked and one with choiceThree is forced checked, while a choiceOne item
 * keeps whatever the user last chose. Only choiceOne items with a non-empty type respond to taps,
 * which flip the flag, pass the listener the rebuilt selection and rebind the row. Icons come from
 * the item's image URL when present, otherwise from the presenter by type.
 */
package com.zalvilix.app.adapter;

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
import com.zalvilix.app.entity.VerifyAmountCustomBean;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomPresenter;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VerifyCustomAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so every position reads unchecked until a bind or tap sets it; setItems does
     * not clear it, so flags stay keyed by position across list changes.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private boolean allChecked = false;

    public interface OnCustomCheckChangedListener {
        void onCheckChanged(List<VerifyAmountCustomBean> items, int position, boolean checked);
    }

    private List<VerifyAmountCustomBean> items;
    private OnCustomCheckChangedListener listener;
    /**
     * Only used as the fallback icon source when an item has no image URL.
     */
    private VerifyCustomPresenter imageLoader;

    public VerifyCustomAdapter(List<VerifyAmountCustomBean> items, OnCustomCheckChangedListener listener, VerifyCustomPresenter imageLoader) {
        this.items = items;
        this.listener = listener;
        this.imageLoader = imageLoader;
    }

    public void setItems(List<VerifyAmountCustomBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Returns items in list order for positions whose flag is true; a choiceThree item that has
     * not been bound yet still reads as unchecked here.
     */
    public ArrayList<VerifyAmountCustomBean> getSelectedItems() {
        ArrayList<VerifyAmountCustomBean> slist = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (isChecked(i)) {
                slist.add(items.get(i));
            }
        }
        return slist;
    }

    private void setChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);
    }

    private boolean isChecked(int position) {
        return checkedStates.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VerifyCustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_verify_custom_recy, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (items != null && items.size() > 0) {
            // The status sets the text colour and, for choiceTwo and choiceThree, overwrites the
            // stored flag on every bind, so taps cannot change those rows; choiceTwo uses
            // 0xffbdbdbd, a lighter grey than the 0xff333333 used otherwise.
            if (items.get(position) != null && !TextUtils.isEmpty(items.get(position).getVerifyStatus())) {
                if (TextUtils.equals(items.get(position).getVerifyStatus(), Constants.choiceOne)) {
                    ((VerifyCustomViewHolder) viewHolder).getTitleView().setTextColor(0xff333333);
                } else if (TextUtils.equals(items.get(position).getVerifyStatus(), Constants.choiceTwo)) {
                    setChecked(position, false);
                    ((VerifyCustomViewHolder) viewHolder).getCheckView().setVisibility(View.VISIBLE);
                    ((VerifyCustomViewHolder) viewHolder).getCheckView().setImageResource(R.drawable.icon_select_not_new);
                    ((VerifyCustomViewHolder) viewHolder).getTitleView().setTextColor(0xffbdbdbd);
                } else if (TextUtils.equals(items.get(position).getVerifyStatus(), Constants.choiceThree)) {
                    setChecked(position, true);
                    ((VerifyCustomViewHolder) viewHolder).getCheckView().setVisibility(View.VISIBLE);
                    ((VerifyCustomViewHolder) viewHolder).getCheckView().setImageResource(R.drawable.icon_select_right_new);
                    ((VerifyCustomViewHolder) viewHolder).getTitleView().setTextColor(0xff333333);
                }
            }
            // A checked row shows the selected icon, an unchecked choiceOne row hides the mark,
            // and an unchecked choiceTwo row keeps the visible not-selected icon set above.
            if (isChecked(position)) {
                ((VerifyCustomViewHolder) viewHolder).getCheckView().setVisibility(View.VISIBLE);
                ((VerifyCustomViewHolder) viewHolder).getCheckView().setImageResource(R.drawable.icon_select_right_new);
            } else {
                if (items.get(position) != null && TextUtils.equals(items.get(position).getVerifyStatus(), Constants.choiceOne)) {
                    ((VerifyCustomViewHolder) viewHolder).getCheckView().setVisibility(View.GONE);
                }
            }
            if (items.get(position) != null && !TextUtils.isEmpty(items.get(position).getVerifyItem())) {
                ((VerifyCustomViewHolder) viewHolder).getTitleView().setText(items.get(position).getVerifyItem());
            }
            // The URL is trimmed before loading, with icon_custom_education_default as the
            // placeholder; the type-based icon is used only when there is no URL.
            if (items.get(position) != null && !TextUtils.isEmpty(items.get(position).getVerifyImg())) {
                ImageLoader.getInstance().displayUrl(items.get(position).getVerifyImg().trim(), ((VerifyCustomViewHolder) viewHolder).getIconView(), R.drawable.icon_custom_education_default);
            } else if (items.get(position) != null && !TextUtils.isEmpty(items.get(position).getVerifyType())) {
                imageLoader.setCategoryIcon(((VerifyCustomViewHolder) viewHolder).getIconView(), items.get(position).getVerifyType());
            }
            ((VerifyCustomViewHolder) viewHolder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener, null item or empty type makes the tap do nothing.
                    if (listener != null && items.get(position) != null && !TextUtils.isEmpty(items.get(position).getVerifyType())) {
                        // Only items in the first status can be toggled by the user
                        if (TextUtils.equals(items.get(position).getVerifyStatus(), Constants.choiceOne)) {
                            // A choiceOne item tapped once becomes checked and appears in the
                            // selection passed to the listener; a second tap removes it again.
                            if (isChecked(position)) {
                                setChecked(position, false);
                                ((VerifyCustomViewHolder) viewHolder).getCheckView().setVisibility(View.GONE);
                                listener.onCheckChanged(getSelectedItems(), position, false);
                                // The rebind reapplies the status rules, which leave a choiceOne
                                // flag alone, so the toggled value survives.
                                notifyItemChanged(position);
                            } else {
                                setChecked(position, true);
                                ((VerifyCustomViewHolder) viewHolder).getCheckView().setVisibility(View.VISIBLE);
                                listener.onCheckChanged(getSelectedItems(), position, true);
                                notifyItemChanged(position);
                            }
                        }

                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    class VerifyCustomViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView titleView;
        private ImageView checkView;

        public VerifyCustomViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.lin_custom_recy);
            iconView = (ImageView) itemView.findViewById(R.id.iv_custom_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_custom_title);
            checkView = (ImageView) itemView.findViewById(R.id.iv_custom_select);
        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getCheckView() {
            return checkView;
        }
    }
}
