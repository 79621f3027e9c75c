package com.sybenor.bucketlist.customDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.sybenor.bucketlist.R;

/** The add-skill dialog (layout dialog_add_skill); the screen that shows it wires its views. */
public class AddSkillDialog extends Dialog {
    public AddSkillDialog(Activity activity, int style) {
        super(activity, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_skill);
    }
}
