package com.sybenor.bucketlist.newOnBoarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.NewOnBoard

/**
 * Onboarding pages: the welcome page, then one OB2Fragment per server section (page i shows
 * section i - 1). fragments holds the section pages, so fragments[0] is page 1.
 */
class NewOnBoardingAdapter(
    fragmentManager: FragmentManager,
    requestManager: RequestManager,
    private val listener: SybenorEventListener,
    sections: ArrayList<NewOnBoard>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** Position of the option chosen on the first section, copied here from the view model. */
    var selectedPosition = -1

    val fragments = ArrayList<OB2Fragment>().apply {
        for (page in 1..sections.size) {
            add(OB2Fragment().also {
                it.pageIndex = page
                it.glide = requestManager
                it.listener = listener
                it.onBoardItems = sections
            })
        }
    }

    override fun getCount() = fragments.size + 1

    override fun getItem(position: Int): Fragment =
        if (position == 0) OB1Fragment().also { it.listener = listener } else fragments[position - 1]
}
