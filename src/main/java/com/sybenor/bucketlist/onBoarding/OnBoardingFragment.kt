/*
 * Runs a four-page onboarding screen: a ViewPager of images with a title, description, dot
 * indicator and skip and start controls that change per page. onCreate captures the context, and
 * onCreateView builds the binding by hand, failing with the name of any missing view.
 * onViewCreated then wires up the adapter, the click codes and the listeners. Page changes arrive
 * in onPageSelected, which stores currentPage, redraws the dots and swaps texts and visibility,
 * while swipes on the touch area move the pager one page from currentPage.
 */
package com.sybenor.bucketlist.onBoarding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragOnboardingBinding
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.OnSwipeTouchListener
import com.sybenor.bucketlist.utils.Utility
import onboarding.OnBoardingClickListener

class OnBoardingFragment : BaseFragment(), SybenorEventListener {
    /**
     * Set in onCreate and read by setupDots, the adapter and the string lookups, so nothing that
     * uses it may run before onCreate.
     */
    lateinit var mContext: Context
    lateinit var repository: Repository
    private lateinit var _binding: FragOnboardingBinding
    private lateinit var adapter: OnBoardingAdapter
    /**
     * Index of the page on screen, kept in 0..3; onPageSelected writes it and the swipe handler
     * steps it.
     */
    var currentPage = DEFAULT_PAGE
    private val cache: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    private var dots: Array<TextView>? = null

    fun getBinding() = _binding
    override fun onEvent(code: Int, data: Any?) {
    }
    /**
     * Clears sliderDots and refills it with four grey bullet TextViews, then colours the one at
     * currentPage red; the container is emptied first so repeated calls don't stack dots.
     * currentPage must be in 0..3 or the final index throws, and the count 4 must match the
     * adapter's getCount.
     */
    private fun setupDots(currentPage: Int) {
        dots = Array(4) { TextView(mContext) }
        getBinding().sliderDots.removeAllViews()
        for (i in dots!!.indices) {
            dots!![i].apply {
                text = Html.fromHtml("&#8226;")
                textSize = 28f
                setTextColor(Color.parseColor("#EFEFEF"))
            }
            getBinding().sliderDots.addView(dots!![i])
        }
        dots!![currentPage].setTextColor(Color.parseColor("#d81222"))
    }
    override fun fragIsVisible() {
        super.fragIsVisible()
        // Makes the host window fullscreen each time the base class reports this fragment as
        // visible, then tags the screen name in UXCam.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        UXCam.tagScreenName("OnBoardingFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With SOFT_INPUT_ADJUST_PAN the window pans instead of resizing when a keyboard opens.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mContext = requireContext()
        Glide.with(mContext)
        repository = Repository.getInstance(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.frag_onboarding, container, false)
        // Every required view must be present, otherwise the lookup below reports the missing id
        var id = R.id.btn_start
        val btnStart = ViewBindings.findChildViewById<BoldTV>(root, R.id.btn_start)
        if (btnStart != null) {
            // The root is cast to ConstraintLayout and passed as both the first and the third
            // binding argument.
            val layout = root as ConstraintLayout
            id = R.id.image
            val image = ViewBindings.findChildViewById<ImageView>(root, R.id.image)
            if (image != null) {
                id = R.id.linearLayout2
                if (ViewBindings.findChildViewById<LinearLayout>(root, R.id.linearLayout2) != null) {
                    id = R.id.skipClickArea
                    val skipClickArea = ViewBindings.findChildViewById<View>(root, R.id.skipClickArea)
                    if (skipClickArea != null) {
                        id = R.id.sliderDots
                        val sliderDots = ViewBindings.findChildViewById<LinearLayout>(root, R.id.sliderDots)
                        if (sliderDots != null) {
                            id = R.id.tv_contact
                            val description = ViewBindings.findChildViewById<RegTV>(root, R.id.tv_contact)
                            if (description != null) {
                                id = R.id.tv_skip
                                val tvSkip = ViewBindings.findChildViewById<MediumBoldTV>(root, R.id.tv_skip)
                                if (tvSkip != null) {
                                    id = R.id.tv_title
                                    val title = ViewBindings.findChildViewById<BoldTV>(root, R.id.tv_title)
                                    if (title != null) {
                                        id = R.id.vp_image
                                        val vpImage = ViewBindings.findChildViewById<ViewPager>(root, R.id.vp_image)
                                        if (vpImage != null) {
                                            _binding = FragOnboardingBinding(
                                                layout, btnStart, layout, image, skipClickArea,
                                                sliderDots, description, tvSkip, title, vpImage
                                            )
                                            // Only this path returns; every failed lookup falls
                                            // through to the throw.
                                            return getBinding().root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter needs mContext, which onCreate has already set because onViewCreated runs
        // after it.
        adapter = OnBoardingAdapter(this, mContext)
        getBinding().vpImage.adapter = adapter
        // Page 0's dots and texts are set here directly, because the page listener is only
        // registered further down.
        setupDots(0)
        // Each click listener gets this fragment and its own code: 0 for the skip area, 1 for the
        // start button and 2 for the image.
        getBinding().skipClickArea.setOnClickListener(OnBoardingClickListener(this, 0))
        getBinding().btnStart.setOnClickListener(OnBoardingClickListener(this, 1))
        getBinding().image.setOnClickListener(OnBoardingClickListener(this, 2))
        getBinding().title.text = mContext.resources.getString(R.string.onboarding_sreen1_title)
        getBinding().description.text = mContext.resources.getString(R.string.onboarding_sreen1)

        getBinding().vpImage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Each case sets the texts for its page and logs SWITCH_ONBOARD with the index as a
            // string. Positions 0 to 2 keep the image and skip controls shown and hide the start
            // button; position 3 is the last page.
            override fun onPageSelected(position: Int) {
                // Stored first so that setupDots and later swipes work from the new page.
                currentPage = position
                setupDots(currentPage)
                when (position) {
                    DEFAULT_PAGE -> {
                        Analytics.trackEvent("SWITCH_ONBOARD", "ONBOARDING", "0")
                        getBinding().title.text = mContext.resources.getString(R.string.onboarding_sreen1_title)
                        getBinding().description.text = mContext.resources.getString(R.string.onboarding_sreen1)
                        Utility.showViews(getBinding().image, getBinding().skipClickArea, getBinding().tvSkip)
                        Utility.hideViews(getBinding().btnStart)
                    }
                    1 -> {
                        Analytics.trackEvent("SWITCH_ONBOARD", "ONBOARDING", "1")
                        getBinding().title.text = mContext.resources.getString(R.string.onboarding_sreen2_title)
                        getBinding().description.text = mContext.resources.getString(R.string.onboarding_sreen2)
                        Utility.showViews(getBinding().image, getBinding().skipClickArea, getBinding().tvSkip)
                        Utility.hideViews(getBinding().btnStart)
                    }
                    2 -> {
                        Analytics.trackEvent("SWITCH_ONBOARD", "ONBOARDING", "2")
                        getBinding().title.text = mContext.resources.getString(R.string.onboarding_sreen3_title)
                        getBinding().description.text = mContext.resources.getString(R.string.onboarding_sreen3)
                        Utility.showViews(getBinding().image, getBinding().skipClickArea, getBinding().tvSkip)
                        Utility.hideViews(getBinding().btnStart)
                    }
                    3 -> {
                        Analytics.trackEvent("SWITCH_ONBOARD", "ONBOARDING", "3")
                        getBinding().title.text = mContext.resources.getString(R.string.onboarding_sreen4_title)
                        getBinding().description.text = mContext.resources.getString(R.string.onboarding_sreen4)
                        Utility.showViews(getBinding().btnStart)
                        // On the last page skip and image become INVISIBLE rather than GONE, so
                        // they keep their layout space while the start button shows.
                        getBinding().tvSkip.visibility = View.INVISIBLE
                        getBinding().skipClickArea.visibility = View.INVISIBLE
                        getBinding().image.visibility = View.INVISIBLE
                    }
                }
            }

        })

        // Swipes on touchArea become pager moves; onPageSelected then fires and writes the same
        // value back into currentPage.
        getBinding().touchArea.setOnTouchListener(object : OnSwipeTouchListener(mContext) {
            override fun onSwipeLeft() {
                // Keeps the move within the last page: with currentPage 2 and a count of 4, 2 < 3
                // so the pager goes to 3; at 3 the swipe does nothing.
                if (currentPage < adapter.count - 1)
                    getBinding().vpImage.setCurrentItem(++currentPage, true)
            }

            override fun onSwipeRight() {
                // A right swipe at page 0 is ignored; otherwise currentPage is decremented before
                // the move.
                if (currentPage > 0)
                    getBinding().vpImage.setCurrentItem(--currentPage, true)
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }
    companion object {
        /**
         * Index of the first page, used as the starting currentPage and as the first case in
         * onPageSelected.
         */
        const val DEFAULT_PAGE = 0
    }
}
