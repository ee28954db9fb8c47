/*
 * Shows a full-screen dialog around a MyRelValidateCodeFailureLayout and dismisses itself when
 * that layout reports a close through the listener that onCreate registers.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.views.MyRelValidateCodeFailureLayout;

public class ValidateCodeDialog extends Dialog implements MyRelValidateCodeFailureLayout.OnMyRelCloseListener {
    static int dialogTheme = R.style.MyDialog;

    private Context context;
    private MyRelValidateCodeFailureLayout layout;

    /**
     * A touch outside does not close the dialog; the back key still can, because cancelable stays
     * at its default.
     */
    public ValidateCodeDialog(Context context) {
        super(context,dialogTheme);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }


    /**
     * Shows the dialog only when a context was passed to the constructor.
     */
    public void showIfAttached(){
        if (context!=null){
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_validatecode);
        DisplayMetrics displayMetrics = NetworkUtils.getDisplayMetrics(getContext());

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = displayMetrics.widthPixels;
        // FILL_PARENT is the older name for MATCH_PARENT, so the window fills the screen height.
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        this.getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.DialogFadeAnimation);

        layout = (MyRelValidateCodeFailureLayout)findViewById(R.id.validatecode_dialog);
        layout.setOnMyRelCloseListener(this);
    }

    @Override
    public void onClose() {
        // The isShowing check makes repeated close reports do nothing once the dialog is gone.
        if(isShowing()) {
            dismiss();
        }
    }
}
