/*
 * Shows or hides a brand page's compact toolbar widgets as its app bar scrolls. Every offset
 * change is checked. At full collapse the small name, back, share, picture and follow views are
 * shown, and at any other position they are hidden. The views are looked up again on each call
 * through fragment.view, which is null once the fragment's view is gone.
 */
package app.callbacks4

import android.widget.ImageView
import com.google.android.material.appbar.AppBarLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.tagsInnerPage.BrandFragment
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

class BrandAppBarListener(private val fragment: BrandFragment): AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // fully collapsed app bar
        if(Math.abs(verticalOffset)-appBarLayout.totalScrollRange==0){
            Utility.showViews(fragment.view?.findViewById<RegTV>(R.id.tvBrandName1),
                fragment.view?.findViewById<ImageView>(R.id.ivBackButton1),
                fragment.view?.findViewById<ImageView>(R.id.btnShare1),
                fragment.view?.findViewById<ImageView>(R.id.ivBrandPic1),
                fragment.view?.findViewById<BoldTV>(R.id.btnFollow1))
        }
        else{
            Utility.hideViews(fragment.view?.findViewById<RegTV>(R.id.tvBrandName1),
                fragment.view?.findViewById<ImageView>(R.id.ivBackButton1),
                fragment.view?.findViewById<ImageView>(R.id.btnShare1),
                fragment.view?.findViewById<ImageView>(R.id.ivBrandPic1),
                fragment.view?.findViewById<BoldTV>(R.id.btnFollow1))
        }

    }

}
