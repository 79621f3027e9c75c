/*
 * Sets the about text. When the text is blank it hides the about view and the see-more link, and
 * it always resets the link label to see more.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.Utility

class AboutTextUpdateTask(private val fragment: ProfileFragment, private val text: String) : Runnable {

    override fun run() {
        fragment.aboutText.text = text
        if (Utility.isBlankOrNull(text)) {
            Utility.hideViews(fragment.aboutText, fragment.seeMoreText)
        }
        fragment.seeMoreText.setText(R.string.see_more)
    }

}
