/*
 * Shows a payment-confirmation sheet pinned to the bottom of the screen, stretched to full width.
 * The constructor stores the payment style, type, amount and hint. onCreate inflates the layout
 * and then bindContent writes those values into the views, so they are fixed once the dialog is
 * built. The confirm listener is read only when the button is tapped, so setOnSureListener can be
 * called before or after show.
 */
package com.zalvilix.app.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

public class ConfirmPayDialog extends AlertDialog {

    private Button sureButton;
    private ConfirmPayListener listener;
    private final boolean singleMode;
    private final String singleName, typeName, moneyText, hintText;
    private TextView styleLeftText, styleRightText, typeRightText, moneyRightText, freeHintText;
    private Context context;
    private LinearLayout hintLayout;

    /**
     * These values are applied only in bindContent, so changing them needs a new dialog.
     */
    public ConfirmPayDialog(Context context, boolean singleMode, String singleName, String typeName, String moneyText, String hintText) {
        super(context, R.style.DialogSlideAnim);
        this.context = context;
        this.singleMode = singleMode;
        this.singleName = singleName;
        this.typeName = typeName;
        this.moneyText = moneyText;
        this.hintText = hintText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width together with bottom gravity makes the dialog a bottom sheet. FLAG_DIM_BEHIND
        // darkens the screen under it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 设置window背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置所在位置
        window.setGravity(Gravity.BOTTOM);

        setContentView(R.layout.dialog_confirm_pay);

        styleLeftText = (TextView) findViewById(R.id.tv_confirm_pay_style_left);
        styleRightText = (TextView) findViewById(R.id.tv_confirm_pay_style_right);
        typeRightText = (TextView) findViewById(R.id.tv_confirm_pay_type_right);
        moneyRightText = (TextView) findViewById(R.id.tv_confirm_pay_money_right);
        sureButton = (Button) findViewById(R.id.btn_confirm_pay_sure);
        freeHintText = (TextView) findViewById(R.id.tv_first_free_hint);
        hintLayout = (LinearLayout) findViewById(R.id.lin_hint);

        // bindContent must run after every findViewById above, because it writes into all of those
        // views.
        bindContent();
    }

    private void bindContent() {
        Drawable drawable;
        // Single mode needs both the flag and a non-empty name. For example, singleMode true with
        // singleName "" falls through to the multi-pay labels and icon.
        if (singleMode && !TextUtils.isEmpty(singleName)) {
            styleLeftText.setText(context.getResources().getString(R.string.pay_single_name));
            styleRightText.setText(singleName);
            drawable = context.getResources().getDrawable(R.drawable.icon_single);
            // setCompoundDrawables draws using the bounds already set on the drawable, so the
            // bounds come from its minimum size. Without them the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            styleLeftText.setCompoundDrawables(drawable, null, null, null);
        } else {
            styleLeftText.setText(context.getResources().getString(R.string.pay_style));
            styleRightText.setText(context.getResources().getString(R.string.pay_for_many));
            drawable = context.getResources().getDrawable(R.drawable.icon_more);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            styleLeftText.setCompoundDrawables(drawable, null, null, null);
        }
        // An empty type or amount leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(typeName)) {
            typeRightText.setText(typeName);
        }
        if (!TextUtils.isEmpty(moneyText)) {
            // The amount is prefixed with the yuan sign, so "12.50" shows as "￥12.50".
            moneyRightText.setText("￥" + moneyText);
        }
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the button does not dismiss the dialog, and nothing happens if no
                // listener was set.
                if (listener != null) listener.onSure();
            }
        });

        // The hint row is shown only when there is hint text. Otherwise it is removed from the
        // layout with GONE.
        if (!TextUtils.isEmpty(hintText)) {
            hintLayout.setVisibility(View.VISIBLE);
            freeHintText.setText(hintText);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
    }


    public void setOnSureListener(ConfirmPayListener listener) {
        this.listener = listener;
    }

    public interface ConfirmPayListener {
        void onSure();
    }
}
