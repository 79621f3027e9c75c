// Views of item_search_featured_brand for the synthetic-import callers (looked up under the given view).
package kotlinx.android.synthetic.main.item_search_featured_brand.view

import android.view.View
import android.widget.ImageView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

val View.ivSearchBrandName: ImageView get() = findViewById(R.id.ivSearchBrandName)
val View.tvSearchBrandName: RegTV get() = findViewById(R.id.tvSearchBrandName)
