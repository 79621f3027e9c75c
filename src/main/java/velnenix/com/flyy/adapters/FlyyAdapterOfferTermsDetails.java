/*
 * Shows a list of offer terms, one text row for each string, with no formatting. Rows are recycled
 * by RecyclerView, and each bind simply sets the string at that position.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import velnenix.com.flyy.R;

public class FlyyAdapterOfferTermsDetails extends RecyclerView.Adapter<FlyyAdapterOfferTermsDetails.Holder> {
    public Context context;
    public ArrayList<String> list;

    public FlyyAdapterOfferTermsDetails(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flyy_offers_terms, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvFlyyTerms.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception. onBindViewHolder is then never
        // called, so it can read the list directly.
        return list != null ? list.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView tvFlyyTerms;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvFlyyTerms = itemView.findViewById(R.id.tv_flyy_terms);
        }
    }
}
