/*
 * Lets the user pick a month and year as the pending feed's achieve date and saves it through the
 * repository. onCreate scopes an EnterAchieveDateViewModel to this fragment. onViewCreated hides
 * the DatePicker's day column, caps the picker at the current time and observes selectedFeed with
 * a SwitchingCallback flagged 8. fragIsVisible reloads the pending feed into that LiveData, while
 * tv_next writes the date into the feed field, saves it and then either goes back or sends code 16
 * to the host activity.
 */
package com.sybenor.bucketlist.addFlow.enterAchieveDate

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.SelectedImageAdapter
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.Utility
import app.widgets.SwitchingCallback
import kotlinx.android.synthetic.main.frag_enter_when.*
import java.text.SimpleDateFormat
import java.util.Calendar

class EnterAchieveDateFragment: BaseFragment(),
    SybenorEventListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var mContext: Context
    lateinit var mViewModel: EnterAchieveDateViewModel
    var mSelectedImgAdapter: SelectedImageAdapter? = null
    var mSelectedLM: LinearLayoutManager? = null
    /**
     * When true, tv_next returns to the previous screen after saving instead of sending code 16.
     */
    var shouldGoBack = false
    var feed: Feed? = null
    override fun fragIsVisible() {
        super.fragIsVisible()
        mViewModel.feedLiveData.value = mViewModel.repository.getPendingFeed()
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == ibBackButton) {
            goBack()
        } else if (v == tv_next){
            val cal = Calendar.getInstance()
            val format = SimpleDateFormat("yyyy-MM-dd")
            // DatePicker and Calendar both count months from 0, and the day is forced to 1, so a
            // picker month of 2 is saved as month 03, day 01, in yyyy-MM-dd.
            cal.set(datePicker.year,datePicker.month,1)
            feed?.achieveDate = format.format(cal.time)
            // With no feed loaded, the date is neither stored nor saved, but navigation still
            // happens.
            feed?.let { mViewModel.repository.savePendingFeed(it) }
            if (shouldGoBack) {
                goBack()
            } else {
                (activity as SybenorEventListener).onEvent(
                    16,null)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mViewModel = ViewModelProvider(this).get(EnterAchieveDateViewModel::class.java)
        mContext = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_enter_when, container, false)

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utility.hideViews(tvTitle)
        // clBucketRoot is made inert, so it neither takes clicks nor reports as enabled.
        clBucketRoot!!.isClickable=false
        clBucketRoot!!.isEnabled=false
        //this is a hack to get the month year picker instead of day month year picker, by hiding the day picker
        val day_spinner_id = Resources.getSystem().getIdentifier("day", "id", "android")
        val daySpinner = datePicker.findViewById<NumberPicker>(day_spinner_id)
        daySpinner.visibility = View.GONE
        // Limits the picker to the current moment, so months after the current one cannot be
        // chosen.
        datePicker.maxDate = System.currentTimeMillis()
        Utility.setClickListeners(this, tv_next,ibBackButton)
        mViewModel.selectedFeed.observe(viewLifecycleOwner,
            SwitchingCallback(this,
                8
            )
        )
    }

    override fun onEvent(code: Int, data: Any?) {
        when (code) {
            144 -> {
                // The unchecked path list replaces feedLocalMediaList and the feed is saved, as in
                // the bucket step.
                val pathsSelected= (data as ArrayList<String>)
                feed?.feedLocalMediaList = pathsSelected
                feed?.let { mViewModel.repository.savePendingFeed(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
