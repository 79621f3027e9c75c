/*
 * Turns the keyboard's search action in the suggestion fragment's query box into a search request:
 * it hides the keyboard and passes the typed query to the hosting activity.
 */
package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.search.SearchSuggestionFragment
import com.sybenor.bucketlist.utils.Utility

class SearchEditorActionListener(val fragment: SearchSuggestionFragment): TextView.OnEditorActionListener{
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        // Other actions, such as done or next, return false so the framework keeps its default
        // handling for them.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The activity must implement SybenorEventListener or the cast throws. It receives the
            // query text as event 50.
            Utility.hideKeyboard(fragment.searchContext, fragment.binding.etSearch)
            (fragment.activity as SybenorEventListener).onEvent(
                50,
                fragment.binding.etSearch.text.toString()
            )
            handled = true
        }
        return handled
    }
}
