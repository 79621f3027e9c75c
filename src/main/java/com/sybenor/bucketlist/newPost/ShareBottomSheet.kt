/*
 * Presents a bottom sheet with a four-column grid of share targets. It keeps only the targets
 * whose app package is installed, then adds the targets that have no package name. The filtered
 * copy goes to ShareAdapter, and a tap on an item comes back through onEvent, which passes the
 * item id on to the caller's listener. Dismissing the sheet by any route sends event 259. The
 * fields are set only by the secondary constructor, so that constructor must be used before the
 * sheet is shown. A sheet the system restores dismisses itself.
 */
package com.sybenor.bucketlist.newPost

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.DisplayMetrics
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
import com.sybenor.bucketlist.utils.GridSpacingItemDecoration

class ShareBottomSheet() :
    BottomSheetDialogFragment(), SybenorEventListener {

    private lateinit var context: Context
    private lateinit var itemList: ArrayList<ShareSheet>
    private lateinit var requestManager: RequestManager
    private lateinit var eventListener: SybenorEventListener
    private lateinit var activity: Activity

    /**
     * Use this constructor to create the sheet. The no-argument one leaves every lateinit field
     * unset, and onViewCreated would then throw UninitializedPropertyAccessException.
     */
    constructor(
        context: Context,
        itemList: ArrayList<ShareSheet>,
        requestManager: RequestManager,
        eventListener: SybenorEventListener,
        activity: Activity
    ) : this() {
        this.context = context
        this.itemList = itemList
        this.requestManager = requestManager
        this.eventListener = eventListener
        this.activity = activity
    }

    private lateinit var shareAdapter: ShareAdapter
    /**
     * Replaced in onViewCreated by the filtered targets.
     */
    private var installedList: ArrayList<ShareSheet> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DEFAULT_STYLE, R.style.AppBottomSheetDialogRoundedCornerTheme)
        // A sheet the system restores has lost its targets and listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared by every run of the filter lambda below, and reset to false at the start of each
        // item.
        var isExist: Boolean
        // keep only the share targets whose app is installed
        installedList = ArrayList(itemList.filter{ item ->
            isExist = false
            val packageName = item.packageName
            try {
                // When the package is not installed, getPackageInfo throws. The empty catch then
                // leaves isExist false, and the filter drops the item.
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                isExist = true
            } catch (e: Exception) {
            }
            isExist
        })

        // Targets with an empty package name go after the installed ones. For example, [A
        // installed, B missing, C empty] becomes [A, C].
        installedList.addAll(itemList.filter{ item -> item.packageName.isEmpty()})

        // The adapter gets its own copy of installedList, so later changes to installedList do not
        // reach the adapter.
        shareAdapter = ShareAdapter(context, this, context, ArrayList(installedList), requestManager)
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.rv_share).apply {
            adapter = shareAdapter
            itemAnimator = null
            // Four columns: six targets fill one row of four and a second row of two.
            layoutManager = GridLayoutManager(requireView().findViewById<RecyclerView>(R.id.rv_share).context, 4)
            this@ShareBottomSheet.context.resources.getDimensionPixelSize(R.dimen.share_icon_gap_size)
            addItemDecoration(GridSpacingItemDecoration())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ignores eventId. The cast to Int holds for ShareAdapter, which always sends item.id.
     */
    override fun onEvent(eventId: Int, eventType: Any?) {
        eventListener.onEvent(167, eventType as Int)
    }


    /**
     * Runs whenever the dialog is dismissed, including through the close icon, and reports event
     * 259 with no payload.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        eventListener.onEvent(259,null)
    }

    companion object {
        const val DEFAULT_STYLE = DialogFragment.STYLE_NORMAL
    }
}
