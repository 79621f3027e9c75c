/*
 * Shows a searchable two-column grid of brand tags, lets the user check and uncheck them, and
 * passes each change on to an outer listener. The host must set allTags, layoutMode and listener
 * before the view is created, because onViewCreated builds the DynamicFilterAdapter from a copy of
 * allTags and the current layoutMode. Each edit of the search field rebuilds the shown list from
 * allTags, while isFiltering and displayedTags record whether a filtered subset is on screen.
 * Check and uncheck events come back through onEvent, which updates the checked flags in the kept
 * lists and forwards the event unchanged.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragBrandSearchFilterBinding
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.MediumET
import com.sybenor.bucketlist.utils.Utility
import java.util.Locale

class BrandSearchFilterFragment : BaseFragment(), SybenorEventListener {

    private var binding: FragBrandSearchFilterBinding? = null
    var listener: SybenorEventListener? = null

    /**
     * True while the grid shows a search subset rather than all of allTags; onEvent reads it to
     * choose which list to push back to the adapter.
     */
    private var isFiltering = false

    private lateinit var mContext: Context
    private lateinit var mGlide: RequestManager
    private var adapter: DynamicFilterAdapter? = null
    var layoutMode = 0
    private val cache = mutableMapOf<Any, Any?>()
    /**
     * Scratch list filled during a single text change and swapped for a fresh list right after it
     * is handed over, so it is empty between edits.
     */
    private var searchResults = ArrayList<TagDetails>()
    /**
     * Full tag set supplied by the host; every search is matched against it, and check events
     * update its entries in place.
     */
    var allTags = ArrayList<TagDetails>()
    /**
     * Holds the last search result; after a search it is the same list object that was given to
     * the adapter.
     */
    private var displayedTags = ArrayList<TagDetails>()

    /**
     * Sets the adapter's currentType; does nothing if called before onViewCreated, because adapter
     * is still null then.
     */
    fun selectParentBrand(type: Int) {
        adapter?.currentType = type
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }

    /**
     * Tapping the back divider or the title leaves the screen; every click still goes on to the
     * base handler afterwards.
     */
    override fun onClick(v: View?) {
        if (v == binding?.divider || v == binding?.title)
            goBack()
        super.onClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mViewModel = ViewModelProvider(this)[ProductViewModel::class.java]
        // mContext and mGlide are set here because onCreateView and onViewCreated both read them
        // later.
        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_brand_search_filter, container, false)

        // Look up every required child view; the id of the first one missing is reported
        var id = R.id.aboutSeparator
        if (ViewBindings.findChildViewById<View>(view, R.id.aboutSeparator) != null) {
            id = R.id.back
            val divider = ViewBindings.findChildViewById<View>(view, R.id.back)
            if (divider != null) {
                id = R.id.brand_filter_title
                val title = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.brand_filter_title)
                if (title != null) {
                    id = R.id.cl_search
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_search) != null) {
                        id = R.id.et_search_keyboard
                        val searchField = ViewBindings.findChildViewById<MediumET>(view, R.id.et_search_keyboard)
                        if (searchField != null) {
                            id = R.id.iv_help
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_help) != null) {
                                id = R.id.rv_brands
                                val filterList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_brands)
                                if (filterList != null) {
                                    id = R.id.toolbarConstraintLayout
                                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbarConstraintLayout) != null) {
                                        id = R.id.tv_order_num
                                        if (ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_order_num) != null) {
                                            val layout = view as ConstraintLayout
                                            // Only five of the eight checked views are kept in the
                                            // binding; the other three only have to exist.
                                            binding = FragBrandSearchFilterBinding(layout, divider, title, searchField, filterList)
                                            return layout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any lookup fails; id then names the first missing view, so a layout without
        // rv_brands reports that id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets a copy of allTags, so later changes to allTags only show once a list is
        // passed again through setTagDetails.
        adapter = DynamicFilterAdapter(this, mGlide , ArrayList(allTags), "Brand", mContext, layoutMode, false)
        binding?.filterList?.apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = this@BrandSearchFilterFragment.adapter
        }

        binding?.searchField?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Substring match on names lower-cased with Locale.ROOT, so the query "Nik"
                // matches both "nike" and "NIKE"; an empty query matches every tag.
                for (x in allTags) {
                    val name = x.name.toString().lowercase(Locale.ROOT)
                    if (name.contains(binding?.searchField?.text.toString().lowercase(Locale.ROOT))) {
                        searchResults.add(x)
                    }
                }
                displayedTags = searchResults
                isFiltering = true
                // The adapter's list is emptied and refreshed before the new results are handed
                // over.
                adapter?.tagDetails = ArrayList()
                adapter?.notifyDataSetChanged()
                adapter?.setTagDetails(searchResults)
                // searchResults starts fresh for the next edit, while displayedTags keeps the list
                // just shown.
                searchResults = ArrayList()

                // With the field cleared, the full allTags list goes back to the adapter and
                // filtering ends.
                if (binding?.searchField?.text.toString().isEmpty()) {
                    adapter?.tagDetails = ArrayList()
                    adapter?.notifyDataSetChanged()
                    adapter?.setTagDetails(allTags)
                    searchResults = ArrayList()
                    isFiltering = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        Utility.setClickListeners(this, binding?.title, binding?.divider)
    }

    /**
     * Payloads are lists whose first element is the affected TagDetails; matching uses equals, so
     * every equal entry is updated, not just the first.
     */
    override fun onEvent(eventName: Int, event: Any?) {
        when (eventName) {
            195 -> {
                // A payload that is not a List throws ClassCastException here, and an empty list
                // throws IndexOutOfBoundsException at list[0].
                val list = event as List<*>
                allTags.forEachIndexed { index, tagDetails ->
                    if (tagDetails == list[0] as TagDetails) {
                        allTags[index].checked = true
                    }
                }
                displayedTags.forEachIndexed { index, tagDetails ->
                    if (tagDetails == list[0] as TagDetails) {
                        displayedTags.get(index).checked = true
                    }
                }
                // Re-sends whichever list is on screen so the new checked state is drawn.
                if (isFiltering) {
                    adapter?.setTagDetails(displayedTags)
                } else {
                    adapter?.setTagDetails(allTags)
                }
                listener?.onEvent(195, list)
            }

            // Clears the checked flag in allTags and searchResults, then forwards the event;
            // unlike code 195 it does not pass any list to the adapter again.
            282 -> {
                val list = event as List<*>
                allTags.forEachIndexed { index, tagDetails ->
                    if (tagDetails == list[0] as TagDetails) {
                        allTags[index].checked = false
                    }
                }
                searchResults.forEachIndexed { index, tagDetails ->
                    if (tagDetails == list[0] as TagDetails) {
                        searchResults.get(index).checked = false
                    }
                }
                listener?.onEvent(282, list)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
        // The binding is dropped together with the view, so later binding?. calls become no-ops.
        binding = null
    }
}
