/*
 * Shows the FAQ screen, where the view model's faqLiveData feeds a FaqAdapter in a RecyclerView
 * and the fragment acts as the adapter's event listener. Event 296 comes from a row's contact link
 * or the chat icon; it logs CLICK_CONTACT_US and forwards event 62 to the host activity. Event 305
 * only logs CLICK_QUE. The host activity must implement SybenorEventListener, because both
 * fragIsVisible and the 296 handler cast it to that type.
 */
package com.sybenor.bucketlist.faq

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragFaqBinding

/**
 * Fragment for displaying the faq's
 *
 * @constructor Create empty Faq fragment
 */
class FaqFragment : BaseFragment(), SybenorEventListener {

    lateinit var viewModel: FaqViewModel

    lateinit var mFaqAdapter: FaqAdapter

    private lateinit var binding: FragFaqBinding

    private lateinit var context: Context

    private val viewCache = mutableMapOf<Any, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(FaqViewModel::class.java)
        context = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.frag_faq, container, false)

        binding = FragFaqBinding.bind(root)

        return binding.root
    }

    /**
     * Called when the fragment is visible and focus is on it
     * Tags the screen and notifies the host activity
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        UXCam.tagScreenName("FaqFragment")
        (this.activity as SybenorEventListener).onEvent(126, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission replaces the adapter's whole list. LiveData delivers only once the view
        // lifecycle is started, which comes after mFaqAdapter is assigned below.
        viewModel.faqLiveData.observe(viewLifecycleOwner) { faqs ->
            mFaqAdapter.run {
                faqList.clear()
                faqList.addAll(faqs)
                notifyDataSetChanged()
            }
        }
        viewModel.getFaq()
        mFaqAdapter = FaqAdapter(this)
        binding.divider.setOnClickListener { goBack() }
        binding.rvAddress.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(this@FaqFragment.context)
            adapter = this@FaqFragment.mFaqAdapter
            setHasFixedSize(true)
        }

        // The chat icon takes the same path as a row's contact link by calling this fragment's own
        // handler with event 296.
        binding.ivChat.setOnClickListener { onEvent(296, null) }
    }

    override fun onEvent(event: Int, data: Any?) {
        // Event codes other than 296 and 305 are ignored.
        when (event) {
            296 -> {
                viewModel.logEvent("CLICK_CONTACT_US", null)
                (activity as SybenorEventListener).onEvent(62, null)
            }
            305 -> {
                viewModel.logEvent("CLICK_QUE", null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
