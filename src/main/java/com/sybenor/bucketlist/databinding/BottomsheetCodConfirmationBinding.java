package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BottomsheetCodConfirmationBinding {

    public final LinearLayout firstOption;
    public final LinearLayout secondOption;

    /**
     * rootView is not stored, so this binding cannot give back its root. Only the two option rows
     * are kept.
     */
    public BottomsheetCodConfirmationBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout firstOption,
            @NonNull LinearLayout secondOption
    ) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }
}
