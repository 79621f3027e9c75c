// The view of frag_video_review that VideoReviewFragment imports, looked up by id in its view.
package kotlinx.android.synthetic.main.frag_video_review

import android.view.View
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

val Fragment.layoutNoInternet: View get() = requireView().findViewById(R.id.layoutNoInternet)
