/*
 * Inflates item_onboard_gender, a CardView holding a ConstraintLayout with a check mark, a
 * circular gender image and a MediumBoldTV label. inflate never attaches the card to the parent.
 * It checks five ids in order and throws a NullPointerException with the resource name of the
 * first one missing. The second circular image, iv_gender1, must exist for inflate to succeed, but
 * the binding keeps only iv_gender.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemOnboardGenderBinding {
    public final CardView cardRoot;
    public final ConstraintLayout clRoot;
    public final ImageView checkImage;
    public final CircleImageView genderImage;
    public final MediumBoldTV genderText;

    public ItemOnboardGenderBinding(CardView cardRoot, ConstraintLayout clRoot, ImageView checkImage,
                                    CircleImageView genderImage, MediumBoldTV genderText) {
        this.cardRoot = cardRoot;
        this.clRoot = clRoot;
        this.checkImage = checkImage;
        this.genderImage = genderImage;
        this.genderText = genderText;
    }

    public static ItemOnboardGenderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_onboard_gender, parent, false);
        // cl_root is searched beneath the card, so it must be a descendant rather than the root
        // itself.
        ConstraintLayout clRoot = ViewBindings.findChildViewById(view, R.id.cl_root);
        if (clRoot == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cl_root)));
        }
        ImageView checkImage = ViewBindings.findChildViewById(view, R.id.iv_check);
        if (checkImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_check)));
        }
        CircleImageView genderImage = ViewBindings.findChildViewById(view, R.id.iv_gender);
        if (genderImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_gender)));
        }
        // Checked only for presence. The constructor call below receives genderImage, found under
        // iv_gender.
        CircleImageView genderImage1 = ViewBindings.findChildViewById(view, R.id.iv_gender1);
        if (genderImage1 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_gender1)));
        }
        MediumBoldTV genderTextView = ViewBindings.findChildViewById(view, R.id.tv_gender);
        if (genderTextView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_gender)));
        }
        // The root cast requires item_onboard_gender to have a CardView root, otherwise it throws
        // ClassCastException.
        return new ItemOnboardGenderBinding((CardView) view, clRoot, checkImage, genderImage, genderTextView);
    }
}
