/*
 * Notice bar inflated from item_get_validatecode_failure that shows a contact line with part of
 * its text coloured, plus a close button. Pressing close hides the bar with GONE and then calls
 * the optional OnMyRelCloseListener.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

public class MyRelValidateCodeFailureLayout extends RelativeLayout {

    private TextView phoneView;
    private ImageButton closeButton;


    private OnMyRelCloseListener closeListener;

    /**
     * Holds a single listener: a later call replaces it, and null turns the callback off.
     */
    public void setOnMyRelCloseListener(OnMyRelCloseListener listener){

        closeListener = listener;

    }

    /**
     * Inflates nothing, so phoneView and closeButton stay null with this constructor.
     */
    public MyRelValidateCodeFailureLayout(Context context) {
        super(context);
    }

    public MyRelValidateCodeFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_get_validatecode_failure, this);
        phoneView = (TextView)findViewById(R.id.tv_code_failure_phone);
        closeButton = (ImageButton)findViewById(R.id.ibt_close);
        String homePhoneStr = getResources().getString(R.string.string_get_validatecode_phone);

        SpannableString colorText =new SpannableString(homePhoneStr);
        // Colours the characters at index 4 through 15, since the end index 16 is exclusive.
        // setSpan throws IndexOutOfBoundsException if the string resource is shorter than 16
        // characters.
        colorText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00adb4)),4,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneView.setText(colorText);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is hidden before the callback runs, so a listener that checks this
                // view's visibility already sees GONE.
                setVisibility(GONE);
                if (closeListener!=null) {
                    closeListener.onClose();
                }
            }
        });
    }


    public interface OnMyRelCloseListener{
        void onClose();
    }
}
