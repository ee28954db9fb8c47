/*
 * An AlertDialog that inflates its share layout in onCreate, routes all five buttons to its own
 * onClick, and stretches its window across the bottom of the screen. Each click dismisses the
 * dialog first, then maps the button id to one PopupClickListener method. The listener passed to
 * the constructor must be non-null by the time a share button is tapped.
 */
package com.zalvilix.app.framework.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zalvilix.app.R;

/**
 * Bottom dialog with the share targets WeChat friend, WeChat moments, QQ friend and QZone. A
 * choice closes the dialog and goes to the listener; cancel only closes it.
 */
public class CustomShareDialog extends AlertDialog implements View.OnClickListener {

    private PopupClickListener listener;

    public CustomShareDialog(Context context, PopupClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_share_dialog);
        findViewById(R.id.custom_share_wechat).setOnClickListener(this);
        findViewById(R.id.custom_share_wechat_circle).setOnClickListener(this);
        findViewById(R.id.custom_share_qq).setOnClickListener(this);
        findViewById(R.id.custom_share_qzone).setOnClickListener(this);
        findViewById(R.id.custom_share_cancel).setOnClickListener(this);
        // The window is adjusted after setContentView: full width, no background drawable and
        // bottom gravity make the layout sit edge to edge along the bottom.
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(null);
        getWindow().setAttributes(layout);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the dialog even if the listener method opens another
        // screen or throws.
        dismiss();
        switch (v.getId()) {
            case R.id.custom_share_wechat:
                listener.sharedWechat();
                break;
            case R.id.custom_share_wechat_circle:
                listener.sharedWechatCircle();
                break;
            case R.id.custom_share_qq:
                listener.sharedQQ();
                break;
            case R.id.custom_share_qzone:
                listener.sharedQZone();
                break;
            // Cancel and any other id land here, so they only close the dialog.
            default:
                break;
        }
    }
}
