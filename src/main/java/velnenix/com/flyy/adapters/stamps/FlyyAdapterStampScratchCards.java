/*
 * Shows one 100dp-wide scratch card per user offer, tinted with the theme colors. Tapping a card
 * calls FlyyUtility.openScratchDialog with that offer, the whole list and this adapter. A static
 * Handler, replaced each time an adapter is built, takes messages from elsewhere. Code 234 carries
 * a FlyyScratchReward: the offer with the same ref is marked scratched and no longer processing,
 * the shared processing view is hidden, the shared action button is shown for "stamps" rewards,
 * and the list is refreshed. Code 1242 only refreshes the list.
 */
package velnenix.com.flyy.adapters.stamps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySquareLinearLayout;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyyUserOffer;

public class FlyyAdapterStampScratchCards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context            context;
    public List<FlyyUserOffer> flyyUserOfferList;
    /**
     * Static, so only the handler of the most recently built adapter is reachable here, and
     * messages sent after a new adapter is built go to that one.
     */
    public static Handler handler = null;

    //constructor
    public FlyyAdapterStampScratchCards(final Context ctx, List<FlyyUserOffer> offerList) {
        this.context = ctx;
        flyyUserOfferList = offerList;
        handler = createHandler(new WeakReference<>(this), offerList);
    }

    /**
     * The handler holds the adapter through a WeakReference, so queued messages do not keep it
     * alive; once it is collected, messages are dropped.
     */
    private static Handler createHandler(final WeakReference<FlyyAdapterStampScratchCards> adapterRef, final List<FlyyUserOffer> offerList) {
        // A Handler built with no Looper binds to the current thread's Looper, so the adapter must
        // be constructed on a thread that has one, such as the main thread.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final FlyyAdapterStampScratchCards adapter = adapterRef.get();
                if (adapter == null) {
                    return;
                }
                try {
                    switch (msg.what) {
                        case 234:
                            final FlyyScratchReward currentReward = (FlyyScratchReward) msg.obj;
                            if (currentReward == null) {
                                return;
                            }
                            // The loop walks the list passed to the constructor, which is the same
                            // object as flyyUserOfferList, and stops at the first offer whose ref
                            // matches.
                            for (FlyyUserOffer f : offerList) {
                                if (f.getRef().equals(currentReward.getFlyyUserOffer().getRef())) {
                                    f.setScratched(true);
                                    f.setProcessing(false);
                                    if(FlyyUtility.llProcessingDialog != null) {
                                        FlyyUtility.llProcessingDialog.setVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if(FlyyUtility.actionButton != null && f.getRewardType().equalsIgnoreCase("stamps")){
                                        FlyyUtility.actionButton.setVisibility(View.VISIBLE);
                                    }
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            break;

                        case 1242:
                            adapter.notifyDataSetChanged();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Holder holder = (Holder) viewHolder;
        final FlyyUserOffer offer = flyyUserOfferList.get(position);
        // Binding only sets the tag. The card's look is fixed in the holder, and the click
        // listener created there reads the current offer from the tag.
        holder.cardView.setTag(offer);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.rewards_scratch_cardview_flyy, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return flyyUserOfferList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView               ivScBg, ivScCenterBg;
        public FlyySquareLinearLayout cardView;

        public Holder(View itemView) {
            super(itemView);
            //set width of container
            itemView.getLayoutParams().width = FlyyUtility.dpToPx(100);
            ivScBg = (ImageView) itemView.findViewById(R.id.iv_sc_bg);
            ivScCenterBg = (ImageView) itemView.findViewById(R.id.iv_sc_center_bg);
            cardView = (FlyySquareLinearLayout) itemView.findViewById(R.id.card_view_main);
            FlyyUtility.changeBackgroundSecondaryThemeColor(cardView);
            // Color.parseColor throws IllegalArgumentException if the theme color string is not a
            // valid color.
            ivScBg.setColorFilter(Color.parseColor(FlyyUtility.getSCThemeColor(context)));
            ivScCenterBg.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer) v.getTag();
                    FlyyUtility.openScratchDialog(context, offer, flyyUserOfferList, FlyyAdapterStampScratchCards.this);
                }
            });
        }
    }

}
