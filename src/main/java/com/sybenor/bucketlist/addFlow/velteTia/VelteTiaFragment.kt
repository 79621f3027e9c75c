/*
 * Lets the user choose followers to tag on a pending feed, showing the choices as chips and
 * offering a search box for other users. onCreate obtains the fragment-scoped view model.
 * onViewCreated builds the chip list and the search list, starts the first follower load, sends
 * typed text to delayed searches and observes the view model's LiveData. Each time the fragment
 * becomes visible the pending feed is read from the repository into feedLiveData, and the feed
 * observer then copies its tagged users into selectedFollowers and the chips. Adapter events
 * passed to onEvent keep the chips and row selection in step, and Done writes selectedFollowers
 * back into the feed and saves it.
 */
package com.sybenor.bucketlist.addFlow.velteTia

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.sybenor.bucketlist.R
import app.veltetia.callbacks.VelteTiaObserver
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Follower
import com.sybenor.bucketlist.utils.IntConstants
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_tag_friends.*

class VelteTiaFragment: BaseFragment(), SybenorEventListener {

    // Lateinit, so it is assigned in onViewCreated before the searchResults observer that reads it
    // is registered.
    lateinit var mSearchResultAdapter: VelteTiaAdapter
    // Nullable, so every use goes through ?.let, and syncTaggedUsers returns early while it is
    // null.
    var friendsAdapter: VelteTiaAdapter? = null
    private var chipAdapter: TagChipFriendsAdapter?= null
    private lateinit var mChipLM: FlexboxLayoutManager
    // Set in onCreate from requireContext(), so it is ready before onViewCreated builds the layout
    // managers.
    lateinit var mContext: Context
    // Null until the feed LiveData first emits; Done writes the selection into it only when it is
    // non-null.
    var feed: Feed? = null
    // Reassigned rather than cleared by syncTaggedUsers and by events 145 and 146, so other
    // holders of the old list keep the old contents.
    var selectedFollowers: ArrayList<Follower> = arrayListOf()


    // Created with ViewModelProvider(this), so it is scoped to this fragment.
    private lateinit var mViewModel: VelteTiaViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle.text = resources.getString(R.string.tag_friends)

        // Chips and Done stay hidden until syncTaggedUsers finds tagged users; search views stay
        // hidden until results arrive.
        Utility.hideViews(rvChipFollowers, divider0, tvDone)
        Utility.hideViews(rvSearch, tvSearchResult)
        Utility.setClickListeners(this, tvDone, ibBackButton)

        // Called before the observers are attached; LiveData hands its latest value to an observer
        // once it becomes active, so a fast first page still reaches them.
        mViewModel.loadFollowers()

        //initialize chip adapter
        mChipLM = FlexboxLayoutManager(mContext).apply {
            // Row direction on a flexbox manager lets chips wrap onto further lines.
            flexDirection = FlexDirection.ROW
        }
        val dataModels = arrayListOf<Follower>()
        chipAdapter = TagChipFriendsAdapter(dataModels, this)
        rvChipFollowers.layoutManager = mChipLM
        rvChipFollowers.adapter = chipAdapter
        // At this point this returns early unless both adapters exist and a feed with tagged users
        // has already been set.
        syncTaggedUsers()

        //initialize search adapter
        val searchResultList = arrayListOf<Follower>()
        mSearchResultAdapter = VelteTiaAdapter(searchResultList, this, true)
        rvSearch.layoutManager = LinearLayoutManager(mContext)
        rvSearch.adapter = mSearchResultAdapter
        rvSearch.isNestedScrollingEnabled = false

        etSearchUsers.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change posts its own delayed call on the main thread and none is removed,
                // so typing three characters schedules three searches.
                Handler().postDelayed({ performSearch(s, this@VelteTiaFragment) }, IntConstants.SEARCH_USER_DELAY.toLong())
            }

            fun performSearch(s: CharSequence?, fragment: VelteTiaFragment){
                // Empty text runs no search, so clearing the field leaves the previous results on
                // screen.
                if (s.toString() != ""){
                    fragment.mViewModel.searchUsers(s.toString())
                }
            }

        })

        mViewModel.followers.observe(viewLifecycleOwner) { followers ->
            friendsAdapter?.let {
                // Pages are appended and never cleared, so successive loadFollowers pages build up
                // one list.
                it.followers.addAll(followers)
                it.notifyDataSetChanged()
            }
        }
        // the first page of followers builds the followers list
        mViewModel.followers.observe(viewLifecycleOwner, VelteTiaObserver(this, 0))
        mViewModel.searchResults.observe(viewLifecycleOwner) { results ->
            mSearchResultAdapter.followers.clear()
            mSearchResultAdapter.followers.addAll(results)
            mSearchResultAdapter.notifyDataSetChanged()
            Utility.showViews(rvSearch, tvSearchResult)
        }
        mViewModel.feed.observe(viewLifecycleOwner) {
            // Each emission, including the one from fragIsVisible, re-runs the sync so chips match
            // the feed's tagged users.
            feed = it
            syncTaggedUsers()
        }

    }

//    #update tagged list
    fun syncTaggedUsers() {
//        initialize child elements
        if (chipAdapter == null || friendsAdapter == null){
            return
        }

        // A null feed or null taggedUsers also returns, leaving the chips hidden.
        val taggedUsers: List<Follower> = feed?.taggedUsers ?: return

//        store the tagged user list locally
        selectedFollowers = arrayListOf()
        selectedFollowers.addAll(taggedUsers)

//        update the recyclerviewChips adapter
        chipAdapter?.let {
                it.followers = selectedFollowers
                it.notifyDataSetChanged()
        }

//        update the follower friends adapter to show already selected followers as selected
        friendsAdapter?.let{ adapter ->
            val followers: MutableList<Follower> = adapter.followers
            var followerTemp: Follower
            // Matches by uid rather than object equality. Example: rows A, B, C and tagged B mark
            // only index 1 and notify that row. Rows that are not tagged keep their current flag.
            followers.forEachIndexed { index, follower ->
                followerTemp = follower
                selectedFollowers.forEach {

                    if (it.uid == followerTemp.uid) {
                        followerTemp.isSelected = true
                        adapter.notifyItemChanged(index)
                    }
                }

            }

        }

//        update UI components
        Utility.showViews(rvChipFollowers, divider0, tvDone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks this screen's activity to portrait.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mViewModel = ViewModelProvider(this).get(VelteTiaViewModel::class.java)
        mContext = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_tag_friends, container, false)
    }

    override fun onEvent(eventCode: Int, data: Any?) {

        when (eventCode) {
            // follower added to the chips
            143 -> {
                val follower: Follower = data as Follower
                chipAdapter?.let {
                    // indexOf uses equals, so a follower already in the chips is not added twice.
                    if (it.followers.indexOf(follower) == -1){
                        it.followers.add(follower)
                        it.notifyDataSetChanged()
                        it.dispatchFollowerState()
                    }
                }
                friendsAdapter?.let {
                    // The row is updated only if an equal follower is already in the loaded list;
                    // search results are not touched here.
                    if (it.followers.indexOf(follower) != -1) {
                        val index: Int = it.followers.indexOf(follower)
                        it.followers[index].isSelected = true
                        it.notifyItemChanged(index)
                    }
                }

            }
            // follower removed from the chips
            144 ->{
                val follower: Follower = data as Follower
                friendsAdapter?.let {
                    follower.isSelected = true
                    if (it.followers.indexOf(follower) != -1) {
                        val index: Int = it.followers.indexOf(follower)
                        it.followers[index].isSelected = false
                        it.notifyItemChanged(index)
                    }
                }
                chipAdapter?.let {
                    follower.isSelected = false
                    // remove also uses equals, so it removes the first chip equal to the one sent.
                    it.followers.remove(follower)
                    it.notifyDataSetChanged()
                    it.dispatchFollowerState()
                }
            }

            145 -> {
                // The sent list becomes the selection as it is, and the chip row and Done are
                // hidden.
                val followers: ArrayList<Follower> = data as ArrayList<Follower>
                selectedFollowers = followers
                Utility.hideViews(rvChipFollowers, divider0, tvDone)
            }

            146 ->{
                // The sent list becomes the selection and the chip row and Done are shown again.
                selectedFollowers = data as ArrayList<Follower>
                Utility.showViews(rvChipFollowers, divider0, tvDone)
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view){
            ibBackButton -> goBack()
            tvDone -> {
                // With a null feed nothing is saved, but the screen still goes back.
                feed?.taggedUsers = selectedFollowers
                feed?.let {
                    mViewModel.repository.savePendingFeed(it)
                }
                goBack()
            }
        }
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Writing feedLiveData emits on mViewModel.feed, the same object, so the observer re-syncs
        // the tagged users each time the fragment is shown.
        mViewModel.feedLiveData.value = mViewModel.repository.getPendingFeed()
        Utility.requestViewFocus(etSearchUsers)
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        Utility.clearViewFocus(etSearchUsers)
    }

    companion object {
        const val INITIAL_STATE = 0

    }
}
