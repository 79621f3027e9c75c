/*
 * Drives a search screen where every non-empty edit of the text field opens the suggestion panel
 * and asks SearchViewModel for keyword suggestions, while an empty field closes the panel. Results
 * arrive through two SearchSuggestionObserver instances on the view model's LiveData, and six
 * adapters show top searches, keywords, brands, profiles and products. Row clicks come back as
 * numbered events to onEvent, which tracks the click, hides the keyboard and usually forwards a
 * different event id to the activity. View models and Glide are built in onCreate, before
 * onViewCreated wires views to them, and searchActive records whether the panel is open.
 */
package com.sybenor.bucketlist.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.listeners.SearchSuggestionObserver
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.toEditable
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.databinding.FragSearchSuggestionBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

/**
 * Search screen with a text field, top searches, keyword suggestions and brand, profile and
 * product suggestion lists. Row clicks come back through onEvent and are passed on to the hosting
 * activity, which must implement SybenorEventListener.
 */
class SearchSuggestionFragment : BaseFragment(), SybenorEventListener {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Set in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: FragSearchSuggestionBinding

    /**
     * SearchViewModel and CommonViewModel come from the activity's ViewModelProvider, so other
     * fragments of the same activity share them; ProductViewModel is scoped to this fragment
     * alone.
     */
    lateinit var viewModel: SearchViewModel
    lateinit var productViewModel: ProductViewModel
    lateinit var commonViewModel: CommonViewModel

    /**
     * productAdapter backs the vertical rvResultProducts list and is cleared on every edit;
     * productVerticalAdapter backs the horizontal rvProducts row.
     */
    lateinit var productAdapter: ProductAdapter
    lateinit var productVerticalAdapter: ProductAdapter
    lateinit var profileAdapter: SearchProfileAdapter
    lateinit var brandAdapter: SearchBrandAdapter


    lateinit var glide: RequestManager

    /**
     * searchSuggestionAdapter (flag true) fills the rvTopSearch chips; searchKeywordAdapter (flag
     * false) fills rvSearchKeyWords and is emptied on every edit.
     */
    lateinit var searchSuggestionAdapter: TopSearchAdapter
    lateinit var searchKeywordAdapter: TopSearchAdapter

    /**
     * Captured once in onCreate and used for keyboard calls, toasts, Glide and the adapters.
     */
    lateinit var searchContext: Context

    /**
     * True while clSuggestion is shown; the text watcher and keyword clicks set it, handleBack and
     * an empty field clear it.
     */
    var searchActive = false


    /**
     * The first back press only hides the panel and leaves the typed text in place; a second
     * press, with searchActive now false, leaves through goBack.
     */
    fun handleBack() {
        if (searchActive) {
            Utility.hideViews(binding.clSuggestion)
            searchActive = false
        } else {
            goBack()
        }

    }


    /**
     * Runs on clicks on rvTopSearch; any exception, such as from a null text reaching the !! call,
     * is caught and ignored.
     */
    fun placeCursorAtEnd() {
        try {
            binding.etSearch.setSelection(binding.etSearch.text!!.length)
            Utility.restartKeyboardInput(searchContext, binding.etSearch)
        } catch (e: Exception) {
        }
    }

    /**
     * Clearing fires afterTextChanged with an empty field, which hides the panel and clear icon
     * and resets searchActive.
     */
    fun clearSearchText() {
        binding.etSearch.text?.clear()
        Utility.restartKeyboardInput(searchContext, binding.etSearch)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchContext = requireContext()
        glide = Glide.with(searchContext)
        viewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        commonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)

        productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without attaching to container; the fragment manager attaches the returned
        // root.
        binding = FragSearchSuggestionBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Every adapter was built with this fragment as listener, so their row clicks land here;
     * forwarded ids differ from incoming ones, e.g. a product click 240 goes on as 40 and a
     * keyword click 271 as 50.
     */
    override fun onEvent(eventId: Int, payload: Any) {
        when (eventId) {
            22 -> {
                viewModel.trackSuggestionClick("CLICK_BRAND", payload.toString())
                Utility.hideKeyboard(searchContext, binding.etSearch)
                (activity as SybenorEventListener).onEvent(22, payload.toString())
            }
            148 -> {
                viewModel.trackSuggestionClick("CLICK_USER", payload.toString())
                Utility.hideKeyboard(searchContext, binding.etSearch)
                // SearchProfileFollowListener sends [user id, row position].
                (activity as SybenorEventListener).onEvent(148, (payload as List<*>)[0].toString())
            }
            150 -> {
                // The row's user, its follow state already flipped by SearchProfileFollowListener;
                // the follow request's own answer comes back here as a message and is passed by.
                val user = payload as? ServerUser ?: return
                Utility.hideKeyboard(searchContext, binding.etSearch)
                // Logged-in users send the request with isFollowing == 1L as the flag; logged-out
                // users get event 129 with a null payload instead.
                if (viewModel.repository.isLoggedIn) {
                    viewModel.repository.followUser(user.userId, user.isFollowing == 1L, this)
                } else (activity as SybenorEventListener).onEvent(129, null)
            }
            229 -> {
                Utility.hideKeyboard(searchContext, binding.etSearch)
                // The payload is read as two strings; only a first element of "1" shows the
                // wishlist toast, and logged-out users are sent to event 129 with two source
                // labels.
                if (viewModel.isSignedIn) {
                    val likeNeeded = payload as List<String>
                    viewModel.trackSuggestionClick("WISH_LIST_PRODUCT", payload)

                    productViewModel.addProductWishList(likeNeeded[0], likeNeeded[1])
                    if (likeNeeded[0] == "1") showToast(searchContext, "Item added to wishlist")

                } else (activity as SybenorEventListener).onEvent(129, listOf("PRODUCT_LIST", "WISHLIST_CLICK"))
            }
            240 -> {
                // A payload that is not a Product throws ClassCastException here.
                val product = payload as Product
                viewModel.trackSuggestionClick("CLICK_PRODUCT", product)
                Utility.hideKeyboard(searchContext, binding.etSearch)
                (activity as SybenorEventListener).onEvent(40, product)
            }
            271 -> {
                Utility.hideKeyboard(searchContext, binding.etSearch)
                viewModel.trackSuggestionClick("CLICK_SEARCH_KEYWORD", payload.toString())
                // Setting the text below fires the watcher, which shows the panel, clears the
                // result lists and requests suggestions for this text before the explicit request
                // that follows.
                searchActive = true
                val text = payload.toString()
                binding.etSearch.text = text.toEditable()
                viewModel.searchKeywordSuggestion(payload.toString())
                (activity as SybenorEventListener).onEvent(50, payload.toString())
            }
        }
    }

    /**
     * Logs the screen view, then sends the activity event 126 with true and event 130 with no
     * payload each time the fragment becomes visible.
     */
    override fun fragIsVisible() {
        Analytics.trackEvent("SHOW_SCREEN", "NEW_SEARCH_SUGGESTION")
        UXCam.tagScreenName("SearchSuggestionFragment")
        (activity as SybenorEventListener).onEvent(126, true)
        (activity as SybenorEventListener).onEvent(130, null)
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        // Keeps the keyboard from staying open once the screen is no longer shown.
        Utility.hideKeyboard(searchContext, binding.etSearch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Input is restarted before focusing so the field is ready for typing as soon as the view
        // opens.
        Utility.restartKeyboardInput(searchContext, binding.etSearch)
        binding.etSearch.requestFocus()

        commonViewModel.cartMessages.observe(viewLifecycleOwner) {
            it?.run {
                // A blank message (a failed cart change) suppresses the toast.
                if (isNotBlank()) showToast(searchContext, this)
            }
        }

        // The emitted value is ignored; every emission just records the session for the current
        // searchId.
        viewModel.analyticsEventsExposed.observe(viewLifecycleOwner) {
            viewModel.trackSearchSession(viewModel.searchId)
        }

        // Keywords and general suggestions each get their own SearchSuggestionObserver bound to
        // this fragment, told apart by the second argument.
        viewModel.keywordsExposed.observe(viewLifecycleOwner, SearchSuggestionObserver(this, 2))

        viewModel.searchSuggestionsExposed.observe(viewLifecycleOwner, SearchSuggestionObserver(this, 3))

        // Fetches the initial suggestion data once per view creation, after both observers are
        // registered.
        viewModel.searchSuggestion()

        searchSuggestionAdapter = TopSearchAdapter(this, true)
        searchKeywordAdapter = TopSearchAdapter(this, false)
        productAdapter = ProductAdapter(this, searchContext, glide, true, false, true, searchContext, false, false,  false, false, false)
        productVerticalAdapter = ProductAdapter(this, searchContext, glide, true, false, false, searchContext, true, false, false, false, false)
        profileAdapter = SearchProfileAdapter(this, glide, true, viewModel.repository)
        brandAdapter = SearchBrandAdapter(this, searchContext, glide, true, false)


        // Top searches are laid out as chips, one per row, each centred, with the list scrollable.
        val layoutManager = ChipsLayoutManager.newBuilder(searchContext)
        with(layoutManager) {
            setChildGravity(Gravity.TOP)
            setScrollingEnabled(true)
            setGravityResolver { Gravity.CENTER }
            setMaxViewsInRow(1)
        }
        val manager = layoutManager.build()

        binding.ivClear.setOnClickListener { clearSearchText() }

        // The divider appears only while the scroll view is below its top, e.g. visible at scrollY
        // 12, gone at 0.
        binding.nsvTop.setOnScrollChangeListener { _, _, scrollY, _, _ ->

            binding.vDivider1.visibility = if (scrollY > 0) View.VISIBLE else View.GONE
        }

        binding.back.setOnClickListener { handleBack() }
        binding.rvTopSearch.setOnClickListener { placeCursorAtEnd() }
        // Tapping empty space in the root layout dismisses the keyboard.
        binding.clRoot.setOnClickListener { Utility.hideKeyboard(searchContext, binding.etSearch) }

        binding.rvTopSearch.adapter = searchSuggestionAdapter
        binding.rvTopSearch.layoutManager = manager
        binding.rvBrands.adapter = brandAdapter
        binding.rvBrands.layoutManager = LinearLayoutManager(searchContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvProducts.adapter = productVerticalAdapter
        binding.rvProducts.layoutManager = LinearLayoutManager(searchContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvProfile.adapter = profileAdapter
        binding.rvProfile.layoutManager = LinearLayoutManager(searchContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSearchKeyWords.adapter = searchKeywordAdapter
        binding.rvSearchKeyWords.layoutManager = LinearLayoutManager(searchContext, LinearLayoutManager.VERTICAL, false)
        binding.rvResultProducts.adapter = productAdapter
        binding.rvResultProducts.layoutManager = LinearLayoutManager(searchContext, LinearLayoutManager.VERTICAL, false)

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Reads the field itself rather than the editable argument; typing "a" shows the clear
            // icon, panel and progress bar, empties both result lists and requests suggestions for
            // "a", while deleting back to "" hides the panel and clear icon.
            override fun afterTextChanged(editable: Editable?) {
                if (binding.etSearch.text.isNullOrEmpty()) {
                    Utility.hideViews(binding.clSuggestion)
                    searchActive = false
                    Utility.hideViews(binding.ivClear)
                } else {
                    Utility.showViews(binding.ivClear)
                    Utility.showViews(binding.clSuggestion)
                    searchActive = true
                    productAdapter.clear()
                    searchKeywordAdapter.searchKeywords = ArrayList()
                    searchKeywordAdapter.notifyDataSetChanged()
                    Utility.showViews(binding.pbSearch)

                    viewModel.searchKeywordSuggestion(binding.etSearch.text.toString())
                }
            }
        })

        // The search key only hides the keyboard and consumes the action; other actions return
        // false so default handling runs.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyboard(searchContext, binding.etSearch)
                true
            } else false
        }

    }
}
