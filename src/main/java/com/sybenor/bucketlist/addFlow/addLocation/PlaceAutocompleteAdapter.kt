/*
 * Shows place suggestions in a RecyclerView and exposes a Filter that drives the search.
 * performFiltering hands the query and the current bounds to the listener, then reports whatever
 * the shared predictions list holds. publishResults refreshes the rows only when that count is
 * positive. Each row binds its primary and secondary text from predictions, and tapping a row
 * sends its primary text back to the listener.
 */
package com.sybenor.bucketlist.addFlow.addLocation

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.PlacesClient
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.local.SearchLocations

class PlaceAutocompleteAdapter(
    val context: Context,
    val layoutResource : Int,
    var bounds: RectangularBounds,
    val placesClient: PlacesClient,
    val listener: PlaceAutoCompleteListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Shared by the filter and by binding; while it is null the adapter shows no rows, because
     * getItemCount returns 0.
     */
    var predictions: ArrayList<SearchLocations>? = null

    companion object {
        private val STYLE_BOLD = StyleSpan(Typeface.BOLD)
        private val STYLE_NORMAL = StyleSpan(Typeface.NORMAL)
    }

    override fun getFilter(): Filter {
        return (object : Filter() {
            // Runs on the Filter's worker thread and reads predictions right after onSearch
            // returns, so if it is still null the count stays 0.
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = FilterResults()
                listener.onSearch(constraint, bounds)

                if (predictions != null) {
                    results.values = predictions
                    results.count = predictions!!.size
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // An empty result issues no refresh, so the previous rows stay on screen.
                if (results.count > 0)
                    notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int {
        return if (predictions != null) predictions!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val placeViewHolder = holder as PlaceViewHolder
        placeViewHolder.primaryText.text = predictions!![position].primaryText
        placeViewHolder.secondaryText.text = predictions!![position].secondaryText
        // The click reads predictions when the tap happens, using the position captured at bind
        // time, so it reports whatever item sits at that index then.
        placeViewHolder.itemView.setOnClickListener {
            listener.onQueryChanged(predictions!![position].primaryText)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing false lets the RecyclerView attach the row itself.
        return PlaceViewHolder(inflater.inflate(layoutResource, viewGroup, false))
    }

    /**
     * Looks up both TextViews once per inflated row; layoutResource must contain tvPrimary and
     * tvSecondary, or the cast fails.
     */
    class PlaceViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal  var primaryText: TextView = itemView.findViewById<View>(R.id.tvPrimary) as TextView
        internal  var secondaryText: TextView = itemView.findViewById<View>(R.id.tvSecondary) as TextView
    }
}
