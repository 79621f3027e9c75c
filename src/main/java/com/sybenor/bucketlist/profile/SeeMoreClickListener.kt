/*
 * Expands the about text: hides the see-more link, restores the full untrimmed text and allows up
 * to fifty lines.
 */
package com.sybenor.bucketlist.profile

import android.view.View
import com.sybenor.bucketlist.utils.Utility

class SeeMoreClickListener(private val fragment: ProfileFragment, private val text: String) : View.OnClickListener {

    override fun onClick(v: View) {
        Utility.hideViews(fragment.seeMoreText)
        fragment.aboutText.text = text
        fragment.aboutText.maxLines = 50
    }

}
