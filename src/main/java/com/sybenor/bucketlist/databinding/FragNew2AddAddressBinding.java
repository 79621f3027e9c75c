/*
 * Binds the add-address form layout. inflate builds the view tree and passes its root to bind,
 * which casts it to ConstraintLayout and hands it to the private constructor. The constructor
 * fills all nineteen child fields through req, which throws on the first id it cannot find. A
 * binding therefore exists only when every one of those views is present.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegET;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_new2_add_address (hand-kept like the others here). */
public final class FragNew2AddAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final MediumBoldTV tvTitle;
    @NonNull
    public final RegET etFirstName;
    @NonNull
    public final RegTV tvEnterFirstNameError;
    @NonNull
    public final RegET etLastName;
    @NonNull
    public final RegTV tvEnterLastNameError;
    @NonNull
    public final RegET etContactNumber;
    @NonNull
    public final RegTV tvEnterNumberError;
    @NonNull
    public final RegET etEmail;
    @NonNull
    public final RegTV tvEnterEmailError;
    @NonNull
    public final RegET etAddress;
    @NonNull
    public final RegTV tvEnterAddressError;
    @NonNull
    public final RegET etLandmark;
    @NonNull
    public final RegET etPincode;
    @NonNull
    public final RegTV tvEnterPincodeError;
    /**
     * etCity is typed RegTV while the other et fields are RegET, so the view under et_city must be
     * a RegTV or this field's assignment throws ClassCastException.
     */
    @NonNull
    public final RegTV etCity;
    @NonNull
    public final MediumBoldTV btnAddAddress;
    @NonNull
    public final View vWrapper;
    @NonNull
    public final ProgressBar pbLoader;

    /**
     * Lookups run in field order, and the first missing id stops construction, so no field after
     * it is read.
     */
    private FragNew2AddAddressBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.backButton = req(rootView, R.id.back_button);
        this.tvTitle = req(rootView, R.id.tv_title);
        this.etFirstName = req(rootView, R.id.et_first_name);
        this.tvEnterFirstNameError = req(rootView, R.id.tv_enter_first_name_error);
        this.etLastName = req(rootView, R.id.et_last_name);
        this.tvEnterLastNameError = req(rootView, R.id.tv_enter_last_name_error);
        this.etContactNumber = req(rootView, R.id.et_contact_number);
        this.tvEnterNumberError = req(rootView, R.id.tv_enter_number_error);
        this.etEmail = req(rootView, R.id.et_email);
        this.tvEnterEmailError = req(rootView, R.id.tv_enter_email_error);
        this.etAddress = req(rootView, R.id.et_address);
        this.tvEnterAddressError = req(rootView, R.id.tv_enter_address_error);
        this.etLandmark = req(rootView, R.id.et_landmark);
        this.etPincode = req(rootView, R.id.et_pincode);
        this.tvEnterPincodeError = req(rootView, R.id.tv_enter_pincode_error);
        this.etCity = req(rootView, R.id.et_city);
        this.btnAddAddress = req(rootView, R.id.btn_add_address);
        this.vWrapper = req(rootView, R.id.v_wrapper);
        this.pbLoader = req(rootView, R.id.pb_loader);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragNew2AddAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragNew2AddAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_new2_add_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragNew2AddAddressBinding bind(@NonNull View rootView) {
        return new FragNew2AddAddressBinding((ConstraintLayout) rootView);
    }

    /**
     * Generic over the target type, so the cast to T happens at each caller's assignment. A view
     * of the wrong class under an id throws ClassCastException there, while a missing id throws
     * NullPointerException here with the resource name, e.g. "<package>:id/et_email".
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
