/*
 * Shows one onboarding step whose content comes from onBoardItems[pageIndex - 1]. It picks one of
 * two layouts by pageIndex and fills a recycler through an OB2Adapter, which reports the user's
 * choices back to this fragment. The code that creates the fragment must set pageIndex,
 * onBoardItems, glide and listener before the view is built, because onViewCreated reads all of
 * them. Choices arrive in onEvent and are written into the activity-scoped OnBoardingViewModel
 * shared across steps. Each one is answered by forwarding 312 to listener when the matching id
 * list is non-empty, or 313 when it is empty, and a right swipe over the list forwards 319.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragOnboarding2Binding
import com.sybenor.bucketlist.databinding.FragOnboarding3Binding
import com.sybenor.bucketlist.models.server.NewOnBoard
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.OnSwipeTouchListener

class OB2Fragment:Fragment(), SybenorEventListener {
    /**
     * Obtained from the activity's ViewModelProvider in onCreate, so every fragment of the same
     * activity reads and writes the same selections.
     */
    lateinit var viewModel: OnBoardingViewModel
    lateinit var adapter: OB2Adapter
    lateinit var listener: SybenorEventListener
    lateinit var mContext: Context
    /**
     * Chooses the layout (2 uses the onboarding 3 binding, any other value the onboarding 2
     * binding), and pageIndex minus one indexes onBoardItems. By onViewCreated it must be between
     * 1 and the list size; for example, pageIndex 2 reads onBoardItems[1].
     */
    var pageIndex = 0
    var binding2: FragOnboarding2Binding? = null
    /**
     * Read only for the "age" step on the pageIndex 2 layout: 1 shows the first option's
     * optionImageM and value, and any other value shows the second option's optionImageF and
     * value.
     */
    var ageSelection = -1
    var onBoardItems = ArrayList<NewOnBoard>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(OnBoardingViewModel::class.java)
        mContext = requireContext()
    }

    /**
     * Must be assigned before onViewCreated, which hands it to the adapter and uses it to load the
     * age image.
     */
    lateinit var glide: RequestManager
    var binding3: FragOnboarding3Binding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only one of binding2 and binding3 is inflated for a given view, and onViewCreated
        // branches on pageIndex the same way, so it works on the binding that exists.
        return if(pageIndex == 2){
            binding3 = FragOnboarding3Binding.inflate(inflater, container, false)
            return binding3!!.root
        } else {
            binding2 = FragOnboarding2Binding.inflate(inflater, container, false)
            return binding2!!.root
        }
    }

    companion object {}

    /**
     * Called by the OB2Adapter, which holds this fragment as its listener. data is a numeric
     * String for 316 and 317, and a two-element list of Strings for 310 and 318. A non-numeric
     * value makes toInt or toLong throw NumberFormatException.
     */
    override fun onEvent(identifier: Int, data: Any?) {
        when(identifier) {
            316 -> {
                val stringData = data as String
                Log.d(stringData.toInt().toString())
                viewModel.selectedPosition = stringData.toInt()
                // The list is replaced, not appended to, so only the latest gender choice is kept;
                // the same String is also parsed into selectedPosition.
                viewModel.genderIds = arrayListOf()
                viewModel.genderIds.add(stringData.toLong())
                if(viewModel.genderIds.size > 0) {
                    listener.onEvent(312, null)
                }
                else  {
                    listener.onEvent(313, null)
                }
            }
            317 -> {
                // Like gender, age keeps a single choice: a fresh list holding only the new id.
                viewModel.ageIds = arrayListOf()
                viewModel.ageIds.add((data as String).toLong())
                if(viewModel.ageIds.size > 0) {
                    listener.onEvent(312, null)
                }
                else  {
                    listener.onEvent(313, null)
                }
            }
            310 -> {
                // selected[0] is the id and selected[1] its current state; "0" adds the id and
                // anything else removes it. For example, ["7","0"] adds 7, and a later ["7","1"]
                // removes it; if 7 was the only entry, the list is now empty and listener gets
                // 313.
                val selected = data as List<String>
                if(selected[1] == "0") {
                    viewModel.videoCategoryIds.add(selected[0].toLong())
                } else {
                    viewModel.videoCategoryIds.remove(selected[0].toLong())
                }
                if(viewModel.videoCategoryIds.size > 0) {
                    listener.onEvent(312, null)
                }
                else  {
                    listener.onEvent(313, null)
                }
            }
            318 -> {
                // Same toggle as 310 but on languageIds; for example, ["3","0"] adds 3, after
                // which listener gets 312.
                val selected = data as List<String>
                if(selected[1] == "0") {
                    viewModel.languageIds.add(selected[0].toLong())
                } else {
                    viewModel.languageIds.remove(selected[0].toLong())
                }
                if(viewModel.languageIds.size > 0) {
                    listener.onEvent(312, null)
                }
                else  {
                    listener.onEvent(313, null)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(pageIndex == 2) {
            // The adapter is rebuilt on every view creation with this fragment as its listener, so
            // item events from the recycler come back through onEvent.
            adapter = OB2Adapter(this, glide, mContext)
            // Right swipes over the recycler are passed to listener as 319.
            binding3?.rvData?.setOnTouchListener(object :
                OnSwipeTouchListener(mContext) {
                override fun onSwipeRight() {
                    listener.onEvent(319, null)
                }
            })
            // A type other than the four handled leaves the recycler with no layout manager and no
            // adapter.
            when(onBoardItems[pageIndex-1].type) {
                "gender" -> {
                    binding3?.labelTitle?.setText("Select your gender \nfrom below")
                    binding3?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    binding3?.rvData?.layoutManager = LinearLayoutManager(mContext)
                    binding3?.rvData?.adapter = adapter
                    // A copy of the option list is handed over together with the type string,
                    // which must be non-null here.
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
                "age" -> {
                    if(ageSelection == 1) {
                        // With ageSelection 1, this loads the first option's optionImageM with
                        // disk caching for all data; ivGender is force-unwrapped, so this layout
                        // must contain it.
                        glide.load(onBoardItems[pageIndex - 1].value?.get(0)?.optionImageM)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding3?.ivGender!!)
                        binding3?.value?.setText(onBoardItems[pageIndex - 1].value?.get(0)?.value)
                    } else {
                        glide.load(onBoardItems[pageIndex - 1].value?.get(1)?.optionImageF)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding3?.ivGender!!)
                        binding3?.value?.setText(onBoardItems[pageIndex - 1].value?.get(1)?.value)
                    }
                    binding3?.labelTitle?.setText("Select the age group\nyou belong to")
                    binding3?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    binding3?.rvData?.layoutManager = LinearLayoutManager(mContext)
                    binding3?.rvData?.adapter = adapter
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
                "videoCategory" -> {
                    binding3?.labelTitle?.setText("Pick your favourite \ntopics below")
                    binding3?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    // Categories and languages use a two-column grid, while gender and age use a
                    // single-column list.
                    binding3?.rvData?.layoutManager = GridLayoutManager(mContext, 2)
                    binding3?.rvData?.adapter = adapter
                    // Only the category step on this layout sends 329, and it does so before the
                    // adapter receives its data.
                    listener.onEvent(329, null)
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
                "languages" -> {
                    binding3?.labelTitle?.setText("Pick your language\npreference below")
                    binding3?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    binding3?.rvData?.layoutManager = GridLayoutManager(mContext, 2)
                    binding3?.rvData?.adapter = adapter
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
            }
        } else {
            // The other layout repeats the same steps on binding2, without the age image and
            // without sending 329.
            adapter = OB2Adapter(this, glide, mContext)
            binding2?.rvData?.setOnTouchListener(object :
                OnSwipeTouchListener(mContext) {
                override fun onSwipeRight() {
                    listener.onEvent(319, null)
                }
            })
            when(onBoardItems[pageIndex-1].type) {
                "gender" -> {
                    binding2?.labelTitle?.setText("Select your gender \nfrom below")
                    binding2?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    binding2?.rvData?.layoutManager = LinearLayoutManager(mContext)
                    binding2?.rvData?.adapter = adapter
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
                "age" -> {
                    binding2?.labelTitle?.setText("Select the age group\nyou belong to")
                    binding2?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    binding2?.rvData?.layoutManager = LinearLayoutManager(mContext)
                    binding2?.rvData?.adapter = adapter
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
                "videoCategory" -> {
                    binding2?.labelTitle?.setText("Pick your favourite \ntopics below")
                    binding2?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    binding2?.rvData?.layoutManager = GridLayoutManager(mContext, 2)
                    binding2?.rvData?.adapter = adapter
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
                "languages" -> {
                    binding2?.labelTitle?.setText("Pick your language\npreference below")
                    binding2?.labelSubtitle?.setText("Lorem Ipsum is simply dummy text of")
                    binding2?.rvData?.layoutManager = GridLayoutManager(mContext, 2)
                    binding2?.rvData?.adapter = adapter
                    adapter.setData(ArrayList(onBoardItems[pageIndex-1].value), onBoardItems[pageIndex-1].type!!)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both binding references are cleared so the destroyed view tree is not held; the next
        // onCreateView inflates a fresh one.
        binding2 = null
        binding3 = null
    }
}
