/*
 * Lets the user write a description for the pending feed post and saves it back to the repository.
 * When the screen becomes visible, fragIsVisible loads the pending feed into the view model's
 * LiveData, and the observer set in onViewCreated copies it into feed. Pressing Next writes the
 * trimmed text into feed.postDesc and saves the feed. The keyboard is focused on the text box
 * while the screen is visible and hidden when it is not. mViewModel and mContext are lateinit and
 * set in onCreate, so the visibility hooks and clicks need onCreate to have run first.
 */
package com.sybenor.bucketlist.addFlow.shareExp

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

class ShareExpFragment : BaseFragment() {

    lateinit var mViewModel: ShareExpViewModel
    lateinit var mContext: Context
    /**
     * When true, Next saves the text and then returns to the previous screen instead of sending
     * event 17 to the activity.
     */
    var  shouldGoBack = false
    companion object{
        const val defaultValue = 0
    }
    /**
     * Local copy of the pending feed, kept in step with feedData; it stays null until a value has
     * come through that LiveData.
     */
    var feed: Feed? = null

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        val etShareExp = view?.findViewById<RegET>(R.id.etShareExp)
        Utility.hideKeyboard(mContext,etShareExp)
        Utility.clearViewFocus(etShareExp)
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Setting feedLiveData also updates feed, because feedData is the same LiveData object
        // that the observer watches.
        mViewModel.feedLiveData.value = mViewModel.repository.getPendingFeed()
        val etShareExp = view?.findViewById<RegET>(R.id.etShareExp)
        Utility.restartKeyboardInput(mContext,etShareExp)
        Utility.requestViewFocus(etShareExp)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Views are matched by identity against fresh lookups in the current view, so only the
        // back button and Next act here; any other click goes only to the base handler.
        if(v == requireView().findViewById<ImageButton>(R.id.ibBackButton)){
            goBack()
        }else if(v == requireView().findViewById<BoldTV>(R.id.tv_next)){
            val str = requireView().findViewById<RegET>(R.id.etShareExp).text.toString().trim()
            feed?.postDesc = str
            // If feed is still null, nothing is saved, but the screen still goes back or sends
            // event 17.
            feed?.let { mViewModel.repository.savePendingFeed(it) }
            if(shouldGoBack)
                goBack()
            else
                (activity as SybenorEventListener).onEvent(17,null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mContext = requireContext()
        mViewModel = ViewModelProvider(this).get(ShareExpViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_share_experience, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utility.setClickListeners(this,
            requireView().findViewById<BoldTV>(R.id.tv_next),
            requireView().findViewById<ImageButton>(R.id.ibBackButton)
        )
        Utility.hideViews(requireView().findViewById<RegTV>(R.id.tvTitle))
        requireView().findViewById<ConstraintLayout>(R.id.clBucketRoot).apply {
            isClickable = false
            isEnabled = false
        }
        // Keeps the feed being edited in sync with the pending feed
        mViewModel.feedData.observe(viewLifecycleOwner, Observer { feed = it })
    }

}
