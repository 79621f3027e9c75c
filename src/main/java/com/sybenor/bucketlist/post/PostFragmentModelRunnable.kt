/*
 * Puts a model back into the adapter at its index and redraws that row, but only if the user is
 * still on that index when this runs.
 */
package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.models.local.PostViewModel

class PostFragmentModelRunnable(
    private val model: PostViewModel?,
    private val index: Int,
    private val fragment: PostFragment
) : Runnable {

    override fun run() {
        if (index == fragment.currentIndex) {
            fragment.adapter.items[fragment.currentIndex] = model
            fragment.adapter.notifyItemChanged(fragment.currentIndex)
        }
    }
}
