/*
 * Inflates the item_onboard_age card and keeps its inner layout, check mark, image and title in
 * final fields. inflate never attaches the card to parent: parent only supplies layout parameters,
 * and the caller adds the view.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

import de.hdodenhof.circleimageview.CircleImageView;

/** View binding of item_onboard_age: one age group option. */
public final class ItemOnboardAgeBinding {
    private final CardView rootView;
    public final ConstraintLayout clRoot;
    public final ImageView check;
    public final CircleImageView genderImage;
    public final MediumBoldTV titleText;

    /**
     * The findViewById results are not checked, so a missing id leaves its field null. Field names
     * differ from the ids; for example, check comes from iv_check and genderImage from iv_gender.
     */
    private ItemOnboardAgeBinding(CardView rootView) {
        this.rootView = rootView;
        clRoot = rootView.findViewById(R.id.cl_root);
        check = rootView.findViewById(R.id.iv_check);
        genderImage = rootView.findViewById(R.id.iv_gender);
        titleText = rootView.findViewById(R.id.title_text);
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOnboardAgeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        return new ItemOnboardAgeBinding((CardView) inflater.inflate(R.layout.item_onboard_age, parent, false));
    }
}
