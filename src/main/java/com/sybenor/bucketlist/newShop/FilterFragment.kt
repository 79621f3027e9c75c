/*
 * Shows the shop's filter groups in a RecyclerView and turns the tags a user checks into query
 * parameters for the hosting activity. Tags named in filterAt are first marked checked. Two lists
 * are then built: displayedFilters holds every group with its checked values moved to the front,
 * and filterGroups holds only the checked values of each group. On a check or uncheck event,
 * filterGroups is updated and flattened into comma-separated "filter_by_<tagType>" entries sent
 * upward as event 348. onCreate must run before onViewCreated because the adapter needs the Glide
 * manager and context it sets.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragFilterBinding
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import app.handlers.FilterFragmentClickListener

class FilterFragment : BaseFragment(), SybenorEventListener {

    var binding: FragFilterBinding? = null
    private lateinit var mContext: Context
    private lateinit var mGlide: RequestManager
    lateinit var mViewModel : ProductViewModel
    private var adapter : CollectionFilterAdapter? = null
    /**
     * Assigned this in onViewCreated and passed inside the event 72 payload.
     */
    private lateinit var mListener : FilterFragment

    companion object{
        const val DEFAULT_INDEX = 0
    }

    /**
     * Index of the group whose tagType is "Brand"; keeps its previous value if no such group
     * exists.
     */
    private var brandIndex: Int = 0

    private var selectedTags = arrayListOf<TagDetails>()

    /**
     * One entry per group, in filterDetailsList order, holding only checked values, so the group
     * index carried by events addresses the same group here and in filter.
     */
    private var filterGroups: ArrayList<FilterDetails>? = ArrayList()
    /**
     * Copies of each group with checked values sorted first; becomes filter's list and the
     * adapter's data.
     */
    private var displayedFilters = ArrayList<FilterDetails>()

    /**
     * Refreshes the screen for a new filter: marks, sorts and regroups tags as onViewCreated does,
     * then swaps the adapter data and reports the Brand group position.
     */
    fun applyFilter(newShopFilter: NewShopFilter) {
        this.filter = newShopFilter

        displayedFilters = ArrayList()
        filterGroups = ArrayList()

        // A value becomes checked only when both its group's tagType matches a filterAt category
        // and its id matches that entry's id.
        newShopFilter.filterDetailsList?.forEach { filterDetails ->
            newShopFilter.filterAt?.forEach { tagAt ->
                if (filterDetails.tagType == tagAt.tagCategory) {
                    filterDetails.tagValues?.forEach { tagValue ->
                        if (tagValue.id == tagAt.id) tagValue.checked = true
                    }
                }
            }
        }

        newShopFilter.totalProducts?.let { count ->
            binding?.btnShowResult?.text = "Show Result $count Results"
        }

        // compareBy { !it.checked } puts false before true, and the sort is stable, so [A
        // unchecked, B checked, C unchecked] becomes [B, A, C].
        newShopFilter.filterDetailsList?.map { fd ->
            displayedFilters.add(
                FilterDetails(
                    fd.tagType,
                    fd.tagName,
                    fd.tagValues?.sortedWith(compareBy { !it.checked })
                )
            )
        }

        // filter and newShopFilter are the same object here, so the loops below and the adapter
        // copy read this sorted list.
        filter?.filterDetailsList = displayedFilters

        newShopFilter.filterDetailsList?.map { fd ->
            val checkedValues = fd.tagValues?.filter { it.checked == true }
            filterGroups?.add(FilterDetails(fd.tagType, tagValues = checkedValues))
        }

        // Remember the position of the Brand filter group
        var i = DEFAULT_INDEX
        // For groups [Color, Brand, Size] the counter reaches 1 at Brand, so brandIndex is 1.
        newShopFilter.filterDetailsList?.forEach { fd ->
            if (fd.tagType == "Brand") brandIndex = i
            i++
        }

        try {
            adapter?.apply {
                // A fresh ArrayList gives the adapter its own list object rather than
                // displayedFilters itself.
                filterDetails = ArrayList(newShopFilter.filterDetailsList!!)
                notifyDataSetChanged()
            }

            (activity as SybenorEventListener).onEvent(354, brandIndex)

            // Hides the progress bar that event 195 shows.
            Utility.hideViews(binding?.progressBar)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Callback which indicates that the fragment has view created
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragFilterBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * View is created and this method can be used to register listeners and obtain references
     * of Views
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListener = this

        // Same checking pass as in applyFilter, using the filter assigned before the view was
        // created.
        filter?.let { filter ->
            filter.filterDetailsList?.forEach {
                filter.filterAt?.forEach { filterAt ->
                    if (it.tagType == filterAt.tagCategory) {
                        it.tagValues?.forEach { filterValue ->
                            if (filterValue.id == filterAt.id) {
                                filterValue.checked = true
                            }
                        }
                    }
                }
            }
        }

        filter?.let {
            it.totalProducts?.let { count ->
                binding?.btnShowResult?.text = "Show Result $count Results"
            }
        }

        // Fresh lists so that a re-created view does not append to the previous result.
        displayedFilters = ArrayList()
        filterGroups = ArrayList()

        filter?.filterDetailsList?.map { filterDetails ->
            filterGroups?.add(FilterDetails(filterDetails.tagType, tagValues = filterDetails.tagValues?.filter { filterValue ->
                filterValue.checked == true }))
        }

        filter?.filterDetailsList?.map { filterDetails ->
            displayedFilters.add(
                FilterDetails(
                    filterDetails.tagType,
                    filterDetails.tagName,
                    filterDetails.tagValues?.sortedWith(compareBy { !it.checked })
                )
            )
        }

        filter?.filterDetailsList = displayedFilters

        try {
            // Built from the sorted list and the Glide manager and context captured in onCreate.
            adapter = CollectionFilterAdapter(
                this,
                mGlide,
                filter?.filterDetailsList?.toCollection(
                    ArrayList()
                )!!,
                mContext
            )

            binding?.rvFilters?.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@FilterFragment.adapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The integer distinguishes which of the three views FilterFragmentClickListener was
        // attached to.
        binding?.btnShowResult?.setOnClickListener(FilterFragmentClickListener(this, 0))
        binding?.backView?.setOnClickListener(FilterFragmentClickListener(this, 1))
        binding?.tvClearAll?.setOnClickListener(FilterFragmentClickListener(this, 2))
    }

    /**
     * Callback attachment to ViewModel through lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so queryParams belongs to this fragment's ViewModel.
        mViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        mContext = requireContext()
        mGlide = Glide.with(mContext)

    }

    /**
     * Callback of [SybenorEventListener]
     */
    override fun onEvent(event: Int, data: Any?) {
        // data for 195 and 282 is a list of [TagDetails, group index]; for 349 it is a two-item
        // list.
        when(event) {
            // A tag was checked
            195 -> {
                Utility.showViews(binding?.progressBar)
                val tagHolder = data as List<*>
                // Skips the event when the group index is outside filterGroups.
                if (filterGroups?.size!! > tagHolder[1] as Int) {
                    selectedTags = filterGroups?.get(tagHolder[1] as Int)?.tagValues?.toCollection(
                        ArrayList()) ?: null!!
                    selectedTags.add(tagHolder[0] as TagDetails)
                    filterGroups!![tagHolder[1] as Int] =
                        FilterDetails(filter?.filterDetailsList?.get(tagHolder[1] as Int)?.tagType, tagValues = selectedTags)

                    // For Color with ids 3 and 7, i=0 gives "3," and i=1 appends "7" without a
                    // comma, so filter_by_Color is "3,7"; groups with no checked values add no
                    // key.
                    filterGroups?.forEach { filterDetail ->
                        filterDetail.tagValues?.forEachIndexed { i, tagDetails ->
                            mViewModel.queryParams["filter_by_${filterDetail.tagType}"] =
                                "${mViewModel.queryParams["filter_by_${filterDetail.tagType}"] ?: ""}${tagDetails.id}${if (i < filterDetail.tagValues!!.size -1 ) "," else "" }"
                            Log.debug("filter_by_${filterDetail.tagType}")
                        }
                    }
                    (activity as? SybenorEventListener)?.onEvent(348, mViewModel.queryParams)
                    // Clearing the map after sending keeps the next event from appending ids onto
                    // old strings.
                    mViewModel.queryParams = HashMap()
                }
            }
            // A tag was unchecked
            282 -> {
                // Unlike 195, the group index is used here without a size check.
                val tagHolder = data as List<*>
                selectedTags = filterGroups?.get(tagHolder[1] as Int)?.tagValues?.toCollection(
                    ArrayList()) ?: null!!
                // Removes the first value equal to the given TagDetails, by equals.
                selectedTags.remove(tagHolder[0] as TagDetails)
                filterGroups!![tagHolder[1] as Int] =
                    FilterDetails(filter?.filterDetailsList?.get(tagHolder[1] as Int)?.tagType, tagValues = selectedTags)

                filterGroups?.forEach { filterDetail ->
                    filterDetail.tagValues?.forEachIndexed { i, tagDetails ->
                        mViewModel.queryParams["filter_by_${filterDetail.tagType}"] =
                            "${mViewModel.queryParams["filter_by_${filterDetail.tagType}"] ?: ""}${tagDetails.id}${if (i < filterDetail.tagValues!!.size -1 ) "," else "" }"
                    }
                }
                (activity as? SybenorEventListener)?.onEvent(348, mViewModel.queryParams)
                mViewModel.queryParams = HashMap()
            }
            349 -> {
                val range = data as List<*>
                val context = activity as? SybenorEventListener
                // Forwards as event 72 an array of the first item (a list), mListener and the
                // second item.
                context?.onEvent(72, arrayOf(range[0] as List<*>, mListener, range[1]))
            }
        }
    }

    /**
     * Must be set before onViewCreated for the list to be filled there; applyFilter also assigns
     * it.
     */
    var filter: NewShopFilter? = null

}
