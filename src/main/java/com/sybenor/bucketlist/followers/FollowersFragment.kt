/*
 * Shows the user's followers in a paged list and forwards follower events from the rows to the
 * hosting activity. onCreate creates the view model. onViewCreated sets the page size to 40,
 * requests the first page, and wires the list. A scroll listener asks the view model for more
 * whenever a downward scroll brings the last rows near the screen. The followers LiveData is
 * observed through SwitchingCallback with this fragment and code 12, and the back button reaches
 * goBack through onClick.
 */
package com.sybenor.bucketlist.followers

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.widgets.SwitchingCallback
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaAdapter
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaViewModel
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Follower
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

class FollowersFragment : BaseFragment(),SybenorEventListener{
    override fun onClick(v: View) {
        super.onClick(v)

        when(v){
            // The back button is looked up from the view on each click and compared by identity,
            // so only that view triggers goBack.
            requireView().findViewById<ImageButton>(R.id.ibBackButton)->{
                goBack()
            }
        }
    }

    private lateinit var viewModel: VelteTiaViewModel
    lateinit var adapter: VelteTiaAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var context: Context
    /**
     * These three are overwritten on every downward scroll and are read only by the pagination
     * check below.
     */
    private var visibleItemCount: Int = 0
    private var firstVisiblePosition: Int = 0
    private var totalItemCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is locked to portrait before any view exists.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        viewModel= ViewModelProvider(this).get(VelteTiaViewModel::class.java)
        context = requireContext()
    }

    companion object{const val NONE = 0}
    override fun onEvent(type: Int, result: Any?) {
        when(type){
            // Event 143 carries a Follower. Its uid goes to the activity as event 148 (open that
            // profile), and the cast throws if the activity is not a SybenorEventListener.
            143->{
                val user:Follower=result as Follower
                (activity as SybenorEventListener).onEvent(148,user.uid)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoader(true)
        requireView().findViewById<RegTV>(R.id.tvTitle).text=resources.getString(R.string.your_followers)
        Utility.setClickListeners(this,requireView().findViewById(R.id.ibBackButton))
        // Set before the first loadFollowers call so that the call already sees 40.
        viewModel.pageSize=40
        viewModel.loadFollowers()
        val arrayList= arrayListOf<Follower>()
        // The adapter starts with an empty list and gets this fragment as its event listener,
        // which is how event 143 arrives in onEvent.
        adapter= VelteTiaAdapter(arrayList,this,true)
        layoutManager= LinearLayoutManager(context)
        val recyclerView=requireView().findViewById<RecyclerView>(R.id.rvFollowers)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // For pagination
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
            {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls (dy > 0) can request a page, so scrolling up or a scroll
                // event with dy 0 never loads.
                if (dy > 0)
                {
                    visibleItemCount = recyclerView.childCount
                    totalItemCount = layoutManager.itemCount
                    firstVisiblePosition =
                        layoutManager.findFirstVisibleItemPosition()

                    // No page is requested while offline, and the next downward scroll checks
                    // again.
                    if (Utility.isNetworkConnected(requireContext()))
                    {
                        // With 8 rows on screen, the first at position 30, and 42 items loaded, 8
                        // + 30 + 5 = 43 >= 42, so the next page is requested. At position 20, 8 +
                        // 20 + 5 = 33 < 42, so nothing is requested.
                        if (visibleItemCount + firstVisiblePosition + 5 >= totalItemCount)
                        {
                            viewModel.loadFollowers()
                        }
                    }
                }
            }
        })
        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed, even
        // if the fragment itself lives on.
        viewModel.followers.observe(viewLifecycleOwner, SwitchingCallback(this, 12))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to container itself.
        return inflater.inflate(R.layout.frag_followers, container, false)
    }
}
