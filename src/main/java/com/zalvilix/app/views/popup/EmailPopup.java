/*
 * Shows a full-width popup with left, center and right buttons at the bottom of an anchor's
 * window, and passes each tap to an EmailPopupListener when one is set. setLeftText and
 * setRightText label or hide the two side buttons, and dismissSafely closes the popup without
 * letting an exception escape.
 */
package com.zalvilix.app.views.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalvilix.app.R;

public class EmailPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Button leftButton, centerButton, rightButton;
    private EmailPopupListener listener;

    public EmailPopup(Context context, EmailPopupListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_email, null);
        contentView.setContentDescription("");
        setFocusable(true);

        leftButton = (Button) contentView.findViewById(R.id.dialog_btn_left);
        centerButton = (Button) contentView.findViewById(R.id.dialog_btn_center);
        rightButton = (Button) contentView.findViewById(R.id.dialog_btn_right);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This later call replaces the earlier setFocusable(true), so the popup ends up not
        // focusable.
        setFocusable(false);
        setBackgroundDrawable(null);
        // With outside touches off, a tap outside does not dismiss the popup; it stays until code
        // dismisses it.
        setOutsideTouchable(false);
        setTouchable(true);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onLeftClick();
            }
        });

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onCenterClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onRightClick();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void setLeftText(String leftText) {
        // Null or empty text hides the button with GONE so it takes no room; any other text shows
        // and labels it. The center button is never hidden by these methods.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        } else
            leftButton.setVisibility(View.GONE);
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        } else
            rightButton.setVisibility(View.GONE);
    }

    public void showAt(View anchor) {
        // BOTTOM gravity with zero offsets pins the popup to the bottom of the window that holds
        // the anchor.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismissSafely() {
        // Any exception thrown by dismiss is caught and ignored.
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

    public interface EmailPopupListener {
        void onCenterClick();

        void onRightClick();

        void onLeftClick();
    }

}
