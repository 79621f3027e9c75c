/*
 * Clears or dismisses the suggestion fragment's search box by type: 0 empties the text, 1 also
 * goes back and drops focus, and any other type only hides the keyboard.
 */
package app.listeners

import android.view.View
import com.sybenor.bucketlist.search.SearchSuggestionFragment
import com.sybenor.bucketlist.utils.Utility

class SearchClearListener(val fragment: SearchSuggestionFragment, val type: Int): View.OnClickListener{
    override fun onClick(view: View) {
        when (type) {
            0 -> fragment.binding.etSearch.text?.clear()
            1 -> {
                fragment.handleBack()
                fragment.binding.etSearch.text?.clear()
                fragment.binding.etSearch.clearFocus()
            }
            else -> Utility.hideKeyboard(fragment.searchContext, fragment.binding.etSearch)
        }
    }
}
