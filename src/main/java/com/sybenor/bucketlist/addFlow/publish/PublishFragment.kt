/*
 * Shows the publish screen for a pending feed and routes the user's taps. Publishing hands the
 * feed to PublishService, while edit, tag and location taps are forwarded to the host activity as
 * numeric events. The view model is created in onCreate; onViewCreated then wires the click
 * listeners and attaches FeedObserver instances to four LiveData streams. The pending feed is
 * reloaded from the repository into the view model whenever the fragment becomes visible.
 * onEvent(144) stores cropped media paths on the feed and saves it back as the pending feed.
 */
package com.sybenor.bucketlist.addFlow.publish

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks3.DialogClickListener
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.SelectedImageAdapter
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.newAddFlow.PublishService
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView
import app.publish.DialogListeners
import app.publish.FeedObserver
import app.publish.PublishDialogShowListener

class PublishFragment: BaseFragment(), SybenorEventListener {

    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var mViewModel: PublishViewModel

    lateinit var mContext: Context

    var mSelectedImgAdapter: SelectedImageAdapter? = null

    var mSelectedLM: LinearLayoutManager? = null

    var feed: Feed? = null

    /**
     * Reads the stored pending feed again on every visibility change, so edits saved elsewhere
     * appear here. postValue makes this safe to call off the main thread.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        mViewModel.feedSource.postValue(mViewModel.repo.getPendingFeed())
    }

    /**
     * Back navigation shows a yes/no confirmation rather than leaving at once. Yes goes to
     * DialogClickListener with this fragment and code 2; No uses the shared negative listener.
     */
    override fun goBack() {
        val builder = android.app.AlertDialog.Builder(getContext())
        builder.setMessage(resources.getString(R.string.cancel_publish))
        builder.setCancelable(true)
        builder.setPositiveButton(
            resources.getString(R.string.yes),
            DialogClickListener(
                this,
                2
            )
        )
        builder.setNegativeButton(
            resources.getString(R.string.no),
            DialogListeners.NEGATIVE
        )

        val alertDialog = builder.create()
        // The show listener gets both the dialog and this fragment, so it can act once the buttons
        // exist.
        alertDialog.setOnShowListener(
            PublishDialogShowListener(
                alertDialog,
                this
            )
        )

        alertDialog.show()
    }

    /**
     * Each branch looks up a view with requireView() and compares it to v, so this must only run
     * while the fragment's view exists. Taps on unlisted views fall through and do nothing.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when {
            v == requireView().findViewById<RegTV>(R.id.tvPublish) -> {
                showLoader(true)
                val startIntent =
                    Intent(
                        requireContext(),
                        PublishService::class.java
                    )
                // The cast requires feed to be null or a FeedSummary. When feed is null the user
                // assignment is skipped and a null extra is sent.
                val user = mViewModel.currentUser

                (feed as FeedSummary?)?.user = user

                startIntent.putExtra(
                    "PUBLISH_POST",
                    feed
                )
                // The service does the publishing, and the loader stays shown. Event 128 then goes
                // to the host activity, which must implement SybenorEventListener or the cast
                // throws.
                requireContext().startService(startIntent)
                (activity as SybenorEventListener).onEvent(128, null)
            }

            v == requireView().findViewById<ImageButton>(R.id.ivTagFriendOpen)
                    || v == requireView().findViewById<View>(R.id.layoutVelteTia) -> {
                (activity as SybenorEventListener).onEvent(18, true)
            }

            v == requireView().findViewById<ImageButton>(R.id.ivAddLocationOpen)
                    || v == requireView().findViewById<View>(R.id.layoutAddLocation) -> {
                (activity as SybenorEventListener).onEvent(19, true)
            }

            v == requireView().findViewById<ImageButton>(R.id.ivEditDate) -> {
                (activity as SybenorEventListener).onEvent(13, true)
            }

            v == requireView().findViewById<ImageButton>(R.id.ivEditExp) -> {
                (activity as SybenorEventListener).onEvent(16, true)
            }

            v == requireView().findViewById<ImageButton>(R.id.ivEditBL) -> {
                (activity as SybenorEventListener).onEvent(14, true)
            }

            // Clears the location both on screen and on the in-memory feed. The stored pending
            // feed is not saved here.
            v == requireView().findViewById<CircleImageView>(R.id.civRemove) -> {
                Utility.hideViews(
                    requireView().findViewById<View>(
                        R.id.layoutLocation
                    )
                )
                feed?.location = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the hosting activity to portrait. This affects the whole activity, not just this
        // fragment.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        mViewModel = ViewModelProvider(this).get(
            PublishViewModel::class.java
        )
        mContext = requireContext()
    }

    override fun onEvent(event: Int, data: Any?) {
        when (event) {
            144 -> {
                // Unchecked cast: data must be a list of strings for this event.
                val croppedMediaList = data as ArrayList<String>

                feed?.feedLocalMediaList = croppedMediaList
                // Writes the cropped paths back to the repository. The next fragIsVisible then
                // reloads the feed with these paths.
                feed?.let { mViewModel.repo.savePendingFeed(it) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns on the edit icons and hides the back button in the shared layout for this screen.
        Utility.showViews(
            requireView().findViewById(R.id.ivEditBL),
            requireView().findViewById(R.id.ivEditExp),
            requireView().findViewById(R.id.ivEditDate)
        )
        Utility.hideViews(
            requireView().findViewById(R.id.ibBackButton)
        )
        Utility.setClickListeners(
            this,
            requireView().findViewById(R.id.ivAddLocationOpen),
            requireView().findViewById(R.id.ivTagFriendOpen),
            requireView().findViewById(R.id.layoutVelteTia),
            requireView().findViewById(R.id.layoutAddLocation),
            requireView().findViewById(R.id.ivEditDate),
            requireView().findViewById(R.id.ivEditExp),
            requireView().findViewById(R.id.ivEditBL),
            requireView().findViewById(R.id.tvPublish),
            requireView().findViewById(R.id.civRemove)
        )

        // The integer passed to each FeedObserver (0 to 3) tells the one observer type which
        // stream it is handling. viewLifecycleOwner stops delivery once the view is destroyed.
        mViewModel.feed.observe(
            viewLifecycleOwner,
            FeedObserver(
                this,
                0
            )
        )
        mViewModel.data.observe(
            viewLifecycleOwner,
            FeedObserver(
                this,
                1
            )
        )
        mViewModel.error.observe(
            viewLifecycleOwner,
            FeedObserver(
                this,
                2
            )
        )
        mViewModel.addedFeed.observe(
            viewLifecycleOwner,
            FeedObserver(
                this,
                3
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.frag_publish_post,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
