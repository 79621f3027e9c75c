package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragPaymentBinding {

    public final ProgressBar progressBar;

    public final View divider;

    public final Button payButton;

    /**
     * Parameter names differ from the fields: pbPayment becomes progressBar, vTop becomes divider,
     * and btnPayNow becomes payButton. The root is not kept.
     */
    public FragPaymentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ProgressBar pbPayment,
            @NonNull View vTop,
            @NonNull Button btnPayNow
    ) {
        this.progressBar = pbPayment;
        this.divider = vTop;
        this.payButton = btnPayNow;
    }
}
