/*
 * Lets the user attach a bucket to the pending feed, either by picking a server suggestion or by
 * creating a new bucket from typed text. createMode picks which text field, title and add button
 * the layout shows. When the fragment becomes visible, it loads the pending feed from the
 * repository into the view model, and the feed observer copies it into the feed field. Typing
 * schedules delayed searches whose results rebuild the suggestions adapter. A chosen suggestion
 * (event 142) or the add button leads to onBucketSelected, which saves the feed back to the
 * repository and signals the host activity.
 */
package com.sybenor.bucketlist.addFlow.searchCreateBL

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.SuggestionsBLAdapter
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Bucket
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.IntConstants
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility

class SearchCreateBLFragment : BaseFragment(), SybenorEventListener {

  lateinit var mViewModel: SearchCreateBLViewModel
  lateinit var mContext: Context

  /**
   * Read in onCreateView and the visibility callbacks, so it must be set before the view is
   * created. True shows the create field and add button, false the search field.
   */
  var createMode = true
  /**
   * Only decides which event id onBucketSelected reports to the host activity.
   */
  var editMode = false
  /**
   * Filled by the view model's feed observer, which fragIsVisible feeds from the repository's
   * pending feed.
   */
  var feed: Feed? = null


  /**
   * Drops focus and hides the keyboard for whichever text field the current mode shows.
   */
  override fun fragIsInvisible() {
    super.fragIsInvisible()
    if(createMode) {
      Utility.clearViewFocus(requireView().findViewById<RegET>(R.id.etCreateBL))
      Utility.hideKeyboard(mContext, requireView().findViewById<RegET>(R.id.etCreateBL))
    }
    else {
      Utility.clearViewFocus(requireView().findViewById<RegET>(R.id.etSearchBL))
      Utility.hideKeyboard(mContext, requireView().findViewById<RegET>(R.id.etSearchBL))
    }
  }

  override fun fragIsVisible() {
    super.fragIsVisible()
    // Reloading here means each return to this screen picks up the repository's latest pending
    // feed.
    mViewModel.feedSource.value = mViewModel.repo.getPendingFeed()
    if(createMode) {
      Utility.requestViewFocus(requireView().findViewById<RegET>(R.id.etCreateBL))
      Utility.restartKeyboardInput(mContext, requireView().findViewById<RegET>(R.id.etCreateBL))
    }
    else {
      Utility.requestViewFocus(requireView().findViewById<RegET>(R.id.etSearchBL))
      Utility.restartKeyboardInput(mContext, requireView().findViewById<RegET>(R.id.etSearchBL))
    }
  }


  lateinit var suggestionsAdapter: SuggestionsBLAdapter

  companion object {
    const val initialPosition = 0
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when(v) {
      requireView().findViewById<ImageButton>(R.id.ibBackButton) -> {
        goBack()
      }
      requireView().findViewById<BoldTV>(R.id.tvAddNew) -> {
        val title = requireView().findViewById<RegET>(R.id.etCreateBL).text.toString().trim()
        // The first local media item of the feed becomes the new bucket's image, so feed and a
        // non-empty media list must exist before this tap.
        val img = feed?.feedLocalMediaList!![0]
        val bucket = Bucket(img, title)
        onBucketSelected(bucket)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    mViewModel = ViewModelProvider(this).get(SearchCreateBLViewModel::class.java)
    mContext = requireContext()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Sets title, field visibility and focus by mode; only create mode wires the add button as a
    // click target.
    val v = inflater.inflate(R.layout.frag_search_create_bucketlist, container, false)
    if(createMode) {
      v.findViewById<RegTV>(R.id.tvTitle).text = resources.getString(R.string.title_create_bucketlist)
      v.findViewById<RegET>(R.id.etSearchBL).isEnabled = false
      v.findViewById<RegET>(R.id.etSearchBL).visibility = View.INVISIBLE
      Utility.hideViews(v.findViewById<RegET>(R.id.etSearchBL))
      Utility.showViews(v.findViewById<RegET>(R.id.etCreateBL), v.findViewById<RegTV>(R.id.tvSuggForYou))
      Utility.setClickListeners(this, v.findViewById<BoldTV>(R.id.tvAddNew))
      Utility.requestViewFocus(v.findViewById<RegET>(R.id.etCreateBL))
    } else {
      v.findViewById<RegTV>(R.id.tvTitle).text = resources.getString(R.string.title_search_bucketlist)
      v.findViewById<RegET>(R.id.etSearchBL).isEnabled = true
      v.findViewById<RegET>(R.id.etCreateBL).visibility = View.GONE
      Utility.hideViews(v.findViewById<BoldTV>(R.id.tvAddNew), v.findViewById<RegET>(R.id.etCreateBL))
      Utility.showViews(v.findViewById<RegET>(R.id.etSearchBL), v.findViewById<RegTV>(R.id.tvSuggForYou))
      Utility.requestViewFocus(v.findViewById<RegET>(R.id.etSearchBL))
    }
    Utility.setClickListeners(this, v.findViewById<ImageButton>(R.id.ibBackButton))
    return v
  }

  override fun onEvent(eventId: Int, data: Any?) {
    when(eventId) {
      // Event 142 must carry a Bucket, since the cast throws otherwise; both this path and the add
      // button end in onBucketSelected.
      142 -> onBucketSelected(data as Bucket)
    }
  }

  /**
   * Stores the bucket on the pending feed and saves the feed back to the repository. If feed is
   * still null nothing is saved, yet the host activity is still notified.
   */
  private fun onBucketSelected(bucket: Bucket) {
    feed?.bucket = bucket
    feed?.let { mViewModel.repo.savePendingFeed(it) }
    // The host activity must implement SybenorEventListener. Edit mode reports 17, otherwise 13.
    if(editMode)
      (activity as SybenorEventListener).onEvent(17, null)
    else
      (activity as SybenorEventListener).onEvent(13, null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The add button stays hidden until the create field holds text.
    Utility.hideViews(requireView().findViewById<BoldTV>(R.id.tvAddNew))
    val bucketList: MutableList<Bucket> = mutableListOf()

    // Starts with an empty adapter; the bucketList observer below replaces it with a new adapter
    // on each result.
    suggestionsAdapter = SuggestionsBLAdapter(ArrayList(bucketList), this)
    if(createMode) {
      // in create mode, fetch buckets right away
      val reqMap = HashMap<String, Any?>()
      reqMap["st"] = 0
      reqMap["lt"] = 20
      // Requests 20 buckets from offset 0 (st 0, lt 20), while search mode waits for typing
      // instead.
      mViewModel.repo.fetchBuckets(reqMap, SuggestedBucketListener(mViewModel))
    }
    val rvSugg = requireView().findViewById<RecyclerView>(R.id.rvBucketlistSuggestions)
    rvSugg.layoutManager = LinearLayoutManager(mContext)
    rvSugg.adapter = suggestionsAdapter
    requireView().findViewById<RegET>(R.id.etCreateBL).addTextChangedListener(object :
      TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun afterTextChanged(s: Editable?) {}
      // Each change to non-empty text posts its own delayed search, so typing three letters
      // schedules three searches. Clearing the field hides the add button.
      override fun onTextChanged(query: CharSequence?, start: Int, before: Int, count: Int) {
        if(query.toString().length > initialPosition && query.toString() != ""){
          Handler().postDelayed({ mViewModel.searchBucketList(query.toString()) },
            IntConstants.SEARCH_BL_DELAY.toLong())
          Utility.showViews(requireView().findViewById<BoldTV>(R.id.tvAddNew))
        } else
          Utility.hideViews(requireView().findViewById<BoldTV>(R.id.tvAddNew))
      }
    })
    requireView().findViewById<RegET>(R.id.etSearchBL).addTextChangedListener(object : TextWatcher{
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun afterTextChanged(s: Editable?) {}
      override fun onTextChanged(query: CharSequence?, start: Int, before: Int, count: Int) {
        // Unlike the create field, every change, including clearing to empty text, schedules a
        // search.
        Handler().postDelayed({ mViewModel.searchBucketList(query.toString()) },
          IntConstants.SEARCH_BL_DELAY.toLong()
        )
      }
    })

    // Keeps the local feed in step with the view model so onClick and onBucketSelected act on the
    // latest pending feed.
    mViewModel.feed.observe(viewLifecycleOwner) { feed = it }
    mViewModel.bucketList.observe(viewLifecycleOwner) { buckets ->
      suggestionsAdapter = SuggestionsBLAdapter(ArrayList(buckets), this)
      requireView().findViewById<RecyclerView>(R.id.rvBucketlistSuggestions).adapter = suggestionsAdapter
    }
    // Errors are only logged, not shown to the user.
    mViewModel.errorMessage.observe(viewLifecycleOwner) { Log.log(it) }

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
