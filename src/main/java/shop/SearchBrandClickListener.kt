/*
 * Handles clicks on the brand search screen, with the constructor's type choosing the action per
 * instance.
 */
package shop

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.shop.SearchBrandFragment
import com.sybenor.bucketlist.uitools.RegET

// type 0 closes the search screen, any other type clears the search field.
class SearchBrandClickListener(val fragment: SearchBrandFragment, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(type) {
            0 -> {
                fragment.goBack()
            }
            1 -> {
                // The field is looked up with safe calls, so a click after the view is destroyed
                // does nothing.
                fragment.view?.findViewById<RegET>(R.id.etSearchBrand)?.setText("")
            }
            else -> {
                fragment.view?.findViewById<RegET>(R.id.etSearchBrand)?.setText("")
            }
        }
    }

}
