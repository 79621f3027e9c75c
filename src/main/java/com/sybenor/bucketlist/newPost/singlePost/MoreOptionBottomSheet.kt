/*
 * Shows a bottom sheet with a four-column grid of post options and relays a tapped option back to
 * the caller's listener. The secondary constructor supplies the context, request manager, listener
 * and flags that onViewCreated needs to build the Unfollow, Report and Block entries. The sheet
 * hands itself to ShareAdapter as its event listener, and onEvent forwards each tap to the stored
 * listener. Instances the system recreates through the no-argument constructor lack these fields,
 * which is why onCreate dismisses them.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ShareSheet
import com.sybenor.bucketlist.newPost.ShareAdapter
import com.sybenor.bucketlist.utils.GridSpacingItemDecoration

class MoreOptionBottomSheet() : BottomSheetDialogFragment(), SybenorEventListener {

    /**
     * Set only by the secondary constructor; reading it, requestManager or listener before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var requestManager: RequestManager
    private lateinit var listener: SybenorEventListener
    /**
     * Only the value 1 adds the Unfollow option.
     */
    var followStatus: Long = 0
    var canBlock: Boolean = false

    /**
     * Fragments need the no-argument constructor for recreation, so this one chains to it and then
     * fills in the fields.
     */
    constructor(
        context: Context,
        requestManager: RequestManager,
        listener: SybenorEventListener,
        followStatus: Long,
        canBlock: Boolean
    ) : this() {
        this.context = context
        this.requestManager = requestManager
        this.listener = listener
        this.followStatus = followStatus
        this.canBlock = canBlock
    }

    private var shareAdapter: ShareAdapter? = null
    private var shareSheets = arrayListOf<ShareSheet>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
        // A sheet the system restores has lost its context, request manager and listener, so it
        // closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of the adds fixes the grid order: Unfollow only when followStatus is 1, Report
        // always, and Block only when canBlock is true.
        if(followStatus == 1L) shareSheets.add(ShareSheet("", "Unfollow", 10))
        shareSheets.add(ShareSheet("", "Report", 8))
        if(canBlock) shareSheets.add(ShareSheet("", "Block", 13))

        // The adapter gets a copy of shareSheets, so later changes to the field do not reach it.
        // Passing this as the listener routes taps back through onEvent.
        shareAdapter = ShareAdapter(context, this, context, ArrayList(shareSheets), requestManager)
        val rvShare =  requireView().findViewById<RecyclerView>(R.id.rv_share).apply {
            adapter = shareAdapter
            itemAnimator = null
            layoutManager = GridLayoutManager(context, 4)
            this@MoreOptionBottomSheet.context.resources.getDimensionPixelSize(R.dimen.share_icon_gap_size)
        }

        rvShare.addItemDecoration(GridSpacingItemDecoration())

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_share, container, false)
    }

    /**
     * The incoming id is ignored, and data is forwarded under id 328 after a cast to Int, which
     * throws if data is null or not an Int.
     */
    override fun onEvent(id: Int, data: Any?) {
        listener.onEvent(328, data as Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
