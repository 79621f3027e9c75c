// Views of item_feeds_banner for the synthetic-import callers (looked up under the given view).
package kotlinx.android.synthetic.main.item_feeds_banner.view

import android.view.View
import android.widget.ImageView
import com.sybenor.bucketlist.R

val View.ivBanner: ImageView get() = findViewById(R.id.ivBanner)
