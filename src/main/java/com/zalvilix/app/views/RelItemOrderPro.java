/*
 * One step row of an order progress list: inflates item_dialog_order_pro and binds three text
 * views, proText, orderText and proMsgText. Both setters put proIndex into proText and msg into
 * proMsgText, then pick the done styling when state is exactly "1" and the pending styling
 * otherwise. They differ only in orderText's background: setOrderisOk colors it per state, while
 * setOrderisOkNotTv keeps it white in both cases. Only an attribute constructor exists.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

public class RelItemOrderPro extends RelativeLayout {
    private TextView proText;

    private TextView orderText;

    private TextView proMsgText;

    public RelItemOrderPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_dialog_order_pro, this);
        proText = (TextView) findViewById(R.id.tv_order_pro);
        orderText = (TextView) findViewById(R.id.tv_order);
        proMsgText = (TextView) findViewById(R.id.tv_order_pro_msg);
    }

    /**
     * 设置左边进度状态，state为"1"则显示绿色，否则显示灰色
     *
     * @param msg      左边显示进度文本
     * @param state    左边进度图标状态
     * @param proIndex 左边显示进度的数字
     */
    public void setOrderisOk(String msg, String state, String proIndex) {
        // state must equal "1" exactly; null, "", "0" and " 1" all take the pending branch.
        if (!TextUtils.isEmpty(state) && TextUtils.equals(state, "1")) {
            // Done styling: the ok badge drawable, color_fff2db number text, and color_00adb4 for
            // both orderText's background and the message text.
            proText.setBackgroundResource(R.drawable.icon_order_progress_ok);
            proText.setTextColor(getResources().getColor(R.color.color_fff2db));
            proText.setText(proIndex);
            orderText.setBackgroundColor(getResources().getColor(R.color.color_00adb4));
            proMsgText.setTextColor(getResources().getColor(R.color.color_00adb4));
            proMsgText.setText(msg);
        } else {
            // Pending styling mirrors the done branch, using the no badge drawable, color_f8f6f6
            // number text and color_bfbfbf elsewhere.
            proText.setBackgroundResource(R.drawable.icon_order_progress_no);
            proText.setTextColor(getResources().getColor(R.color.color_f8f6f6));
            proText.setText(proIndex);
            orderText.setBackgroundColor(getResources().getColor(R.color.color_bfbfbf));
            proMsgText.setTextColor(getResources().getColor(R.color.color_bfbfbf));
            proMsgText.setText(msg);
        }
    }

    /**
     * 设置左边进度状态，state为"1"则显示绿色，否则显示灰色
     *
     * @param msg      左边显示进度文本
     * @param state    左边进度图标状态
     * @param proIndex 左边显示进度的数字
     */
    public void setOrderisOkNotTv(String msg, String state, String proIndex) {
        // Same test and the same proText and message styling as setOrderisOk.
        if (!TextUtils.isEmpty(state) && TextUtils.equals(state, "1")) {
            proText.setBackgroundResource(R.drawable.icon_order_progress_ok);
            proText.setTextColor(getResources().getColor(R.color.color_fff2db));
            proText.setText(proIndex);
            // orderText stays white here in both branches, unlike setOrderisOk.
            orderText.setBackgroundColor(getResources().getColor(R.color.white));
            proMsgText.setTextColor(getResources().getColor(R.color.color_00adb4));
            proMsgText.setText(msg);
        } else {
            proText.setBackgroundResource(R.drawable.icon_order_progress_no);
            proText.setTextColor(getResources().getColor(R.color.color_f8f6f6));
            proText.setText(proIndex);
            orderText.setBackgroundColor(getResources().getColor(R.color.white));
            proMsgText.setTextColor(getResources().getColor(R.color.color_bfbfbf));
            proMsgText.setText(msg);
        }
    }

}
