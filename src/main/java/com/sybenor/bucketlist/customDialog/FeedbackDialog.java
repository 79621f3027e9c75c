package com.sybenor.bucketlist.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.sybenor.bucketlist.R;

/**
 * A dialog with three panels (dialog_feedback): the screen that shows it picks the panel and
 * wires it (e.g. the referral-code panel).
 */
public class FeedbackDialog extends Dialog {
    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
    }
}
