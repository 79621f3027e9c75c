package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.product.ProductsFragment
import com.sybenor.bucketlist.utils.Utility

// Click handler for ProductsFragment; caseIndex 0 opens the wishlist, otherwise retries loading after no internet.
class ProductsClickListener(private val fragmentInstance : ProductsFragment,private val caseIndex : Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(caseIndex){
            0 -> {
                // The click is tracked before the event is sent; the activity must implement
                // SybenorEventListener or the cast throws.
                fragmentInstance.viewModel.trackEvent("CLICK_WISHLIST",null)
                (fragmentInstance.activity as SybenorEventListener?)!!.onEvent(
                    52, null)
            }else -> {
                // With no connection the click does nothing and the no-internet layout stays;
                // otherwise the request reuses the current pageSize and pageIndex.
                if (Utility.isNetworkConnected(fragmentInstance.mContext)) {
                    Utility.hideViews(fragmentInstance.view?.findViewById<View>(R.id.layoutNoInternet))
                    fragmentInstance.showLoader(true)
                    fragmentInstance.viewModel.getProductList(
                        fragmentInstance.pageSize,
                        fragmentInstance.pageIndex
                    )
                }
            }
        }
    }

}
