/*
 * Routes a click to the host activity as a numbered event: mode 0 always sends event 49, and any
 * other mode sends 70 or 129 depending on whether the repository reports a login.
 */
package app.explore.tasks

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment

class ExploreClickListener(val fragment : DynamicExploreFragment,
                           val mode :Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        // Each cast throws ClassCastException unless the host activity implements
        // SybenorEventListener.
        when(mode){
            0 -> {
                (fragment.activity as SybenorEventListener).onEvent(
                    49,
                    null
                )
            }
            else -> { if(fragment.mDynamicExploreViewModel.repository.isLoggedIn()){
                (fragment.activity as SybenorEventListener).onEvent(70, "")
            }else{
                (fragment.activity as SybenorEventListener).onEvent(129, arrayListOf("EXPLORE","CLICK_WISHLIST",fragment))
            }
            }
        }
    }

}
