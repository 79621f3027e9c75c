// Views of item_tooltip_product for the synthetic-import callers (looked up in the row's view).
package kotlinx.android.synthetic.main.item_tooltip_product.view

import android.view.View
import android.widget.ImageView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

val View.tvProductName: RegTV get() = findViewById(R.id.tvProductName)
val View.ivProductIcon: ImageView get() = findViewById(R.id.ivProductIcon)
val View.vBg: View get() = findViewById(R.id.vBg)
