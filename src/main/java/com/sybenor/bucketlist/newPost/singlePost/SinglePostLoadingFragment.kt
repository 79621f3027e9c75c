/*
 * Placeholder fragment for a loading single post. It inflates frag_single_post_loading and starts
 * its ShimmerFrameLayout animation once the view exists. The onDestroyView override and the empty
 * companion object add no behavior.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.shimmer.ShimmerFrameLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment

class SinglePostLoadingFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_single_post_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because the shimmer view exists only after onCreateView has returned the
        // inflated layout.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer).startShimmer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
