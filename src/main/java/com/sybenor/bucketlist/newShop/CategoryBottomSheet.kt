/*
 * Shows categories with their subcategories in a bottom sheet through CatAdapter, built from the
 * list and listener given to the secondary constructor. The dialog opens fully expanded and
 * resizes for the soft keyboard. The adapter receives both the outer listener and the sheet
 * itself, and the sheet handles event code 353 by scrolling to the last category when the reported
 * index is the final one.
 */
package com.sybenor.bucketlist.newShop

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.CatAdapter
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.BottomsheetCategoryBinding
import com.sybenor.bucketlist.models.server.CatSubcat
import com.sybenor.bucketlist.product.ProductViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The no-argument constructor leaves catSubCats empty and listener null; it is the one Android
 * uses when recreating the fragment, a case onCreate handles by dismissing.
 */
class CategoryBottomSheet() : BottomSheetDialogFragment(), SybenorEventListener {

    private var binding: BottomsheetCategoryBinding? = null
    private var catSubCats = arrayListOf<CatSubcat>()
    private lateinit var mDialog: Dialog
    private lateinit var mContext: Context
    private var listener: SybenorEventListener? = null
    private lateinit var mGlide: RequestManager

    /**
     * Keeps the caller's list object itself, so the adapter shows that same list rather than a
     * copy.
     */
    constructor(mCatSubCatList: ArrayList<CatSubcat>, eventListener: SybenorEventListener?) : this() {
        catSubCats = mCatSubCatList
        listener = eventListener
    }

    private val cache = mutableMapOf<Any, Any?>()

    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        mGlide = Glide.with(mContext)
        val mViewModel = ViewModelProvider(this)[ProductViewModel::class.java]
        // A sheet the system restores has lost its categories and listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = super.onCreateDialog(savedInstanceState)
        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink above the keyboard instead of being
        // covered by it.
        mDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (mDialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return mDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottomsheet_category, container, false)
        // Look up every required child view; the id of the first one missing is reported
        var id = R.id.header
        if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.header) != null) {
            id = R.id.ivClose
            val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.ivClose)
            if (icon != null) {
                id = R.id.rv_cats
                val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_cats)
                if (list != null) {
                    val layout = view as LinearLayout
                    // The binding keeps the root, the close icon and the list; the header is only
                    // required to exist.
                    binding = BottomsheetCategoryBinding(layout, icon, list)
                    return layout
                }
            }
        }

        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listener!! throws if the sheet was built without a listener, so callers must pass a
        // non-null one.
        val adapter = CatAdapter(catSubCats, listener!!, mGlide, this)
        binding?.list?.apply {
            layoutManager = LinearLayoutManager(mContext)
            setAdapter(adapter)
        }
        binding?.icon?.setOnClickListener { dismiss() }
    }

    override fun onEvent(eventName: Int, event: Any?) {
        when (eventName) {
            353 -> {
                // The payload must be an Int index, or ClassCastException is thrown; with 5
                // categories only index 4 passes the check and any other index is ignored.
                if (catSubCats.size - 1 == event as Int) {
                    // Runs on the main dispatcher and waits 200 ms before scrolling to the last
                    // position.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(200)
                        binding?.list?.scrollToPosition(catSubCats.size - 1)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the cache is emptied here; binding keeps its value after the view is destroyed.
        cache.clear()
    }
}
