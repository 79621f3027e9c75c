/*
 * Binds an onboarding page layout whose root is a LinearLayout. inflate creates the layout, and
 * the private constructor fills seven fields by findViewById. With no bind method, inflate is the
 * only way to get an instance.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

/** View binding of frag_onboarding3: an onboarding page that also shows the option chosen before it. */
public final class FragOnboarding3Binding {
    private final LinearLayout rootView;
    public final MediumBoldTV labelTitle;
    public final RegTV labelSubtitle;
    public final ImageView optionImageView;
    public final MediumBoldTV optionTextView;
    public final CircleImageView ivGender;
    public final RegTV value;
    public final RecyclerView rvData;

    private FragOnboarding3Binding(LinearLayout rootView) {
        this.rootView = rootView;
        // Field names do not match the ids: labelTitle reads mbtv_text, labelSubtitle reads
        // rtv_text, value reads tv_value and rvData reads rv_view. A missing id leaves its field
        // null.
        labelTitle = rootView.findViewById(R.id.mbtv_text);
        labelSubtitle = rootView.findViewById(R.id.rtv_text);
        optionImageView = rootView.findViewById(R.id.iv_option);
        optionTextView = rootView.findViewById(R.id.tv_option);
        ivGender = rootView.findViewById(R.id.iv_gender);
        value = rootView.findViewById(R.id.tv_value);
        rvData = rootView.findViewById(R.id.rv_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragOnboarding3Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The result is cast straight to LinearLayout, so any other root class throws
        // ClassCastException. attachToParent true needs a non-null parent for addView.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.frag_onboarding3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragOnboarding3Binding(root);
    }
}
