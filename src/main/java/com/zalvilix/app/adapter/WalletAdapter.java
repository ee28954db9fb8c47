/*
 * Lists wallet transactions in a RecyclerView with a footer row that is always present.
 * getItemCount is items.size() + 1, so an empty list shows just the footer. isFooter and
 * getItemViewType map the last position to type 0 and the rows to type 1. Each row shows the pay
 * time, name and resulting balance, with "-" for missing values, and the footer's text is set once
 * from a string resource when its holder is created. setItems does not refresh, so callers must
 * notify the adapter.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyWalletBeanItem;
import com.zalvilix.app.util.DateUtils;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Must be non-null, because getItemCount and isFooter call size() without checks.
     */
    private List<MyWalletBeanItem> items;

    /**
     * Index items.size() is the footer, which is position 0 when the list is empty.
     */
    public boolean isFooter(int position) {
        return position == items.size();
    }

    public WalletAdapter(Context context, List<MyWalletBeanItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<MyWalletBeanItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the footer from getItemViewType; any other type gets a transaction row.
        if (viewType == 0) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false));
        } else {
            return new WalletViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_recy, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null && items.size() > 0) {
            if (isFooter(position)) {
                if (items.size() > 0) {
                    ((FooterViewHolder) holder).getNomoreView().setVisibility(View.VISIBLE);
                } else {
                    ((FooterViewHolder) holder).getNomoreView().setVisibility(View.INVISIBLE);
                }
            } else {
                // The pay time passes through DateUtils.formatDateTime; an empty value shows "-".
                if (!TextUtils.isEmpty(items.get(position).getPayTime())) {
                    ((WalletViewHolder) holder).getTimeView().setText(DateUtils.formatDateTime(items.get(position).getPayTime()));
                } else {
                    ((WalletViewHolder) holder).getTimeView().setText("-");
                }
                if (!TextUtils.isEmpty(items.get(position).getName())) {
                    ((WalletViewHolder) holder).getTitleView().setText(items.get(position).getName());
                } else {
                    ((WalletViewHolder) holder).getTitleView().setText("-");
                }
                // The resulting balance is shown exactly as the string arrives.
                if (!TextUtils.isEmpty(items.get(position).getResultBalance())) {
                    ((WalletViewHolder) holder).getMoneyView().setText(items.get(position).getResultBalance());
                } else {
                    ((WalletViewHolder) holder).getMoneyView().setText("-");
                }
            }
        } else {
            // with no items the only row is the footer
            ((FooterViewHolder) holder).getNomoreView().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Always one more than the item count; for example, 0 items give 1 footer-only row.
        return items.size() + 1;
    }

    /**
     * Caches the title, time, money and line views of a transaction row.
     */
    class WalletViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView moneyView;
        TextView lineView;

        public WalletViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_item_wallet_title);
            timeView = (TextView) view.findViewById(R.id.tv_item_wallet_time);
            moneyView = (TextView) view.findViewById(R.id.tv_item_wallet_money);
            lineView = (TextView) view.findViewById(R.id.tv_wallet_line);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTimeView() {
            return timeView;
        }


        public TextView getMoneyView() {
            return moneyView;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView nomoreView;


        public FooterViewHolder(View view) {
            super(view);
            nomoreView = (TextView) view.findViewById(R.id.tv_judge_nomore_data);
            // The inner class reaches the adapter's context to set the footer text once at
            // creation instead of on every bind.
            nomoreView.setText(context.getResources().getString(R.string.string_nomore_data));
        }

        public TextView getNomoreView() {
            return nomoreView;
        }
    }
}
