/*
 * Shows a centered dialog with a title, a message and two text buttons. It is configured through
 * UpdateDialogBuilder, which writes the dialog's private fields before it is shown. On each show()
 * the base class first runs onCreate on the first showing to find the views, then bindViews copies
 * the stored texts and listeners onto them. Both buttons cancel the dialog unless the builder
 * supplies other listeners.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;

public class UpdateDialog extends Dialog {

    private TextView titleView,messageView,leftButton,rightButton,lineView;
    private String title,leftText,rightText;
    private String messages[];

    //默认的按钮监听，取消对话框
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UpdateDialog.this.cancel();
        }
    };

    /**
     * These two must stay below cancelListener: fields initialize in declaration order, so moving
     * them above it would leave both defaults null.
     */
    private View.OnClickListener leftListener = cancelListener;
    private View.OnClickListener rightListener = cancelListener;

    //避免直接new出来，通过UpdateDialogBuilder创建
    private UpdateDialog(Context context) {
        super(context,R.style.UpdateApkDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_apk);
        DisplayMetrics displayMetrics = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window takes three quarters of the screen width; for 1080 pixels that is 1080 - 270
        // = 810.
        layoutParams.width = displayMetrics.widthPixels - displayMetrics.widthPixels/4;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);

        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
    //分隔线
        lineView = (TextView) findViewById(R.id.tv_line_dialog);
    }

    @Override
    public void show(){
        super.show();
        // Binding has to follow super.show(), because the views exist only once onCreate has run;
        // it repeats on every show.
        bindViews(UpdateDialog.this);

    }

    //对UpdateDialog 进行数据的绑定
    private void bindViews(UpdateDialog updateDialog){

        // Title, message and button texts replace the layout's own text only when non-empty; null
        // or empty values leave the inflated text in place.
        if(!TextUtils.isEmpty(updateDialog.title)){
            updateDialog.titleView.setText(updateDialog.title);
        }

        String msg = "";
        // Joins the trimmed lines with newlines and no trailing one, so {" Fix A ", "Fix B"}
        // becomes "Fix A\nFix B".
        if(updateDialog.messages !=null && updateDialog.messages.length>0){
            for(int i=0;i<updateDialog.messages.length;i++){
                if(i==updateDialog.messages.length-1){
                    msg +=updateDialog.messages[i].trim();
                }else {
                    msg +=updateDialog.messages[i].trim()+"\n";
                }
            }
        }
        if(!TextUtils.isEmpty(msg)){
            updateDialog.messageView.setText(msg);
        }

        //右边按钮
        updateDialog.rightButton.setOnClickListener(updateDialog.rightListener);
        if(!TextUtils.isEmpty(updateDialog.rightText)){
            updateDialog.rightButton.setText(updateDialog.rightText);
        }

        updateDialog.leftButton.setOnClickListener(updateDialog.leftListener);
        if(!TextUtils.isEmpty(updateDialog.leftText)){
            updateDialog.leftButton.setText(updateDialog.leftText);
        }
    }
    //隐藏左边按钮和分隔线
    public void hideButtons(){
        // Works only after the first show has run onCreate; before that both views are null.
        leftButton.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }


    /**
     * Wraps one dialog instance made up front; every setter writes to it and create returns that
     * same instance each time.
     */
    public static class UpdateDialogBuilder{
        private UpdateDialog dialog;

        public UpdateDialogBuilder(Context context){
            dialog = new UpdateDialog(context);
        }

        public UpdateDialogBuilder setMessages(String[] messages) {
            dialog.messages = messages;
            return this;
        }

        /**
         * A null listener here clears the button's click handler at bind time instead of keeping
         * the cancel default.
         */
        public UpdateDialogBuilder setLeftButton(String text,View.OnClickListener listener){
            dialog.leftText = text;
            dialog.leftListener = listener;
            return  this;
        }

        public UpdateDialogBuilder setRightButton(String text,View.OnClickListener listener){
            dialog.rightText = text;
            dialog.rightListener = listener;
            return  this;
        }

        public UpdateDialogBuilder setCancelable(boolean cancel){
            dialog.setCancelable(cancel);
            return this;
        }

        public UpdateDialog create(){
            return dialog;
        }

    }

}
