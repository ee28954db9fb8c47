/*
 * Lists verification items as a multi-select checklist whose checked flags live in checkedStates,
 * keyed by position. Construction and setItems mark every position checked through selectAll, so
 * the list starts fully selected. Each tap on a row flips that position's flag, calls the listener
 * with the selection rebuilt by getSelectedItems, and rebinds the row. When checkable is false the
 * check marks are hidden and taps do nothing.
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
import com.zalvilix.app.entity.VerifyAllAmountBean;
import com.zalvilix.app.ui.activity.verifyall.VerifyAllPresenter;

import java.util.ArrayList;
import java.util.List;

public class VerifyAllAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VerifyAllAmountBean.VerifyAllAmountItem> items;
    private OnCheckChangedListener listener;
    /**
     * Used only to set each row's icon from the item's type.
     */
    private final VerifyAllPresenter imageLoader;

    /**
     * Positions never written read as false; entries are never removed, so flags for positions
     * beyond the current list size can remain but are ignored by getSelectedItems.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private boolean allChecked = false;
    /**
     * Read at bind and click time; setCheckable does not redraw, so rows already on screen keep
     * their old look until they are rebound.
     */
    private boolean checkable = true;

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(List<VerifyAllAmountBean.VerifyAllAmountItem> items, int position, boolean checked);
    }

    /**
     * Items must be non-null and all start checked; the listener is invoked directly on each tap,
     * so it must be set whenever checkable is true.
     */
    public VerifyAllAdapter(Context context, List<VerifyAllAmountBean.VerifyAllAmountItem> items, OnCheckChangedListener listener, VerifyAllPresenter imageLoader) {
        if (items == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.imageLoader = imageLoader;
        selectAll();
    }

    /**
     * Re-checks every position of the new list, discarding any earlier unchecks; the list must be
     * non-null because selectAll reads its size.
     */
    public void setItems(List<VerifyAllAmountBean.VerifyAllAmountItem> items) {
        this.items = items;
        selectAll();
        notifyDataSetChanged();
    }

    // Marks every item as checked.
    public void selectAll() {
        // Only writes true for indexes 0 to size-1 and never clears anything, so flags beyond the
        // list are left untouched.
        for (int i = 0; i < this.items.size(); i++) {
            setChecked(i, true);
        }
    }

    /**
     * Builds a new list in item order from positions whose flag is true; for items A, B, C with B
     * unchecked it returns A and C.
     */
    public ArrayList<VerifyAllAmountBean.VerifyAllAmountItem> getSelectedItems() {
        ArrayList<VerifyAllAmountBean.VerifyAllAmountItem> sitem = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (isChecked(i)) {
                sitem.add(items.get(i));
            }
        }
        return sitem;
    }

    private void setChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);
    }

    private boolean isChecked(int position) {
        // SparseBooleanArray returns false for a position that was never set.
        return checkedStates.get(position);
    }

    class VerifyAllViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView titleView;
        private ImageView checkView;

        public VerifyAllViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_all_verify_recy);
            iconView = (ImageView) itemView.findViewById(R.id.iv_all_verify_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_all_verify_item_title);
            checkView = (ImageView) itemView.findViewById(R.id.iv_all_verify_item_check);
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerifyAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_verify_recy, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            if (items.get(position) != null && !TextUtils.isEmpty(items.get(position).getVerifyItem())) {
                ((VerifyAllViewHolder) holder).getTitleView().setText(items.get(position).getVerifyItem());
            }
            if (items.get(position) != null && !TextUtils.isEmpty(items.get(position).getVerifyType())) {
                imageLoader.setCategoryIcon(((VerifyAllViewHolder) holder).getIconView(), items.get(position).getVerifyType());
            }
            ((VerifyAllViewHolder) holder).getCheckView().setVisibility(checkable ? View.VISIBLE : View.GONE);
            // With checkable off the check view stays hidden; otherwise its icon mirrors the
            // stored flag.
            if (isChecked(position) && checkable) {
                ((VerifyAllViewHolder) holder).getCheckView().setImageResource(R.drawable.icon_check_true);
            } else if (checkable) {
                ((VerifyAllViewHolder) holder).getCheckView().setImageResource(R.drawable.icon_check_false);
            } else {
                ((VerifyAllViewHolder) holder).getCheckView().setVisibility(View.GONE);
            }
            ((VerifyAllViewHolder) holder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound; notifyItemChanged rebinds the row,
                    // which attaches a fresh click listener for the new state.
                    if (isChecked(position) && checkable) {
                        setChecked(position, false);
                        ((VerifyAllViewHolder) holder).getCheckView().setImageResource(R.drawable.icon_check_false);
                        // The listener receives the whole current selection, computed after the
                        // flag has changed, not just the toggled item.
                        listener.onCheckChanged(getSelectedItems(), position, false);
                        // Rebinding redraws the row from checkedStates, which matches the icon
                        // already set directly above.
                        notifyItemChanged(position);
                    } else if (checkable) {
                        setChecked(position, true);
                        ((VerifyAllViewHolder) holder).getCheckView().setImageResource(R.drawable.icon_check_true);
                        listener.onCheckChanged(getSelectedItems(), position, true);
                        notifyItemChanged(position);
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
}
