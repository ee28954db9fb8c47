/*
 * Dialog whose layout is set in onCreate, with one button that only dismisses it.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalvilix.app.R;

/**
 * Tells what a good business licence photo looks like; closed by its button.
 */
public class HelpDialog extends Dialog {

    public HelpDialog(Context context) {
        // Uses the app's MyDialog style for its window look.
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_dialog);
        // The button is looked up only after setContentView, since before that the dialog has no
        // views to find.
        findViewById(R.id.help_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
