/*
 * Lets the user type a product link and, once typing pauses for half a second, asks the view model
 * for a rich preview. Each text change restarts a Timer. When it fires on its own thread,
 * non-blank text goes to fetchLinkPreview and blank text clears the preview state. The view model
 * is created in onCreate so that onViewCreated can hand its three LiveData streams to
 * ProductLinkObserver. The three buttons share ProductLinkClickListener, each with a different
 * integer.
 */
package com.sybenor.bucketlist.newAddFlow.productLink

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.utils.Utility
import io.github.ponnamkarthik.richlinkpreview.MetaData
import java.util.Timer
import java.util.TimerTask
import productlink.ProductLinkClickListener
import productlink.ProductLinkObserver

class AddProductLinkFragment: BaseFragment() {
    private lateinit var mViewModel :AddProductLinkViewModel
    var binding: com.sybenor.bucketlist.databinding.FragAddProductLinkBinding ?= null
    lateinit var glideManager: RequestManager
    var metaData: MetaData?=null
    private val linkCache = mutableMapOf<Any, Any>()
    /**
     * Replaced on every keystroke, because a java.util.Timer cannot schedule new tasks once it has
     * been cancelled.
     */
    private var debounceTimer = Timer()
    /**
     * Example: typing "a" at 0 ms and "b" at 300 ms cancels the first task and schedules a single
     * fetch at 800 ms.
     */
    private val debounceDelay = 500L // 500 milliseconds

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        Utility.hideKeyboard(requireContext(), binding?.etProductLink)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        glideManager = Glide.with(this)
        // Scoped to this fragment, so the same view model outlives view recreation and keeps the
        // last preview state.
        mViewModel = androidx.lifecycle.ViewModelProvider(this).get(AddProductLinkViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.frag_add_product_link, container, false)
        binding = com.sybenor.bucketlist.databinding.FragAddProductLinkBinding.bind(view)
        // binding was assigned on the previous line, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds -4dp of line spacing, converted to pixels for the screen density, to pull the title
        // lines closer together.
        binding?.tvLinkTitle?.setLineSpacing(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -4f, resources.displayMetrics
            ), 1f
        )

        binding?.etProductLink?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // restart the delay on every change so the preview is fetched once typing pauses
                debounceTimer.cancel() // Cancel previous timer
                debounceTimer = Timer()
                debounceTimer.schedule(object : TimerTask() {
                    override fun run() {
                        // This runs on the Timer thread, not the main thread. Text made only of
                        // whitespace counts as blank.
                        if (s.isNotBlank()) {
                            mViewModel.fetchLinkPreview(s.toString())
                        } else {
                            // Clearing is moved to the main thread, while fetching is called
                            // directly from the timer thread. Both paths reach the view model's
                            // postValue calls.
                            activity.runOnUiThread {
                                mViewModel.cancelLinkPreview()
                            }
                        }
                    }
                }, debounceDelay)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        binding?.tvNext?.setOnClickListener(ProductLinkClickListener(this,2))
        binding?.ivRemoveLink?.setOnClickListener(ProductLinkClickListener(this,0))
        binding?.ibBackButton?.setOnClickListener(ProductLinkClickListener(this,1))

        Utility.restartKeyboardInput(requireContext(),binding?.etProductLink)
        Utility.requestViewFocus(binding?.etProductLink)


        // Bound to viewLifecycleOwner, so these observers detach when the view is destroyed and
        // are not stacked when the view is created again.
        mViewModel.invalidUrl.observe(viewLifecycleOwner, ProductLinkObserver(this,0))
        mViewModel.loading.observe(viewLifecycleOwner,ProductLinkObserver(this,1))
        mViewModel.linkPreview.observe(viewLifecycleOwner,ProductLinkObserver(this,2))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any pending task so a fetch is not started after the view is gone.
        debounceTimer.cancel()
        linkCache.clear()
    }
}
