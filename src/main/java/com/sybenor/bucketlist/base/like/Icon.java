/*
 * Describes a like icon by type, with selected and unselected drawables; the constructor gives
 * every type the heart pair.
 */
package com.sybenor.bucketlist.base.like;

import com.sybenor.bucketlist.R;

public class Icon {
    public IconType type;
    public int unselectedResId;
    public int selectedResId;

    public Icon(IconType type) {
        this.type = type;
        selectedResId = R.drawable.ic_heart_selected;
        unselectedResId = R.drawable.ic_heart_unselected;
    }

}
