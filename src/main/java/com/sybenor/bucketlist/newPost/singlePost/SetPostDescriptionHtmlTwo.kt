/*
 * Sets the text view to the feed's postDesc parsed with Html.fromHtml; the view is left untouched
 * if it or postDesc is null.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.Html

internal class SetPostDescriptionHtmlTwo(
        private val parent: SetPostDescriptionLetInner
) {
    internal suspend operator fun invoke() {
        if (parent.textView != null) {
            if (parent.viewModel.feed?.postDesc != null) {
                parent.textView?.text =
                    Html.fromHtml(parent.viewModel.feed?.postDesc)
            }
        }
    }
}
