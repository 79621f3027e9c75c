/*
 * inflate builds the view tree of bottomsheet_login, and the private constructor looks up each
 * child by id once and keeps it in a final field. Callers reach the views through these fields and
 * the layout root through getRoot. inflate inflates the layout detached and then adds the root
 * itself when attachToParent is true.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegET;
import com.sybenor.bucketlist.uitools.RegTV;

import in.aabhasjindal.otptextview.OtpTextView;

/**
 * View binding of bottomsheet_login (NewLoginBottomSheet). editText is the input field under the
 * name the resend click reads it by.
 */
public final class BottomsheetLoginBinding {
    private final LinearLayout rootView;
    public final LinearLayout emailLayout;
    public final LinearLayout defaultContainer;
    public final RegTV defaultLabel;
    public final View defaultIndicator;
    public final LinearLayout focusedContainer;
    public final View focusedIndicator;
    public final RegET inputField;
    public final RegET editText;
    public final RegET phoneInput;
    public final RegTV errorText;
    public final OtpTextView otpView;
    public final RegTV otpErrorText;
    public final RegTV shownTextView;
    public final RegTV hiddenView;
    public final Button actionButton;
    public final Button googleButton;
    public final Button facebookButton;

    private BottomsheetLoginBinding(LinearLayout root) {
        rootView = root;
        // findViewById returns null for an id that is not in this layout, and the fields are not
        // checked, so a missing id shows up only when a caller uses that field.
        emailLayout = root.findViewById(R.id.emailLayout);
        defaultContainer = root.findViewById(R.id.defaultContainer);
        defaultLabel = root.findViewById(R.id.defaultLabel);
        defaultIndicator = root.findViewById(R.id.defaultIndicator);
        focusedContainer = root.findViewById(R.id.focusedContainer);
        focusedIndicator = root.findViewById(R.id.focusedIndicator);
        inputField = root.findViewById(R.id.inputField);
        // This is the same RegET as inputField, not a second view, so text set through either
        // field shows in both.
        editText = inputField;
        phoneInput = root.findViewById(R.id.phoneInput);
        errorText = root.findViewById(R.id.errorText);
        otpView = root.findViewById(R.id.otpView);
        otpErrorText = root.findViewById(R.id.otpErrorText);
        shownTextView = root.findViewById(R.id.shownTextView);
        hiddenView = root.findViewById(R.id.hiddenView);
        actionButton = root.findViewById(R.id.actionButton);
        googleButton = root.findViewById(R.id.googleButton);
        facebookButton = root.findViewById(R.id.facebookButton);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than parent, and
        // the LinearLayout cast below depends on that.
        View root = inflater.inflate(R.layout.bottomsheet_login, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return new BottomsheetLoginBinding((LinearLayout) root);
    }
}
