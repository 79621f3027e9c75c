/*
 * Runs the add-flow step where a bucket is attached to the pending feed, either by searching
 * existing buckets or by creating a new one. When the view is created it calls fetchBuckets and
 * attaches ChooseBLObserver instances, flagged 0, 1 and 2, to the view model's feed, bucket and
 * query LiveData. fragIsVisible pushes the repository's pending feed into that feed LiveData.
 * Results from onEvent are written into the feed field and saved with savePendingFeed, and the
 * host activity, which must implement SybenorEventListener, receives codes 15 and 13.
 */
package com.sybenor.bucketlist.addFlow.chooseBL

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.SelectedImageAdapter
import app.addflow.ChooseBLObserver
import app.addflow.ViewModelEventListener
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.SearchCreateBL
import com.sybenor.bucketlist.models.server.Bucket
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_choose_bucketlist.*

class ChooseBLFragment: BaseFragment(),
    SybenorEventListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var mViewModel: ChooseBLViewModel
    lateinit var mContext: Context
    var mSelectedImgAdapter: SelectedImageAdapter? = null
    var mSelectedLM: LinearLayoutManager? = null
    var goBackOnSelect = false
    // Every edit below goes through feed?. so while feed is null, picked media or a picked bucket
    // is dropped and nothing is saved.
    var feed: Feed? = null
    override fun fragIsVisible() {
        super.fragIsVisible()
        // Reloads the pending feed each time the fragment becomes visible, so the selectedFeed
        // observer sees what savePendingFeed last stored.
        mViewModel.feedLiveData.value = mViewModel.repository.getPendingFeed()
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        // Search and create both send code 15; the second SearchCreateBL argument is false for
        // search and true for create, and goBackOnSelect is passed along with it.
        if (v == etSearchBL){
            //choose an existing bl out of all buckets
            (activity as SybenorEventListener).onEvent(15, SearchCreateBL(goBackOnSelect, false))
        } else if (v == tvCreateNew){
            //go to create a bl
            (activity as SybenorEventListener).onEvent(15, SearchCreateBL(goBackOnSelect, true))
        } else if (v == ibBackButton){
            goBack()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Scoped to this fragment rather than the activity, so this step gets its own
        // ChooseBLViewModel.
        mViewModel = ViewModelProvider(this).get(ChooseBLViewModel::class.java)
        mContext = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_choose_bucketlist, container, false)

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fetchBuckets gets st 0 and lt 20 and is given a ViewModelEventListener bound to
        // mViewModel with flag 0.
        val params = HashMap<String, Any?>().apply {
            put("st", 0)
            put("lt", 20)
        }
        mViewModel.repository.fetchBuckets(params,
            ViewModelEventListener(mViewModel,0))
        Utility.hideViews(layoutBucketlistSuggestions,tvTitle)
        Utility.setClickListeners(this, etSearchBL, ibBackButton, tvCreateNew)

        // Observers are tied to viewLifecycleOwner, so they are removed with the view and are not
        // stacked when the view is recreated.
        mViewModel.selectedFeed.observe(viewLifecycleOwner,
            ChooseBLObserver(this,
                0
            )
        )
        mViewModel.suggestedBuckets.observe(viewLifecycleOwner,
            ChooseBLObserver(this,
                1
            )
        )
        mViewModel.searchQuery.observe(viewLifecycleOwner,
            ChooseBLObserver(this,
                2
            )
        )
    }

    override fun onEvent(code: Int, data: Any?) {
        when (code) {
            144 -> {
                // Unchecked cast: data must be an ArrayList of path strings, and it replaces the
                // feed's media list before the feed is saved.
                val pathsSelected= (data as ArrayList<String>)
                feed?.feedLocalMediaList = pathsSelected
                feed?.let { mViewModel.repository.savePendingFeed(it) }
            }
            142 -> {
                val bucket = data as Bucket
                feed?.bucket = bucket
                feed?.let { mViewModel.repository.savePendingFeed(it) }
                 // Saving happens before either branch, so the bucket is stored whether the screen
                 // goes back or code 13 is sent.
                 if (goBackOnSelect) {
                     goBack()
                 } else {
                     (activity as SybenorEventListener).onEvent(13, null)
                 }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
