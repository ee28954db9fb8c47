/*
 * Shows a list of orders in a RecyclerView with one footer row at the end: view type 0 is the
 * footer at position orders.size(), and view type 1 is an order row. An order row is bound in
 * steps. bindOrderTitle sets the name and icon, bindOrderStatus picks the state text and the look
 * of the two action buttons from the order and verification status codes, and onBindViewHolder
 * then fills in the amount, count and pay time. Taps on the row, the cancel button and the pay
 * button are passed to OnOrderClickListener with the bound position. These handlers call the
 * listener directly, so setListener must be called before any row is tapped.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyOrderListBean;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.util.image.ImageLoader;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {

    
    private final Context context;
    /**
     * Backing list, indexed by adapter position; getItemCount and isFooter read its size, so it
     * must not be null.
     */
    private List<MyOrderListBean.MyOrderListItem> orders;
    private OnOrderClickListener listener;

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }


    /**
     * Swaps only the list reference; the RecyclerView must be notified separately before its rows
     * show the new orders.
     */
    public void setOrders(List<MyOrderListBean.MyOrderListItem> orders) {
        this.orders = orders;
    }

    public OrderListAdapter(Context context, List<MyOrderListBean.MyOrderListItem> orders) {
        this.context = context;
        this.orders = orders;
    }


    // The footer sits one past the last order.
    public boolean isFooter(int position) {
        return position == orders.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == 0 ?
                new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_footview, parent, false)) :
                new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isFooter(position)) {
            // The "no more" text shows only when at least one order comes before the footer; with
            // an empty list it is INVISIBLE but still takes up space.
            if (orders.size() > 0) {
                ((FooterViewHolder) holder).getNoMoreText().setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).getNoMoreText().setVisibility(View.INVISIBLE);
            }
        } else {
            // Only the last order row shows the spacer; GONE on all other rows also resets a
            // recycled holder that was last before.
            if (position == orders.size() - 1) {
                ((OrderViewHolder) holder).getSpaceView().setVisibility(View.VISIBLE);
            } else {
                ((OrderViewHolder) holder).getSpaceView().setVisibility(View.GONE);
            }
            // Any exception thrown while binding the title, including from the image loader, is
            // printed and swallowed, so the rest of the row still binds.
            try {
                bindOrderTitle(((OrderViewHolder) holder).getTypeNameText(), ((OrderViewHolder) holder).getTypeIcon(), orders.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The views are passed in one by one, so bindOrderStatus works on plain views and not
            // on the holder.
            bindOrderStatus(((OrderViewHolder) holder).getStateText(),((OrderViewHolder) holder).getCancelButton(),((OrderViewHolder) holder).getPayButton(),((OrderViewHolder) holder).buttonsLayout,((OrderViewHolder) holder).line2Text, orders.get(position));

            // When balance or count is empty the text is cleared, so a recycled row does not keep
            // its previous value.
            if (!TextUtils.isEmpty(orders.get(position).getOrderBalance())) {
                ((OrderViewHolder) holder).getMoneyText().setText("￥" + orders.get(position).getOrderBalance());
            } else {
                ((OrderViewHolder) holder).getMoneyText().setText("");
            }
            // The count gets an "X" prefix, so "3" shows as "X3". The balance above gets "￥" in
            // the same way, so "12.50" becomes "￥12.50".
            if (!TextUtils.isEmpty(orders.get(position).getOrderNum())) {
                ((OrderViewHolder) holder).getNumberText().setText("X" + orders.get(position).getOrderNum());
            } else {
                ((OrderViewHolder) holder).getNumberText().setText("");
            }
            // The pay time is formatted by DateUtils.formatShortDateTime when present, and "-" is
            // shown otherwise.
            if (!TextUtils.isEmpty(orders.get(position).getPayTime())) {
                ((OrderViewHolder) holder).getUpdateTimeText().setText(DateUtils.formatShortDateTime(orders.get(position).getPayTime()));
            } else {
                ((OrderViewHolder) holder).getUpdateTimeText().setText("-");
            }
            // A final reference lets the pay handler read the title text when the click happens
            // rather than at bind time.
            final OrderViewHolder orderHolder = (OrderViewHolder)holder;
            ((OrderViewHolder) holder).getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In some states the cancel button carries the report text, but it makes this
                    // same call either way, so the listener must tell the cases apart from the
                    // order's own status.
                    listener.onCancelClick(position, orders.get(position));
                }
            });
            ((OrderViewHolder) holder).getPayButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the title exactly as it is shown, which is the literal "NoData" when
                    // the order has no total name.
                    listener.onPayClick(position, orders.get(position), orderHolder.getTypeNameText().getText().toString());
                }
            });

            ((OrderViewHolder) holder).getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, orders.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still shows one row.
        return orders.size() + 1;
    }
    /**
     * Sets the title to the order's total name, or to "NoData" when that name is null or empty. It
     * then asks ImageLoader to show the package logo URL in the icon, passing icon_order_over_all
     * as the default drawable.
     */
    public void bindOrderTitle(TextView nameView,ImageView typeIcon, MyOrderListBean.MyOrderListItem orderItem) {

        if (!TextUtils.isEmpty(orderItem.getTotalName())) {
            nameView.setText(orderItem.getTotalName());
        } else {
            nameView.setText("NoData");

        }
        ImageLoader.getInstance().displayUrl(orderItem.getPackageLogo(), typeIcon, R.drawable.icon_order_over_all);
    }


    /**
     * Maps the order state code to the state text and to the visibility, text and style of both
     * buttons. The branches test the code in order against Constants values: kindZero, then
     * kindOne or kindSix (split further by verification status), then kindTwo, kindThree, kindFour
     * and noneValue, with a final branch for any other code.
     */
    private void bindOrderStatus(TextView stateView,Button cancelButton,Button payButton,
                                 LinearLayout buttonsLayout,TextView line2Text,MyOrderListBean.MyOrderListItem packageItem) {
        String orderState = packageItem.getOrderStat();
        String authenStatus = packageItem.getVerifyAuthenStatus();
        String authState;
        // Both are set back to visible first because only the noneValue branch hides them; without
        // this, a recycled row from a deleted order would keep them hidden.
        buttonsLayout.setVisibility(View.VISIBLE);
        line2Text.setVisibility(View.VISIBLE);


        if (TextUtils.equals(orderState, Constants.kindZero)) {  // 等待付款
            authState = context.getResources().getString(R.string.string_order_pay_wait);

            // Both buttons show here: pay on the orange background with white text, cancel on the
            // cancel background with grey text.
            payButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            payButton.setText(context.getResources().getString(R.string.string_order_list_pay));
        cancelButton.setText(context.getResources().getString(R.string.string_order_list_cancel));

            payButton.setBackgroundResource(R.drawable.btn_orange_circle_bg);
            payButton.setTextColor(Color.WHITE);
            cancelButton.setBackgroundResource(R.drawable.btn_cancel_circle_bg);
            cancelButton.setTextColor(0xFF999999);

        } else if (TextUtils.equals(orderState, Constants.kindOne) || TextUtils.equals(orderState, Constants.kindSix)) {
            payButton.setVisibility(View.VISIBLE);
            // For kindOne or kindSix, the verification status decides the cancel button. selectOne
            // keeps it as a grey cancel button, selectTwo hides it, and any other status turns it
            // into a teal report button. In all three cases the pay button shows the progress text
            // in grey.
            if (TextUtils.equals(authenStatus, Constants.selectOne)) {
                authState = context.getResources().getString(R.string.string_verify_authen_status_enterprise);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(context.getResources().getString(R.string.string_order_list_cancel));
                cancelButton.setBackgroundResource(R.drawable.btn_cancel_circle_bg);
                cancelButton.setTextColor(0xFF999999);
            } else if (TextUtils.equals(authenStatus, Constants.selectTwo)) {
                authState = context.getResources().getString(R.string.string_verify_authen_status_resume);
                cancelButton.setVisibility(View.GONE);
                cancelButton.setText(context.getResources().getString(R.string.string_order_list_cancel));
                cancelButton.setBackgroundResource(R.drawable.btn_cancel_circle_bg);
                cancelButton.setTextColor(0xFF999999);
            } else {
                authState = context.getResources().getString(R.string.string_verify_status_verifing);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(context.getResources().getString(R.string.string_order_list_report));
                cancelButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
                cancelButton.setTextColor(0xFF00ADB4);
            }

            payButton.setText(context.getResources().getString(R.string.string_order_list_progress));
            payButton.setBackgroundResource(R.drawable.btn_cancel_circle_bg);
            payButton.setTextColor(0xFF999999);

        } else if (TextUtils.equals(orderState, Constants.kindTwo)) {
            // kindTwo and kindThree both show the closed text and hide both buttons; the buttons'
            // text and style from an earlier bind are left as they were.
            authState =  context.getResources().getString(R.string.string_order_close);
            payButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(orderState, Constants.kindThree)) {
            authState =  context.getResources().getString(R.string.string_order_close);
            payButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(orderState, Constants.kindFour)) {
            // Success shows the grey progress button together with the teal report button, the
            // same pair as the last verification case under kindOne or kindSix.
            authState = context.getResources().getString(R.string.string_order_success);
            payButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            payButton.setText(context.getResources().getString(R.string.string_order_list_progress));
            payButton.setBackgroundResource(R.drawable.btn_cancel_circle_bg);
            payButton.setTextColor(0xFF999999);

            cancelButton.setText(context.getResources().getString(R.string.string_order_list_report));
            cancelButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
            cancelButton.setTextColor(0xFF00ADB4);
        } else if(TextUtils.equals(orderState, Constants.noneValue)) {
            // A deleted order hides the whole button row and the second line, not just the
            // buttons; both are made visible again at the top of the next bind.
            authState = context.getString(R.string.string_report_deleted);
            buttonsLayout.setVisibility(View.GONE);
            line2Text.setVisibility(View.GONE);
        } else {
            // Any state code not matched above shows the verifying text with only the progress
            // button.
            authState = context.getResources().getString(R.string.string_verify_status_verifing);
            payButton.setVisibility(View.VISIBLE);
            payButton.setText(context.getResources().getString(R.string.string_order_list_progress));
            payButton.setBackgroundResource(R.drawable.btn_cancel_circle_bg);
            payButton.setTextColor(0xFF999999);


            cancelButton.setVisibility(View.GONE);

        }

        // Every branch assigns authState, so the state text is overwritten on each bind.
        stateView.setText(authState);

    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? 0 : 1;
    }


    /**
     * Looks up all the order-row views once; buttonsLayout and line2Text have no getters and are
     * read as fields directly.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {


        TextView spaceView;
        TextView updateTimeText;
        TextView moneyText;
        TextView typeNameText;
        ImageView typeIcon;
        TextView numberText;
        TextView stateText;
        RelativeLayout itemLayout;

        LinearLayout buttonsLayout;
        Button cancelButton;
        Button payButton;

        TextView line2Text;

        public OrderViewHolder(View itemView) {
            super(itemView);
            spaceView = (TextView) itemView.findViewById(R.id.tv_space);
            moneyText = (TextView) itemView.findViewById(R.id.tv_order_money);
            typeNameText = (TextView) itemView.findViewById(R.id.tv_order_type_name);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_order_type);
            numberText = (TextView) itemView.findViewById(R.id.tv_order_number);
            stateText = (TextView) itemView.findViewById(R.id.tv_order_state);
            cancelButton = (Button) itemView.findViewById(R.id.btn_order_pay_cancel);
            payButton = (Button) itemView.findViewById(R.id.btn_order_pay_sure);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_order_recy);
            updateTimeText = (TextView) itemView.findViewById(R.id.tv_order_updatetime);
            buttonsLayout = (LinearLayout)itemView.findViewById(R.id.lin_buttons);
            line2Text = (TextView)itemView.findViewById(R.id.tv_order_line2);
        }

        public TextView getUpdateTimeText() {
            return updateTimeText;
        }

        public TextView getSpaceView() {
            return spaceView;
        }

        public TextView getMoneyText() {
            return moneyText;
        }

        public TextView getTypeNameText() {
            return typeNameText;
        }

        public ImageView getTypeIcon() {
            return typeIcon;
        }

        public TextView getNumberText() {
            return numberText;
        }

        public TextView getStateText() {
            return stateText;
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public Button getCancelButton() {
            return cancelButton;
        }

        public Button getPayButton() {
            return payButton;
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
     * All three callbacks receive the position captured at bind time; onPayClick also gets the
     * title text as shown when the tap happened.
     */
    public interface OnOrderClickListener {
        void onItemClick(int position, MyOrderListBean.MyOrderListItem packageItem);
        void onPayClick(int position,MyOrderListBean.MyOrderListItem packageItem, String item);
        void onCancelClick(int position, MyOrderListBean.MyOrderListItem packageItem);
    }


}
