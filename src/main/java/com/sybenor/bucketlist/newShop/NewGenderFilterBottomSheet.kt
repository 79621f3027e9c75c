package com.sybenor.bucketlist.newShop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener

/**
 * Bottom sheet listing newShopFilter.genderList; each pick is reported to listener as event 236.
 */
class NewGenderFilterBottomSheet(
    var newShopFilter: NewShopFilter,
    private var listener: SybenorEventListener
) : BottomSheetDialogFragment(), SybenorEventListener {

    private val cache = mutableMapOf<Any?, Any?>()
    private lateinit var newFilterGenderAdapter: NewFilterAdapter
    private lateinit var mGlide: RequestManager
    private lateinit var mContext: Context
    /**
     * Starts empty; onEvent replaces its contents with the current pick.
     */
    private var selectedTags: ArrayList<TagDetails>? = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
        // Context and Glide are set here because onViewCreated hands both to the adapter.
        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    override fun onEvent(type: Int, data: Any?) {
        when(type) {
            // a gender option was picked: [position, tag]
            195 -> {
                // data must be a list of an Int index into genderList, then a TagDetails; any other
                // shape throws ClassCastException.
                val genderTags = data as List<*>
                val tagDetails = genderTags[1] as TagDetails
                //have to identify which filter is selected
                newShopFilter.genderList?.map { it.checked = false }
                // With every flag cleared just above, only the option at this index stays checked;
                // an index outside the list throws.
                newShopFilter.genderList?.get(genderTags[0] as Int)?.checked = true
                selectedTags?.clear()
                selectedTags?.add(tagDetails)
                // Sends genderList with its updated flags, plus a filter whose genderList holds
                // only the tag just picked.
                listener.onEvent(236, listOf(newShopFilter.genderList, NewShopFilter(genderList = selectedTags)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvGenderFilter = view.findViewById<RecyclerView>(R.id.rv_gender)
        // The sheet passes itself as the listener, so adapter clicks come back through onEvent.
        newFilterGenderAdapter = NewFilterAdapter(this, mGlide, mContext, false)
        // With a null genderList the adapter stays empty and out of gender mode.
        newShopFilter.genderList?.let {
            newFilterGenderAdapter.genderMode = true
            newFilterGenderAdapter.tagDetails.addAll(it)
            newFilterGenderAdapter.notifyDataSetChanged()
        }
        rvGenderFilter.layoutManager = LinearLayoutManager(rvGenderFilter.context)
        rvGenderFilter.adapter = newFilterGenderAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottomsheet_gender_filter, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }
}
