/*
 * A Runnable that either moves a WishListFragment's pager to page 1 (kind 0) or sends event 262
 * through a ToolTipWindow's listener; target must match kind.
 */
package app.deferred

import com.sybenor.bucketlist.utils.ToolTipWindow
import com.sybenor.bucketlist.wishList.WishListFragment

class DeferredAction(

    val target: Any,

    val kind: Int

) : Runnable {

    override fun run() {

        when (kind) {

            // Safe calls make this a no-op when binding or viewPager is null.
            0 -> {

                (target as WishListFragment).binding?.viewPager?.currentItem = 1

            }

            else -> {

                (target as ToolTipWindow).mListener.onEvent(

                    262,

                    null

                )

            }

        }

    }

}
