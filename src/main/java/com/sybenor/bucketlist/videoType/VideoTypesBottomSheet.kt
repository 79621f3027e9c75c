/*
 * Shows a bottom sheet with the given categories in a three-column grid, using a
 * NewCategoryTabAdapter in tab style and tab-category mode that receives the injected
 * eventListener. onCreateView inflates and binds the layout. onViewCreated then builds the
 * adapter, attaches it to the grid and loads the list, so the adapter exists only after the view
 * is created.
 */
package com.sybenor.bucketlist.videoType

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks.DispatchingClickListener
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.BottomsheetVideoTypesBinding
import com.sybenor.bucketlist.explore.NewCategoryTabAdapter
import com.sybenor.bucketlist.models.server.Category

/**
 * eventListener receives the grid's category events; the close icon dismisses the sheet.
 */
class VideoTypesBottomSheet(
    private val categories: ArrayList<Category>?,
    private val eventListener: SybenorEventListener?,
    private val context:Context?,
    private val requestManager: RequestManager?,
    private val listener: SybenorEventListener?
): BottomSheetDialogFragment(), SybenorEventListener {
    /**
     * Set in onCreateView. If it is still null, the safe calls in onViewCreated skip the grid and
     * icon setup.
     */
    private var binding: BottomsheetVideoTypesBinding? = null
    /**
     * Initialised only in onViewCreated, so touching it earlier throws.
     */
    private lateinit var categoryTabAdapter:NewCategoryTabAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.bottomsheet_video_types, container, false)
        binding = BottomsheetVideoTypesBinding.bind(rootView)

        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // eventListener, context and requestManager must all be non-null by now, since each !!
        // throws otherwise.
        categoryTabAdapter = NewCategoryTabAdapter(
            eventListener!!,
            isTabStyle = true,
            context = context!!,
            requestManager = requestManager!!,
            isTabCategoryMode = true
        )
        binding?.rvCategories?.apply {
            layoutManager = GridLayoutManager(context, 3)
            // With no item animator, list updates show no change animations.
            itemAnimator = null
            adapter = categoryTabAdapter
        }
        // A null categories list shows an empty grid rather than failing.
        categoryTabAdapter.addCategories(categories ?: arrayListOf())
        // The close icon dismisses the sheet
        binding?.icon?.setOnClickListener(DispatchingClickListener(this, 28))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The body is empty, so events dispatched to the sheet itself cause no action here.
     */
    override fun onEvent(action: Int, data: Any?) {
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
