/*
 * Lists the entries of a BaseVerifyBean as checkbox rows, one per element of its code list. Each
 * row's label is the title at the same index, or, when that title is empty, the presenter's
 * getVerifyTitle for the code.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.ui.activity.pay.payment.PaymentPresenter;

public class PaymentAdapter extends RecyclerView.Adapter {
    private Context context;
    private BaseVerifyBean verifyData;
    private PaymentPresenter listener;

    public PaymentAdapter(Context context, BaseVerifyBean verifyData, PaymentPresenter listener) {
        this.context = context;
        this.verifyData = verifyData;
        this.listener = listener;
    }

    /**
     * Swaps in the new bean and redraws every row.
     */
    public void setData(BaseVerifyBean verifyData) {
        this.verifyData = verifyData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm_payment_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The title list is read at the same index as the code list, so it must be non-null and at
        // least as long as the code list.
        if (verifyData != null && verifyData.getBaseVerifyCodeList() != null
                && verifyData.getBaseVerifyCodeList().size() > 0) {
            // 没有标题时按认证编码取标题
            if (!TextUtils.isEmpty(verifyData.getBaseVerifyTitleList().get(position))) {
                ((PaymentHolder) holder).getCheckBox().setText(verifyData.getBaseVerifyTitleList().get(position));
            } else {
                ((PaymentHolder) holder).getCheckBox().setText(listener.getVerifyTitle(verifyData.getBaseVerifyCodeList().get(position)));
            }
        }
    }

    @Override
    public int getItemCount() {
        // There are zero rows when the bean or its code list is null or empty, so onBindViewHolder
        // is never asked to bind missing data.
        return verifyData != null && verifyData.getBaseVerifyCodeList() != null && verifyData.getBaseVerifyCodeList().size() > 0 ?
                verifyData.getBaseVerifyCodeList().size() : 0;
    }

    class PaymentHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public PaymentHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.rbt_confirm_pay);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
