// Views of bottomsheet_filter for the synthetic-import callers (looked up under the given view).
package kotlinx.android.synthetic.main.bottomsheet_filter.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R

val View.rv_filter_title: RecyclerView get() = findViewById(R.id.rv_filter_title)
val View.filterList: RecyclerView get() = findViewById(R.id.filterList)
val View.clApplyNowRoot: ConstraintLayout get() = findViewById(R.id.clApplyNowRoot)
