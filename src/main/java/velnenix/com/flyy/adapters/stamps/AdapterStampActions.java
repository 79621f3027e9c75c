/*
 * Lists stamp rules as compact rows of a circular logo and HTML what-to text. Each row keeps its
 * StampRulesObject in the container's tag. A debounced tap reads it back and, when the action
 * string is non-empty, opens it through FlyyUtility.openDeeplinkWithWebView, with no dialog in
 * between.
 */
package velnenix.com.flyy.adapters.stamps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.scratch.StampRulesObject;

public class AdapterStampActions extends RecyclerView.Adapter<AdapterStampActions.Holder> {
    public Context                     context;
    public ArrayList<StampRulesObject> actionsList;

    public OnAnyActionsClicked onAnyActionsClicked;

    public AdapterStampActions(Context context, ArrayList<StampRulesObject> data) {
        this.context = context;
        this.actionsList = data;
        // The context must implement OnAnyActionsClicked, or this cast throws ClassCastException.
        onAnyActionsClicked = (OnAnyActionsClicked) context;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final StampRulesObject obj = actionsList.get(position);
        FlyyUtility.setGlideCircleWithLoader(holder.ivLogo.getContext(), obj.getLogo(), holder.ivLogo);
        if (obj.getWhatTo() != null) {
            holder.tvWhatTo.setText(FlyyUtility.getHtmlString(obj.getWhatTo()));
        } else {
            // Clearing the text stops a recycled row from showing the what-to of an earlier stamp.
            holder.tvWhatTo.setText("");
        }
        holder.llMainContainer.setTag(obj);
        // Taps go through DebouncedOnClickListener with an interval of 1000.
        holder.llMainContainer.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(final View v) {
                // The stamp comes from the tag set at bind time, so it matches the row that was
                // tapped.
                final StampRulesObject stamp = (StampRulesObject) v.getTag();
                // A null or empty action makes the tap do nothing.
                if (stamp.getAction() != null && stamp.getAction().length() > 0) {
                    FlyyUtility.openDeeplinkWithWebView(context, stamp.getAction());
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stamp_actions, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null when the adapter is attached.
        return actionsList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView        ivLogo;
        public TextView         tvWhatTo;
        public LinearLayout     llMainContainer;

        public Holder(View v) {
            super(v);
            ivLogo = (ImageView) v.findViewById(R.id.iv_logo);
            tvWhatTo = (TextView) v.findViewById(R.id.tv_what_to);
            llMainContainer = (LinearLayout) v.findViewById(R.id.ll_main_container);
        }
    }
}
