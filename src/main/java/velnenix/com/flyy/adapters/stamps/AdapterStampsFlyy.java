/*
 * Shows each stamp as a square logo with its count, dimming the logo and hiding the count badge
 * when the count is zero. Logos load through Glide with a listener that records each bound
 * position whose image arrived. When the number of distinct recorded positions equals the list
 * size, the host is told through onAllStampsLoaded. That host is the constructor's context, cast
 * to OnAnyActionsClicked.
 */
package velnenix.com.flyy.adapters.stamps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySquareImageView;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.scratch.StampsObject;

public class AdapterStampsFlyy extends RecyclerView.Adapter<AdapterStampsFlyy.Holder> {

    public Context                   context;
    public ArrayList<StampsObject>   stampsList;
    /**
     * Positions whose logo has loaded successfully at least once. It is never reset.
     */
    private final Set<Integer> loadedPositions = new HashSet<>();

    private OnAnyActionsClicked onAnyActionsClicked;

    public AdapterStampsFlyy(Context context, ArrayList<StampsObject> stamps) {
        this.context = context;
        this.stampsList = stamps;
        // The context must implement OnAnyActionsClicked, or this cast throws ClassCastException.
        onAnyActionsClicked = (OnAnyActionsClicked) context;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final StampsObject donut = stampsList.get(position);
        int giftsWon = donut.getCount();
        // Image alpha runs from 0 to 255. A count of 0 draws the logo at 50, about a fifth of full
        // opacity, and any positive count draws it at 255.
        if (donut.getCount() > 0) {
            holder.ivLogo.setImageAlpha(255);
        } else {
            holder.ivLogo.setImageAlpha(50);
        }
        // The badge is shown only for a positive count, but the text is set either way, so a
        // recycled badge never holds an old number.
        if(giftsWon > 0) {
            holder.llCount.setVisibility(View.VISIBLE);
        }else{
            holder.llCount.setVisibility(View.GONE);
        }
        holder.tvGiftsWon.setText(String.valueOf(giftsWon));
        // The listener captures the position this row was bound at, so the set tracks list indexes
        // rather than stamp objects.
        Glide.with(holder.ivLogo.getContext()).load(donut.getLogo()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide. A failed load does not
                // count.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // With 6 stamps, the callback fires on the sixth successful load. It needs an
                // exact match, so it fires at most once while the list size stays the same.
                // Rebinds on scroll do not count a position again.
                if(loadedPositions.add(position) && loadedPositions.size() == stampsList.size() && onAnyActionsClicked != null){
                    onAnyActionsClicked.onAllStampsLoaded();
                }
                // Returning false lets Glide still put the drawable into the view.
                return false;
            }
        }).into(holder.ivLogo);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_win_rewards, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // The list is read directly and must not be null.
        return stampsList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView                tvGiftsWon;
        public FlyySquareImageView     ivLogo;
        public LinearLayout         llCount;

        /**
         * Looks up the count text, square logo and count badge once per holder.
         */
        public Holder(View v) {
            super(v);
            tvGiftsWon = (TextView) v.findViewById(R.id.tv_gifts_won);
            ivLogo = (FlyySquareImageView) v.findViewById(R.id.iv_logo);
            llCount = v.findViewById(R.id.ll_count);
        }
    }
}
