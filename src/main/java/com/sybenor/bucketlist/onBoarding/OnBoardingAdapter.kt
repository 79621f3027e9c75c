/*
 * Supplies a ViewPager with four onboarding pages, each an inflated item_onboarding layout whose
 * image is chosen by position. The pager calls instantiateItem to build and attach a page. It then
 * uses the returned view as that page's key in isViewFromObject and hands the same object back to
 * destroyItem for removal.
 */
package com.sybenor.bucketlist.onBoarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener

class OnBoardingAdapter(private val listener: SybenorEventListener, private val context: Context) :
    PagerAdapter() {

    override fun getCount(): Int = 4

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = layoutInflater.inflate(R.layout.item_onboarding, container, false)
        val image = layout.findViewById(R.id.image) as ImageView
        when (position) {
            0 -> image.setImageResource(R.drawable.ob_1)
            1 -> image.setImageResource(R.drawable.ob_2)
            2 -> image.setImageResource(R.drawable.ob_3)
            3 -> image.setImageResource(R.drawable.ob_4)
            else -> image.setImageResource(R.drawable.ob_1)
        }

        // Inflation used attachToRoot false, so the page is attached here; any position outside
        // 0..3 falls back to ob_1.
        container.addView(layout)
        return layout
    }

}
