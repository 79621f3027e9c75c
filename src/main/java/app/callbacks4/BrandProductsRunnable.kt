/*
 * Posted footer update for the product adapter: mode 0 hides footer 2, mode 1 shows footer 1, and
 * any other mode shows footer 2. productAdapter is used without a safe call.
 */
package app.callbacks4

import com.sybenor.bucketlist.tagsInnerPage.BrandProductsFragment

class BrandProductsRunnable(private val fragment: BrandProductsFragment, private val mode: Int): Runnable {
    override fun run() {
        when(mode){
            0->{
                fragment.productAdapter.setFooterVisible(2, false)
            }

            1->{
                fragment.productAdapter.setFooterVisible(1, true)
            }

            else->{
                fragment.productAdapter.setFooterVisible(2, true)
            }
        }
    }

}
