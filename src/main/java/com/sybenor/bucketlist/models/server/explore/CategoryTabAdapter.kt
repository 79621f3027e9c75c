/*
 * Backs a pager of category tabs, where each page fragment is paired with the category shown on
 * its tab. updateTabList appends one fragment and one category together, so an index into one list
 * names the same tab in the other. The pager reads fragments by position, while the tab strip asks
 * for a custom view per position. getSelectedTabView and getTabView build the same layout and
 * differ only in title colour and in which icon is shown. setPrimaryItem records the page the
 * pager is showing, and getCurrentFragment returns it.
 */
package com.sybenor.bucketlist.models.server.explore

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.uitools.ExploreCategoryIcons
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Utility

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the primary page's fragment is moved to
 * RESUMED, and the others stay at STARTED.
 */
class CategoryTabAdapter(fm: FragmentManager, context: Context, private val mGlide: RequestManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var mCurrentFragment: Fragment? = null
    /**
     * mFragmentList and mTabCategoryList are parallel lists, filled only through updateTabList, so
     * index i in each refers to the same tab.
     */
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private val mTabCategoryList = ArrayList<Category>()
    private val mContext: Context

    /**
     * Returns the stored instance rather than creating one, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int = mFragmentList.size

    //Updates tab list along with its corresponding fragments
    fun updateTabList(frag: Fragment, category: Category) {
        mFragmentList.add(frag)
        mTabCategoryList.add(category)
    }

    override fun getPageTitle(i: Int): CharSequence? = null

    fun getCurrentFragment(): Fragment? = mCurrentFragment

    /**
     * A null position gives null, and an out-of-range position throws instead of returning null.
     */
    fun getCategory(tabLayoutTabPosition: Int?): Category? {
        val tabAtIndex = tabLayoutTabPosition?.let { mTabCategoryList[it] }
        return if(tabAtIndex != null) tabAtIndex else null
    }

    fun getSelectedTabView(tabLayoutTabPosition: Int?): View {
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.item_categrory_tab, null)

        // When the position is null, the freshly inflated layout is returned with no title and no
        // icons set.
        tabLayoutTabPosition?.let {
            val tabAtIndex = mTabCategoryList[it]
            view.findViewById<MediumBoldTV>(R.id.tvCategoryTitle).text = tabAtIndex.catName
            // Reduces the line spacing by 2 dp converted to pixels for the screen density, for
            // example by 6 px at density 3, with the multiplier left at 1.
            view.findViewById<MediumBoldTV>(R.id.tvCategoryTitle).setLineSpacing(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            -2f,
                            mContext.resources.displayMetrics), 1f)

            view.findViewById<MediumBoldTV>(R.id.tvCategoryTitle).setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))

            // Both icons are loaded, and the visibility calls below decide which one shows, here
            // the selected one.
            setIcons(view, it)

            Utility.hideViews(view.findViewById<ImageView>(R.id.cvIconUnselected))
            Utility.showViews(view.findViewById<ImageView>(R.id.cvIconSelected))
        }
        return view
    }

    fun getTabView(tabLayoutTabPosition: Int): View {
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.item_categrory_tab, null)

        tabLayoutTabPosition.let {
            val tabAtIndex = mTabCategoryList[it]
            view.findViewById<MediumBoldTV>(R.id.tvCategoryTitle).text = tabAtIndex.catName
            view.findViewById<MediumBoldTV>(R.id.tvCategoryTitle).setLineSpacing(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            -2f,
                            mContext.resources.displayMetrics), 1f)

            // The unselected look uses dark_text, while getSelectedTabView uses colorAccent on the
            // same layout.
            view.findViewById<MediumBoldTV>(R.id.tvCategoryTitle).setTextColor(ContextCompat.getColor(mContext, R.color.dark_text))

            setIcons(view, it)

            Utility.hideViews(view.findViewById<ImageView>(R.id.cvIconSelected))
            Utility.showViews(view.findViewById<ImageView>(R.id.cvIconUnselected))
        }
        return view
    }

    /**
     * Sets both the unselected and the selected image for the tab's category, and the `as Int`
     * cast throws ClassCastException if getExploreIcon returns anything other than an Int.
     */
    private fun setIcons(view: View, it: Int) {
        view.findViewById<ImageView>(R.id.cvIconUnselected)
                .setImageResource(ExploreCategoryIcons.getExploreIcon(mTabCategoryList[it], false) as Int)

        view.findViewById<ImageView>(R.id.cvIconSelected)
                .setImageResource(ExploreCategoryIcons.getExploreIcon(mTabCategoryList[it], true) as Int)
    }

    /**
     * The pager passes the object it is now showing, and the cast assumes it is a Fragment; super
     * is still called so the library can update fragment state.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if (getCurrentFragment() != `object`) {
            mCurrentFragment = `object` as Fragment
        }
        super.setPrimaryItem(container, position, `object`)
    }

    init {
        mContext = context
    }
}
