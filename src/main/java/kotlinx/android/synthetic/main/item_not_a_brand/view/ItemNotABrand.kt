// Views of item_not_a_brand for the synthetic-import callers (looked up in the row's view).
package kotlinx.android.synthetic.main.item_not_a_brand.view

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV

val View.tvNotABrand: BoldTV get() = findViewById(R.id.tvNotABrand)
