// Views of item_featured_brand for the synthetic-import callers (looked up under the given view).
package kotlinx.android.synthetic.main.item_featured_brand.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

val View.ivBrandLogo: ImageView get() = findViewById(R.id.ivBrandLogo)
val View.tvCouponCode: RegTV get() = findViewById(R.id.tvCouponCode)
val View.llShopBuyNow: LinearLayout get() = findViewById(R.id.llShopBuyNow)
