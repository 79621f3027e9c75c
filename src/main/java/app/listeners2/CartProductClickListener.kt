/*
 * A click handler for a cart row that reports the row's product to the adapter's listener with a
 * code picked by action. Actions 0 and 1 send 240, and 2 sends 239. Any other action first raises
 * the product's quantity by one and then sends 245.
 */
package app.listeners2

import android.view.View
import com.sybenor.bucketlist.cart.CartProductListAdapter
import com.sybenor.bucketlist.models.server.Product

class CartProductClickListener(
    val adapter: CartProductListAdapter,
    val product: Product,
    val action: Int
) : View.OnClickListener {

    /**
     * This constructor takes the product first and fixes action at 3, which falls to the else
     * branch that raises the quantity and sends 245.
     */
    constructor(product: Product, adapter: CartProductListAdapter) : this(adapter, product, 3)

    override fun onClick(view: View?) {

        when(action) {

            0 -> {

                val defaultType2 = CartProductListAdapter.CartProductListViewHolder.defaultType
                adapter.listener.onEvent(240, product)

            }
            1 -> {

                val defaultType3 = CartProductListAdapter.CartProductListViewHolder.defaultType
                adapter.listener.onEvent(240, product)

            }
            2 -> {

                val defaultType4 = CartProductListAdapter.CartProductListViewHolder.defaultType
                adapter.listener.onEvent(239, product)

            }
            else -> {

                val defaultType = CartProductListAdapter.CartProductListViewHolder.defaultType
                product.run {

                    // The quantity changes before the event goes out, so the listener sees the new
                    // value: 1 becomes 2, and null stays null.
                    quantity = quantity?.plus(1)
                }
                adapter.listener.onEvent(245, product)

            }
        }
    }
}
