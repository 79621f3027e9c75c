/*
 * Shows gender filter choices in a bottom sheet and turns one selection into a single event for
 * the caller. onCreate sets the rounded bottom-sheet style and creates the Glide manager, which
 * onViewCreated later needs for the adapter in "GENDER" mode and for two header images. The sheet
 * passes itself to the adapter as listener, and onEvent clears every entry's isChecked, marks the
 * chosen one, reports its id and name to the outer listener as event 236, and closes the sheet.
 */
package com.sybenor.bucketlist.product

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
import com.sybenor.bucketlist.models.server.FilterList
import de.hdodenhof.circleimageview.CircleImageView

class GenderFilterBottomSheet(

    var filterList: ArrayList<FilterList>,
    private var listener: SybenorEventListener

) : BottomSheetDialogFragment(), SybenorEventListener, View.OnClickListener {

    private lateinit var adapter: FilterListAdapter
    private lateinit var mGlide: RequestManager
    lateinit var mProductLM: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
            STYLE_NORMAL,
            R.style.AppBottomSheetDialogRoundedCornerTheme
        )

        mGlide = Glide.with(requireContext())

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottomsheet_gender_filter,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet, not the outer listener, is given to the adapter, so anything the rows send to
        // their listener arrives in onEvent below.
        adapter = FilterListAdapter(
            this,
            mGlide,
            filterList,
            requireContext()
        )
        adapter.filterList = filterList
        // "GENDER" makes getItemViewType return 1, so every row uses the gender layout with its
        // checkbox hidden.
        adapter.filterType = "GENDER"
        adapter.notifyDataSetChanged()

        mProductLM = LinearLayoutManager(context)

        view.findViewById<RecyclerView>(R.id.rv_gender).run {
            this.adapter = this@GenderFilterBottomSheet.adapter
            this.layoutManager = this@GenderFilterBottomSheet.mProductLM

        }

        // Indexes 0 and 1 are read directly, so filterList must hold at least two entries or this
        // throws IndexOutOfBoundsException. thumbnail(0.25f) shows a quarter-size version while
        // the full image loads.
        mGlide.load(filterList[0].image)
            .thumbnail(0.25f)
            .placeholder(R.color.white).error(R.color.white)
            .into(requireView().findViewById<CircleImageView>(R.id.gender_male_image))
        mGlide.load(filterList[1].image)
            .thumbnail(0.25f)
            .placeholder(R.color.white).error(R.color.white)
            .into(requireView().findViewById<CircleImageView>(R.id.gender_female_image))

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(v: View?) {
    }

    override fun onEvent(eventType: Int, data: Any?) {
        when (eventType) {
            // Expects data as a list with the row index at position 0 and the new checked state at
            // position 2. Example: with three entries and [1, _, true], entries 0 and 2 end
            // unchecked, entry 1 ends checked, and event 236 carries entry 1's id and name. Other
            // event types are ignored.
            195 -> {
                (data as List<Any>).let { listData ->
                    for (i in filterList) {
                        // Clearing every entry first leaves at most one gender checked.
                        i.isChecked = false
                    }
                    filterList[listData[0] as Int].isChecked = listData[2] as Boolean

                    listener.onEvent(
                        236,
                        listOf(
                            filterList[listData[0] as Int].id,
                            filterList[listData[0] as Int].name
                        )
                    )
                    dismiss()
                }
            }
        }
    }

}
