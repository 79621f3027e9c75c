package com.sybenor.bucketlist.newPost.singlePost

/**
 * Collapses the description back to a single line.
 */
class MaxLinesSetter(private val outer: PostDescriptionAction) {

    fun run() {
        // Collapses the description to one line whether or not it is currently expanded.
        outer.action.textView.setMaxLines(1)
    }
}
