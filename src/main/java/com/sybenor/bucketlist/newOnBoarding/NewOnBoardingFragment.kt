/*
 * Hosts the onboarding pager and keeps the Next button's enabled state matched to the page on
 * screen. Everything goes through onEvent as integer codes: 314 moves forward, 319 and a right
 * swipe step back, and 312/313 enable or disable Next. After a step back, the page reached is
 * checked against its selection list in the activity-scoped view model. An empty list disables
 * Next, a non-empty one enables it, and page 0 always enables it. currentPage is the page index
 * every branch reads, so it must change only together with setCurrentItem.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragNewOnboardingBinding
import com.sybenor.bucketlist.utils.OnSwipeTouchListener
import app.onboarding.listeners.OnboardingClickListener
import app.onboarding.listeners.OnboardingObserver

/**
 * Implements SybenorEventListener so that the pages and the click listeners created here can
 * report back through onEvent.
 */
class NewOnBoardingFragment: BaseFragment(), SybenorEventListener {
    companion object {
        /**
         * Lower bound for currentPage: steps back stop here and never go negative.
         */
        const val START_PAGE = 0
    }

    lateinit var mViewModel: OnBoardingViewModel
    lateinit var requestManager: RequestManager
    lateinit var repository: Repository
    var adapter: NewOnBoardingAdapter? = null
    /**
     * Changed only by onEvent 314/319 and the swipe handler, each time immediately followed by
     * setCurrentItem with the new value.
     */
    var currentPage: Int = START_PAGE

    lateinit var mContext : Context
    /**
     * Nullable and always read with ?., so an event that arrives while there is no view does
     * nothing instead of throwing.
     */
    var binding : FragNewOnboardingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = Repository.getInstance(context)
        mContext = requireContext()
        requestManager = Glide.with(requireContext())

        requireActivity().let {
            // Scoped to the activity, so this fragment and the page fragments share one instance
            // and the selections made on any page are visible here.
            mViewModel = ViewModelProvider(it).get(OnBoardingViewModel::class.java)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragNewOnboardingBinding.inflate(inflater, container, false)

        // Bound to the view lifecycle, so a recreated view does not keep the observer registered
        // by the old one.
        // The loaded sections become the pager's pages (OnboardingObserver matches the view
        // model's streams). The pager is not dragged directly: only setCurrentItem calls driven by
        // currentPage move it, which keeps the two in step.
        mViewModel.loadSuccessLiveData.observe(viewLifecycleOwner, OnboardingObserver(this, 0))

        // Runs on every view creation, so coming back to this fragment asks for the onboarding
        // data again.
        mViewModel.getOnBoardingData()

        return binding?.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only right swipes are handled; this repeats the 319 branch of onEvent except for how
        // page 3 is resolved, so changes to one usually belong in the other.
        binding?.root?.setOnTouchListener(object : OnSwipeTouchListener(mContext) {
            override fun onSwipeRight() {
                // At START_PAGE the pager does not move, but the checks below still run and
                // re-enable Next for page 0.
                if (currentPage > START_PAGE) {
                    binding?.vp?.setCurrentItem(--currentPage, true)
                }

                if (currentPage == 0) {
                    onEvent(312, null)
                }

                // Example: going from page 2 back to 1 with genderIds empty sends 313 and disables
                // Next; with one gender picked it sends 312.
                if (currentPage == 1) {
                    if (mViewModel.genderIds.size > 0)
                        onEvent(312, null)
                }
                if (currentPage == 1) {
                    if (mViewModel.genderIds.size == 0)
                        onEvent(313, null)
                }

                if (currentPage == 2) {
                    if (mViewModel.ageIds.size > 0)
                        onEvent(312, null)
                }
                if (currentPage == 2) {
                    if (mViewModel.ageIds.size == 0)
                        onEvent(313, null)
                }
                // Which list page 3 uses depends on how many sections were loaded: with 3 it is
                // the video-category page, with 4 a language page comes first and video categories
                // move to page 4.
                if (mViewModel.onBoardingData.size == 3) {
                    if (currentPage == 3) {
                        if (mViewModel.videoCategoryIds.size > 0)
                            onEvent(312, null)
                    }
                    if (currentPage == 3) {
                        if (mViewModel.videoCategoryIds.size == 0)
                            onEvent(313, null)
                    }
                }

                if(mViewModel.onBoardingData.size == 4){
                    if (currentPage == 3) {
                        if (mViewModel.languageIds.size > 0)
                            onEvent(312, null)
                    }
                    if (currentPage == 3) {
                        if (mViewModel.languageIds.size == 0)
                            onEvent(313, null)
                    }

                    if (currentPage == 4) {
                        if (mViewModel.videoCategoryIds.size > 0)
                            onEvent(312, null)
                    }
                    if (currentPage == 4) {
                        if (mViewModel.videoCategoryIds.size == 0)
                            onEvent(313, null)
                    }
                }

            }
        })

        // Submits whatever has been selected so far without visiting the remaining pages; the
        // outcome comes back through submitResultLiveData below.
        binding?.skipClickArea?.setOnClickListener{
            mViewModel.submitSelectedOptions()
        }

        binding?.tvNext?.setOnClickListener(OnboardingClickListener(this, 2))

        // Acts as a back control through the same path as a right swipe (event 319).
        binding?.viewClick?.setOnClickListener{
            onEvent(319, null)
        }

        // An accepted submit marks onboarding done and goes home (OnboardingObserver).
        mViewModel.submitResultLiveData.observe(viewLifecycleOwner, OnboardingObserver(this, 1))
    }

    /**
     * Codes with no branch fall through the when and are ignored.
     */
    override fun onEvent(type: Int, data: Any?) {
        when (type) {
            // next page
            314 -> {
                // Pre-increment, so currentPage already names the new page when the pager is
                // moved.
                binding?.vp?.setCurrentItem(++currentPage)
            }

            // previous page
            319 -> {
                if (currentPage > START_PAGE) {
                    binding?.vp?.setCurrentItem(--currentPage, true)
                }

                if (currentPage == 0) {
                    onEvent(312, null)
                }
                if (currentPage == 1) {
                    if (mViewModel.genderIds.size > 0)
                        onEvent(312, null)
                }

                if (currentPage == 1) {
                    if (mViewModel.genderIds.size == 0)
                        onEvent(313, null)
                }

                if (currentPage == 2) {
                    if (mViewModel.ageIds.size > 0)
                        onEvent(312, null)
                }

                if (currentPage == 2) {
                    if (mViewModel.ageIds.size == 0)
                        onEvent(313, null)
                }

                // In this path pages 3 and 4 are always checked as the language and video-category
                // pages, whatever the number of loaded sections.
                if (currentPage == 3) {
                    if (mViewModel.languageIds.size > 0)
                        onEvent(312, null)
                }
                if (currentPage == 3) {
                    if (mViewModel.languageIds.size == 0)
                        onEvent(313, null)
                }
                if (currentPage == 4) {
                    if (mViewModel.videoCategoryIds.size > 0)
                        onEvent(312, null)
                }
                if (currentPage == 4) {
                    if (mViewModel.videoCategoryIds.size == 0)
                        onEvent(313, null)
                }
            }

            // enable the next button
            312 -> {
                // Enabled state, background and text colour are set together so the button's look
                // matches whether it accepts clicks; 313 below mirrors this with the disabled
                // drawable and hint colour.
                binding?.tvNext?.isEnabled = true
                binding?.tvNext?.background =
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.rounded_next, mContext.theme)
                binding?.tvNext?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.purple_bg
                    )
                )
            }

            // disable the next button
            313 -> {

                binding?.tvNext?.isEnabled = false
                binding?.tvNext?.background =
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.rounded_disable_text, mContext.theme)
                binding?.tvNext?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.hint_text
                    )
                )

            }
        }
    }

    /**
     * Adds nothing to the base class; binding is not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
