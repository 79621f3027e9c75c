// Views of item_shop_featuring_title for the synthetic-import callers (looked up under the given view).
package kotlinx.android.synthetic.main.item_shop_featuring_title.view

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

val View.tvTermsOfUse: RegTV get() = findViewById(R.id.tvTermsOfUse)
