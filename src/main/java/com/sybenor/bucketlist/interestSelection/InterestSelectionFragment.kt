/*
 * Runs the interest selection screen. It fetches categories through InterestSelectionViewModel,
 * and observers build the grid from them. Each tap comes back as event 170, which updates the view
 * model's categories, allCategories and selectedCategoryNames and then sets loadingLiveData to
 * whether any category is selected. Next saves the selection twice as preferences, once as the ids
 * and once as a SelectedInterests object, then posts it, records analytics and passes event 128 to
 * the host activity.
 */
package com.sybenor.bucketlist.interestSelection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.SelectedInterests
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_interest_selection.*
import app.interest.InterestObserver
import org.json.JSONObject

class InterestSelectionFragment : BaseFragment(), SybenorEventListener {

    private lateinit var mViewModel: InterestSelectionViewModel

    var mContext: Context? = null
    var mISAdapter: InterestSelectionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        // Scoped to this fragment, so the view model and its selections survive configuration
        // changes.
        mViewModel = ViewModelProvider(this).get(InterestSelectionViewModel::class.java)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val jsonObject = JSONObject()
        jsonObject.put("SCREEN_NAME", "INTEREST_SELECTION")
        // The value is a two-item list: the event name and a JSON payload naming the screen.
        mViewModel.selectedNamesLiveData.value = listOf("SHOW_SCREEN", jsonObject.toString())
        Analytics.trackEvent("SHOW_SCREEN", "INTEREST_SELECTION")
        return inflater.inflate(R.layout.frag_interest_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoader(true)
        mViewModel.fetchCategoryListFromServer()
        // Next starts hidden; its taps reach onClick through this fragment.
        Utility.hideViews(btnNext)
        Utility.setClickListeners(this, btnNext)
        // Analytics go to the host, the categories build the grid, and Next shows while at least
        // one category is selected.
        mViewModel.selectedNamesData.observe(viewLifecycleOwner, InterestObserver(this, 0))
        mViewModel.categoriesData.observe(viewLifecycleOwner, InterestObserver(this, 1))
        mViewModel.loadingData.observe(viewLifecycleOwner, InterestObserver(this, 2))
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Clears fullscreen mode so the status bar shows on this screen.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        UXCam.tagScreenName("InterestSelectionFragment")
    }

    override fun onEvent(event: Int, value: Any?) {
        if (event == 170) {
            // Event 170 carries the tapped Category, which the adapter has already toggled.
            val category = value as Category
            try {
                val index: Int
                mViewModel.categories.let { categories ->
                    index = categories.indexOfFirst {
                        it.catId == category.catId
                    }
                }

                mViewModel.categories[index] = category

                // On unselect the category and its id are removed, and on select both are
                // appended. Tapping one category twice therefore adds and then removes it, leaving
                // both lists as they were.
                if (!mViewModel.categories[index].isSelected) {
                    val allIndex = mViewModel.allCategories.indexOfFirst {
                        it.catId == category.catId
                    }
                    mViewModel.allCategories.removeAt(allIndex)
                    mViewModel.selectedCategoryNames.remove(category.catId!!)
                } else {
                    mViewModel.allCategories.add(category)
                    mViewModel.selectedCategoryNames.add(category.catId!!)
                }

                // True while at least one id remains; the loadingData observer uses it to show
                // Next.
                mViewModel.loadingLiveData.value = mViewModel.selectedCategoryNames.size > 0

            } catch (ex: Exception) {
                // Any failure is logged, and list changes made before it stay in place.
                ExceptionLogger.from(InterestSelectionViewModel::class.java).log(ex)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            btnNext -> {
                mViewModel.repository.savePreference(Repository.appContext, "interest_selection_ids", mViewModel.selectedCategoryNames, false)
                // Pairs the device's Android id with allCategories, which holds the selected
                // categories in the order they were picked.
                val selectedInterests = SelectedInterests(uniqueId = Utility.getAndroidId(mViewModel.getApplication()), categoryList = mViewModel.allCategories)
                mViewModel.repository.savePreference(Repository.appContext, "INTEREST_SELECTED_CATEGORY", selectedInterests, false)
                mViewModel.repository.postInterests(selectedInterests)
                val jsonObject = JSONObject()
                jsonObject.put("SCREEN_NAME", "INTEREST_SELECTION")
                // The selected ids are wrapped in an outer list before conversion.
                jsonObject.put("CATEGORY_ID", Utility.toJson(listOf(mViewModel.selectedCategoryNames)))
                mViewModel.selectedNamesLiveData.value = listOf("SAVE_INTEREST_SELECTED", jsonObject.toString())
                Analytics.trackEvent(
                    "SAVE_INTEREST_SELECTED",
                    "INTEREST_SELECTION",
                    Utility.toJson(listOf(mViewModel.selectedCategoryNames)))
                (activity as SybenorEventListener).onEvent(128, "INTEREST_SELECTION")
            }
        }
    }
}
