/*
 * Shows the gifts a user has shared, one row per SharedGiftsObject with a round logo and an
 * upper-cased action label, and turns a tap on the label into a background revoke job. The bound
 * gift is stored as the label's tag so the click listener reads the item currently shown in that
 * row. revokeStamp wraps the gift id in a one-time WorkManager request for FlyyRevokeStampWorker
 * that waits for a network connection, so the revoke runs outside the adapter and can wait until
 * the device is online.
 */
package velnenix.com.flyy.adapters.scratch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.scratch.SharedGiftsObject;
import velnenix.com.flyy.workers.FlyyRevokeStampWorker;

public class AdapterGiftShared extends RecyclerView.Adapter<AdapterGiftShared.ViewStampsRulesHolder> {
    public Context context;
    public ArrayList<SharedGiftsObject> sharedGiftsObjectArrayList;

    public AdapterGiftShared(Context context, ArrayList<SharedGiftsObject> sharedGiftsObjectArrayList) {
        this.context = context;
        this.sharedGiftsObjectArrayList = sharedGiftsObjectArrayList;
    }

    /**
     * The id is passed to the worker under the key "id", so the worker must read the same key; the
     * request runs only once the connected-network constraint is met.
     */
    private void revokeStamp(String stampId) {
        Data.Builder builder = new Data.Builder();
        builder.putString("id", stampId);
        Data data = builder.build();
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();
        OneTimeWorkRequest uploadWorkRequest =
                new OneTimeWorkRequest.Builder(FlyyRevokeStampWorker.class)
                        .setConstraints(constraints)
                        .setInputData(data)
                        .build();
        // The request is enqueued on the WorkManager from FlyyUtility and its result is not
        // observed here, so this adapter does not remove or update the row after a revoke.
        FlyyUtility.getWorkManager(context).enqueue(uploadWorkRequest);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list so no row is bound.
        return (sharedGiftsObjectArrayList != null && sharedGiftsObjectArrayList.size() > 0) ?
                sharedGiftsObjectArrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewStampsRulesHolder holder, int position) {
        SharedGiftsObject sharedGiftsObject = sharedGiftsObjectArrayList.get(position);
        //set the logo
        FlyyUtility.setGlideCircleWithLoader(
                holder.ivLogo.getContext(),
                sharedGiftsObject.getLogo(),
                holder.ivLogo
        );
        // The action text is shown upper-case. A null action clears the label.
        if (sharedGiftsObject.getAction() != null){
            holder.tvActionName.setText(sharedGiftsObject.getAction().toUpperCase());
        } else {
            holder.tvActionName.setText("");
        }

        // Keeping the gift in the view's tag lets the listener read the item bound at the last
        // bind; each rebind replaces both the tag and the listener.
        holder.tvActionName.setTag(sharedGiftsObject);
        // The listener is built with 1000 ms as its debounce interval, so repeated taps within
        // that time are handled by DebouncedOnClickListener rather than each queueing a revoke.
        holder.tvActionName.setOnClickListener(new DebouncedOnClickListener(1000L){
            @Override
            public void onDebouncedClick(View v) {
                SharedGiftsObject giftsObject = (SharedGiftsObject) v.getTag();
                revokeStamp(giftsObject.getId());
            }
        });

    }

    @Override
    public ViewStampsRulesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater
                .from(context)
                .inflate(R.layout.item_gift_board_shared_gifts, parent, false);
        return new ViewStampsRulesHolder(rowItem);
    }

    public class ViewStampsRulesHolder extends RecyclerView.ViewHolder {

        public ImageView ivLogo;
        public TextView tvActionName;
        public TextView tvDateTime;

        public ViewStampsRulesHolder(View itemView) {
            super(itemView);

            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvActionName = (TextView) itemView.findViewById(R.id.tv_action_name);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);

        }
    }
}
