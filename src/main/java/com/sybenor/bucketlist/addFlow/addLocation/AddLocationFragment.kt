package com.sybenor.bucketlist.addFlow.addLocation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.RectangularBounds
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

class AddLocationFragment : BaseFragment(), LifecycleObserver {

    lateinit var mContext: Context

    lateinit var viewModel: AddLocationViewModel

    private val bounds = RectangularBounds.newInstance(
        LatLng(-0.0, 0.0),
        LatLng(-0.0, 0.0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is attached by onCreate, so requireContext does not throw here.
        mContext = requireContext()
        viewModel = ViewModelProvider(this).get(AddLocationViewModel::class.java)
        Repository.getInstance(mContext)
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        // The view may not exist yet when visibility changes, hence the null-safe lookup.
        view?.findViewById<RegET>(R.id.etSearchLocation)?.let {
            Utility.clearViewFocus(it)
        }
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // The pending feed is reloaded on every show, so changes made on other screens appear
        // here.
        viewModel.feedLiveData.value = viewModel.repository.getPendingFeed()
        // Focus on the search field is requested on show and cleared on hide, which keeps it
        // paired with visibility.
        view?.findViewById<RegET>(R.id.etSearchLocation)?.let {
            Utility.requestViewFocus(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RegTV>(R.id.tvTitle).text = resources.getString(R.string.add_location)
        Utility.setClickListeners(
            this,
            view.findViewById<BoldTV>(R.id.tvDone),
            view.findViewById<ImageButton>(R.id.ibBackButton)
        )
    }

    override fun onClick(view: View) {
        // View equality is identity. If the root view is null, neither lookup matches and the
        // click is ignored.
        when(view) {
            // Done and back both leave the screen the same way.
            this.view?.findViewById<BoldTV>(R.id.tvDone),
            this.view?.findViewById<ImageButton>(R.id.ibBackButton) -> {
                goBack()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_add_location, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
