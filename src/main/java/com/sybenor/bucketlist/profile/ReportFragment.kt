/*
 * Shows the list of report reasons and routes taps and results to helper listeners. onCreate
 * builds the view model and context, and onCreateView binds the layout by hand. onViewCreated
 * wires ReportObserver to the reason list (mode 0) and the block status (mode 1), and attaches a
 * ReportAdapter. It also sends taps on contentContainer and divider to ReportClickListener modes 0
 * and 1, then asks for the reasons. Text arriving through onEvent is kept in eventText, alongside
 * reportId from newInstance.
 */
package com.sybenor.bucketlist.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.profile.actions.ReportClickListener
import app.profile.actions.ReportObserver
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragReportBinding
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV

class ReportFragment : BaseFragment(), SybenorEventListener {
    lateinit var viewModel: ReportViewModel
    lateinit var binding: FragReportBinding
    lateinit var reportAdapter: ReportAdapter
    lateinit var mContext: Context
    /**
     * Set only by newInstance; empty when the id is null or the fragment is built another way.
     */
    var reportId = ""
    var eventText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ReportViewModel::class.java)
        mContext = requireContext()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_report, group, false)
        // Binds the layout's views, failing on the first one that is missing
        var missingId = R.id.back
        val divider = ViewBindings.findChildViewById<View>(view, R.id.back)
        if (divider != null) {
            missingId = R.id.btn_add_address
            if (ViewBindings.findChildViewById<BoldTV>(view, R.id.btn_add_address) != null) {
                missingId = R.id.constraintLayout2
                val contentContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayout2)
                if (contentContainer != null) {
                    missingId = R.id.iv_help
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_help) != null) {
                        missingId = R.id.rv_report
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_report)
                        if (recyclerView != null) {
                            missingId = R.id.toolbarConstraintLayout
                            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbarConstraintLayout) != null) {
                                missingId = R.id.tv_order_num
                                if (ViewBindings.findChildViewById<BoldTV>(view, R.id.tv_order_num) != null) {
                                    missingId = R.id.tv_title
                                    if (ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_title) != null) {
                                        // Only back, constraintLayout2 and rv_report are kept; the
                                        // other views are only checked for presence, and the root
                                        // must be a ConstraintLayout or the cast throws.
                                        binding = FragReportBinding(view as ConstraintLayout, divider, contentContainer, recyclerView)
                                        return binding.rootView
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before reportAdapter exists works because LiveData delivers only once
        // viewLifecycleOwner is started, after onViewCreated returns; the observers are removed
        // when the view is destroyed.
        viewModel.reasonListLive.observe(viewLifecycleOwner, ReportObserver(this, 0))
        viewModel.blockedStatusLive.observe(viewLifecycleOwner, ReportObserver(this, 1))
        reportAdapter = ReportAdapter(this)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            adapter = reportAdapter
        }
        binding.contentContainer.setOnClickListener(ReportClickListener(this, 0))
        binding.divider.setOnClickListener(ReportClickListener(this, 1))
        // Called last so the observers and the adapter are in place when the response is posted.
        viewModel.fetchReason()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEvent(eventCode: Int, payload: Any?) {
        // Other codes are ignored; for 297 the payload must be a non-null String or the cast
        // throws.
        if (eventCode == 297) {
            eventText = payload as String
        }
    }

    companion object {
        fun newInstance(userId: String?, id: String?): ReportFragment {
            val fragment = ReportFragment()
            fragment.reportId = id.orEmpty()
            return fragment
        }
    }
}
