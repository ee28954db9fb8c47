/*
 * Shows a small popup menu with delete and feedback entries and passes each tap to a
 * MoreMenuListener when one is set.
 */
package com.zalvilix.app.views.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * 更多的操作(删除、反馈)
 */

public class MoreMenuPopup extends PopupWindow {

    private MoreMenuListener listener;
    private TextView deleteView,feedbackView;


    /**
     * The layout is inflated with no parent, so its root layout parameters are not applied to the
     * popup.
     */
    public MoreMenuPopup(Context context,MoreMenuListener listener) {
        super(context);
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_menu_more,null);
        deleteView = (TextView) contentView.findViewById(R.id.pop_txt_delete);
        feedbackView= (TextView) contentView.findViewById(R.id.pop_txt_feedback);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an entry does not close the popup; the listener has to dismiss it if
                // needed.
                if (listener!=null){
                    listener.onDelete();
                }
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onFeedback();
                }
            }
        });
    }



    /**
     * onDelete answers the delete entry and onFeedback the feedback entry.
     */
    public interface MoreMenuListener{
        void onDelete();//删除

        void onFeedback();//反馈
    }
}
