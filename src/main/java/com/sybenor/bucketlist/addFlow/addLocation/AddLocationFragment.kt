/*
 * Lets the user pick a place for a post. Text typed in the search field is passed to the
 * PlaceAutocompleteAdapter's filter, which calls onSearch; that queries Google Places autocomplete
 * and sends the resulting list through FetchPredictionListener to the view model. The fragment
 * observes the view model's locations to refresh the list and its query to update the search
 * field. Done sends the current query to the activity and goes back. onCreate must run first,
 * because the view setup uses the client, listener and view model it creates.
 */
package com.sybenor.bucketlist.addFlow.addLocation

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.SearchLocations
import com.sybenor.bucketlist.models.local.UpdateLocation
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

class AddLocationFragment : BaseFragment(), LifecycleObserver, PlaceAutoCompleteListener {

    lateinit var mContext: Context

    lateinit var viewModel: AddLocationViewModel

    lateinit var placesClient: PlacesClient

    lateinit var predictionListener: FetchPredictionListener

    lateinit var adapter: PlaceAutocompleteAdapter

    private val bounds = RectangularBounds.newInstance(
        LatLng(-0.0, 0.0),
        LatLng(-0.0, 0.0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        viewModel = ViewModelProvider(this).get(AddLocationViewModel::class.java)
        Repository.getInstance(mContext)
        // Places has to be initialized before createClient on the next line, or creating the
        // client fails.
        Places.initialize(mContext, getString(R.string.google_api_key))
        placesClient = Places.createClient(mContext)
        predictionListener = FetchPredictionListener(viewModel)
    }

    /**
     * Runs on the adapter's filter thread; the places found reach the view model (147).
     */
    override fun onSearch(s: CharSequence, bounds: RectangularBounds) {
        val request = FindAutocompletePredictionsRequest.builder()
            .setLocationBias(bounds)
            .setQuery(s.toString())
            .build()
        // Only success is handled: when a request fails, no event is sent and the list keeps its
        // previous predictions.
        placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
            val locations = ArrayList<SearchLocations>()
            for (prediction in response.autocompletePredictions) {
                // Passing null as the style returns each text without highlight spans, so toString
                // loses nothing.
                locations.add(SearchLocations(prediction.placeId, prediction.getFullText(null).toString(),
                    prediction.getPrimaryText(null).toString(), prediction.getSecondaryText(null).toString()))
            }
            predictionListener.onEvent(147, locations)
        }
    }

    /**
     * A tapped place becomes the query (131), shown in the search field.
     */
    override fun onQueryChanged(query: String) {
        predictionListener.onEvent(131, query)
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        view?.findViewById<RegET>(R.id.etSearchLocation)?.let {
            Utility.clearViewFocus(it)
        }
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Each time the screen becomes visible, the pending feed is reloaded from the repository
        // into feedLiveData.
        viewModel.feedLiveData.value = viewModel.repository.getPendingFeed()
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
        // The adapter needs the client from onCreate and this fragment as its listener, and it
        // must exist before the text watcher and the observers below use it.
        adapter = PlaceAutocompleteAdapter(mContext, R.layout.item_place_prediction, bounds, placesClient, this)
        val rvPlaces = view.findViewById<RecyclerView>(R.id.rvPlaces)
        rvPlaces.layoutManager = LinearLayoutManager(mContext)
        rvPlaces.adapter = adapter
        val etSearchLocation = view.findViewById<RegET>(R.id.etSearchLocation)
        etSearchLocation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Every edit runs the filter, including the setText done by the query observer
                // below.
                adapter.filter.filter(s)
            }
        })
        // Replacing the predictions and calling notifyDataSetChanged redraws the whole list.
        viewModel.locationsLiveData.observe(viewLifecycleOwner) {
            adapter.predictions = it
            adapter.notifyDataSetChanged()
        }
        viewModel.queryLiveData.observe(viewLifecycleOwner) {
            // An equal value is skipped so the cursor is not reset while typing. Otherwise the
            // text is replaced and the cursor goes to the end, e.g. position 5 after "Paris".
            if (etSearchLocation.text.toString() != it) {
                etSearchLocation.setText(it)
                etSearchLocation.setSelection(it.length)
            }
        }
    }

    override fun onClick(view: View) {
        // Both branches compare against views looked up again on each click; if the fragment has
        // no view, both are null and nothing matches.
        when(view) {
            // Done puts the picked place on the add-post screen (26), then leaves as back does.
            this.view?.findViewById<BoldTV>(R.id.tvDone) -> {
                (activity as SybenorEventListener).onEvent(214, UpdateLocation(26, viewModel.queryLiveData.value ?: ""))
                goBack()
            }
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
