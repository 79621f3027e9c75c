// The views of item_post_products that PostProductListAdapter imports, looked up by id.
package kotlinx.android.synthetic.main.item_post_products.view

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegTV

/**
 * These View extensions do not use requireView. Each read searches the given view and its
 * descendants, so they work on any inflated row, such as a ViewHolder's itemView.
 */
val View.civBrandLogo: ImageView get() = findViewById(R.id.civBrandLogo)
/**
 * Three separate CardViews under their own ids, whose visibility is set independently.
 */
val View.cv_add: CardView get() = findViewById(R.id.cv_add)
val View.cv_added: CardView get() = findViewById(R.id.cv_added)
val View.cv_stock_out: CardView get() = findViewById(R.id.cv_stock_out)
val View.bardDetails: RegTV get() = findViewById(R.id.bardDetails)
val View.tvDiscountPrice: BoldTV get() = findViewById(R.id.tvDiscountPrice)
val View.tvDiscountP: RegTV get() = findViewById(R.id.tvDiscountP)
val View.tvActualPrice: RegTV get() = findViewById(R.id.tvActualPrice)
