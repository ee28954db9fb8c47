/*
 * Shows a centred message dialog, four fifths of the screen wide, with one or two buttons.
 * onCreate sets up the buttons according to singleButton and fills the content and confirm label
 * from contentString, messageSpan and sureText. showWithListener shows the dialog, sets the
 * confirm listener and overwrites the content text. Both buttons call their listener and then
 * dismiss.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;

public class SimpleDialog extends Dialog implements View.OnClickListener {

    static int themeResId = R.style.MyDialog;
    private TextView contentText;
    private Button sureButton, cancelButton;
    private TextView lineText;
    /**
     * These content fields are read only in onCreate, so they take effect only if set before the
     * first show.
     */
    private String sureText;
    private String contentString;
    SpannableString messageSpan;
    private boolean singleButton = false;
    SureListener sureListener;
    CancelListener cancelListener;

    public interface SureListener {
        void onSure(Dialog dialog);
    }

    public interface CancelListener {
        void onCancel(Dialog dialog);
    }

    public SimpleDialog(Context context, boolean singleButton) {
        super(context, themeResId);
        this.singleButton = singleButton;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dailog_view);
        DisplayMetrics dm = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Four fifths of the screen width, so a 1080 px screen gives 864 px.
        params.width = dm.widthPixels - dm.widthPixels / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        contentText = (TextView) this.findViewById(R.id.dialog_content);
        sureButton = (Button) this.findViewById(R.id.dialog_sure);
        sureButton.setOnClickListener(this);
        cancelButton = (Button) this.findViewById(R.id.dialog_cancel);
        lineText = (TextView) this.findViewById(R.id.tv_line_dialog);
        // In single-button mode, the confirm button gets the rounded background, and the centre
        // divider and cancel button are hidden. The cancel button is not wired at all.
        if (singleButton) {
            sureButton.setBackgroundResource(R.drawable.bg_circle_dialog);
            TextView centerLineText = (TextView) findViewById(R.id.dialog_center_line);
            centerLineText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(this);
        }

        // When there is no plain content string, messageSpan is shown with LinkMovementMethod so
        // that clickable spans in it respond to taps.
        if (TextUtils.isEmpty(contentString)) {
            contentText.setText(messageSpan);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentText.setText(contentString);
        }

        if (TextUtils.isEmpty(sureText)) {
            // An empty sureText uses the string_sure resource as the label.
            sureButton.setText(sureButton.getContext().getString(R.string.string_sure));
        } else {
            sureButton.setText(sureText);
        }
    }

    public void showWithListener(String title, String content, SureListener confirmListener) {
        // show() runs onCreate first, so the content set here replaces whatever onCreate put in.
        this.show();

        sureListener = confirmListener;
        contentText.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:

                if (cancelListener != null) {
                    cancelListener.onCancel(this);
                }
                this.dismiss();
                break;

            case R.id.dialog_sure:
                // sureListener is not null-checked, so the confirm button needs a listener set,
                // for example through showWithListener. cancelListener is optional.
                sureListener.onSure(this);
                this.dismiss();
                break;
        }
    }
}
