// Views of item_brand_search for the synthetic-import callers (looked up in the row's view).
package kotlinx.android.synthetic.main.item_brand_search.view

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV
import de.hdodenhof.circleimageview.CircleImageView

val View.civBrandPic: CircleImageView get() = findViewById(R.id.civBrandPic)
val View.tvBrandName: RegTV get() = findViewById(R.id.tvBrandName)
