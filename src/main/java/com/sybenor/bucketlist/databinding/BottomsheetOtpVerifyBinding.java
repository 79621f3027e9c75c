/*
 * Holds the root ConstraintLayout of bottomsheet_otp_verify and seven child views, all passed in
 * ready-made through the public constructor. The class does no lookups or inflation itself.
 * getRoot fulfils ViewBinding by returning the same root it was given.
 */
package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegET;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of bottomsheet_otp_verify; OtpVerifyBottomSheet looks its views up itself. */
public final class BottomsheetOtpVerifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MediumBoldTV btnSubmitOtp;
    @NonNull
    public final RegET etInputNumber;
    @NonNull
    public final RegET etOtp;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final MediumBoldTV ivEditNumber;
    @NonNull
    public final ProgressBar pbLoader;
    @NonNull
    public final RegTV tvResend;

    public BottomsheetOtpVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull MediumBoldTV btnSubmitOtp,
            @NonNull RegET etInputNumber, @NonNull RegET etOtp, @NonNull ImageView ivBack,
            @NonNull MediumBoldTV ivEditNumber, @NonNull ProgressBar pbLoader, @NonNull RegTV tvResend) {
        // All fields are final, so the binding keeps these exact views for its whole lifetime.
        this.rootView = rootView;
        this.btnSubmitOtp = btnSubmitOtp;
        this.etInputNumber = etInputNumber;
        this.etOtp = etOtp;
        this.ivBack = ivBack;
        this.ivEditNumber = ivEditNumber;
        this.pbLoader = pbLoader;
        this.tvResend = tvResend;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
