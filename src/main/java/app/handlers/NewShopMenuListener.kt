/*
 * Handles the open-menu and close-menu buttons of NewShopFragment. Type 0 logs CLICK_MENU and any
 * other type logs CLICK_CLOSE_MENU through the fragment's view model. Both then open the left
 * drawer if it is closed, or close it if it is open.
 */
package app.handlers

import android.view.Gravity
import android.view.View
import com.sybenor.bucketlist.newShop.NewShopFragment

class NewShopMenuListener: View.OnClickListener {

    private var type = -1
    private lateinit var fragment: NewShopFragment

    constructor(fragment: NewShopFragment, type: Int) {
        this.type = type
        this.fragment = fragment
    }

    // Both types log the click and toggle the side drawer
    override fun onClick(view: View) {
        when(type) {
            0 -> {
                val viewType = NewShopFragment.defaultCount
                fragment.mViewModel.trackEvent("CLICK_MENU", null)
                // A null binding or drawer makes this check false and the ?. calls do nothing, so
                // the click is still logged but no drawer moves.
                if(fragment.binding?.drawerLayout?.isDrawerOpen(Gravity.LEFT) == true)
                    fragment.binding?.drawerLayout?.closeDrawer(Gravity.LEFT)
                else fragment.binding?.drawerLayout?.openDrawer(Gravity.LEFT)
            }
            else -> {
                val viewType = NewShopFragment.defaultCount
                fragment.mViewModel.trackEvent("CLICK_CLOSE_MENU", null)
                if(fragment.binding?.drawerLayout?.isDrawerOpen(Gravity.LEFT) == true)
                    fragment.binding?.drawerLayout?.closeDrawer(Gravity.LEFT)
                else fragment.binding?.drawerLayout?.openDrawer(Gravity.LEFT)
            }
        }
    }


}
