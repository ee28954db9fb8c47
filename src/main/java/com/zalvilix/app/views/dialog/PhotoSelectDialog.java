/*
 * Shows a bottom sheet with take-photo, pick-photo and cancel buttons, each forwarding to a
 * PhotoSelectListener. onCreate wires the buttons and then stretches the window to full width at
 * the bottom with its own animation. Only cancel dismisses the dialog itself.
 */
package com.zalvilix.app.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zalvilix.app.R;

/**
 * 照片选取对话框
 */
public class PhotoSelectDialog extends AlertDialog implements
        View.OnClickListener {

    private Button takePhotoButton, pickPhotoButton, cancelButton;
    private PhotoSelectListener listener;

    /**
     * Uses the default AlertDialog theme. The listener is called without null checks, so it must
     * not be null.
     */
    public PhotoSelectDialog(Context context, PhotoSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_select_photo_view);
        takePhotoButton = (Button) findViewById(R.id.pop_btn_take_photo);
        pickPhotoButton = (Button) findViewById(R.id.pop_btn_pick_photo);
        cancelButton = (Button) findViewById(R.id.pop_btn_cancel);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        //得屏幕宽度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams layout = getWindow().getAttributes();
        // The window width is set to the default display's width.
        layout.width = display.getWidth();
        // Clearing the window background leaves only the layout's own background drawn.
        getWindow().setBackgroundDrawable(null);
        getWindow().setAttributes(layout);
        //设置对话框显示在屏幕底部
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.my_dialog_anim_style);     //添加动画
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_btn_take_photo://拍照
                // Take and pick leave the dialog showing, so the caller must dismiss it.
                listener.onTakePhoto();
                break;
            case R.id.pop_btn_pick_photo://本地
                listener.onPickPhoto();
                break;
            case R.id.pop_btn_cancel://取消
                listener.onCancel();
                if (this.isShowing()) this.dismiss();
                break;
        }
    }

    public interface PhotoSelectListener {
        void onTakePhoto();

        void onPickPhoto();

        void onCancel();
    }

}
