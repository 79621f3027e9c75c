package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.utils.Utility

/**
 * Trims a long about text so that it ends inside the third line.
 */
class AboutTextTrimTask(private val fragment: ProfileFragment) : Runnable {

    override fun run() {
        // Only text with more lines than maxLines is cut. The "see more" link is shown only when
        // the text is cut.
        if (fragment.aboutText.lineCount > fragment.aboutText.maxLines) {
            Utility.showViews(fragment.seeMoreText)
            // The end of line index 2, which is the third line. For example, if it ends at offset
            // 120, the first 115 characters are kept, dropping 5.
            val lineEnd = fragment.aboutText.layout.getLineEnd(2)
            val tempAbout = "" + fragment.aboutText.text.subSequence(0, lineEnd - 6 + 1).toString()
            fragment.aboutText.text = tempAbout
        } else {
            Utility.hideViews(fragment.seeMoreText)
        }
    }

}
