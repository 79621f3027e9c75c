package com.sybenor.bucketlist.newAddFlow.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.sybenor.bucketlist.R;

/**
 * The picker's message bar along the bottom edge: a text and one action. It slides in on show;
 * the action slides it out and then runs the given listener.
 */
public class SnackBarView extends LinearLayout {

    private static final int ANIM_DURATION = 200;

    public TextView txtCaption;
    public Button btnAction;

    public SnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ef_imagepicker_snackbar, this);
        setOrientation(HORIZONTAL);
        txtCaption = findViewById(R.id.ef_snackbar_txt_bottom_caption);
        btnAction = findViewById(R.id.ef_snackbar_btn_action);
    }

    public void show(int textResId, final OnClickListener onClickListener) {
        txtCaption.setText(textResId);
        btnAction.setOnClickListener(v -> ViewCompat.animate(this)
                .translationY(getHeight())
                .setDuration(ANIM_DURATION)
                .alpha(0.5f)
                .withEndAction(() -> onClickListener.onClick(v)));
        setVisibility(View.VISIBLE);
        ViewCompat.animate(this).translationY(0).setDuration(ANIM_DURATION).alpha(1f);
    }
}
