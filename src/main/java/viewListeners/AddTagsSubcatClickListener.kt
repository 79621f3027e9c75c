/*
 * Handles clicks in a subcategory row: each mode hides part of the row, then sends an event code
 * to the util's listener. Modes 0 and 1 hide the top divider and block, modes 3 and 4 the bottom
 * ones, and mode 2 or any other value hides the whole row.
 */
package viewListeners

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.AddTagsUtil
import com.sybenor.bucketlist.utils.Utility

class AddTagsSubcatClickListener(
    private val view: View,
    private val util: AddTagsUtil,
    private val mode: Int
) : View.OnClickListener{

    override fun onClick(v: View?) {

        when(mode){
            // The views are hidden before the event is sent. Modes 0 and 3 send the same code 190,
            // as do 1 and 4 with 200; they differ only in which half is hidden.
            0 -> {
                Utility.hideViews(
                    view.findViewById(R.id.vSubcatTopLine),
                    view.findViewById<ConstraintLayout>(R.id.clSubcatTop))
                util.mListener?.onEvent(190, null)
            }
            1 ->{
                Utility.hideViews(
                    view.findViewById(R.id.vSubcatTopLine),
                    view.findViewById<ConstraintLayout>(R.id.clSubcatTop))
                util.mListener?.onEvent(200, null)
            }
            2 ->{
                // Hides the root view passed in, rather than a child found inside it.
                Utility.hideViews(view)
                util.mListener?.onEvent(201, null)
            }
            3 ->{
                Utility.hideViews(
                    view.findViewById(R.id.vSubcatBottomLine),
                    view.findViewById<ConstraintLayout>(R.id.clSubcatBottom))
                util.mListener?.onEvent(190, null)
            }
            4 ->{
                Utility.hideViews(
                    view.findViewById(R.id.vSubcatBottomLine),
                    view.findViewById<ConstraintLayout>(R.id.clSubcatBottom))
                util.mListener?.onEvent(200, null)
            }
            else -> {
                Utility.hideViews(view)
                util.mListener?.onEvent(201, null)
            }
        }

    }
}
