// The views of frag_product that ProductFragment imports, looked up by id in its view.
package kotlinx.android.synthetic.main.frag_product

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegET

val Fragment.ivBackButton: ImageView get() = requireView().findViewById(R.id.ivBackButton)
val Fragment.etProductSearch: RegET get() = requireView().findViewById(R.id.etProductSearch)
val Fragment.rvProductFeeds: RecyclerView? get() = view?.findViewById(R.id.rvProductFeeds)
