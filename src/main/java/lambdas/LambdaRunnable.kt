// Runnables that capture nothing, posted by the product screens.
package lambdas

import com.sybenor.bucketlist.utils.Log

object LambdaRunnable {
    /** Posted to the product list when a page comes back empty (the observer shows the empty state itself). */
    @JvmField
    val onEmptyProducts = Runnable { Log.debug("ProductsFragment: the page came back empty") }
}
