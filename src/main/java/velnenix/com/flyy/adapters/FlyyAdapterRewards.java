/*
 * RecyclerView adapter that shows a list of reward offers as cards, with each offer's view type
 * chosen from its scratched flag, the theme setting and whether it is available now.
 * onCreateViewHolder inflates one of four card layouts for that type, and onBindViewHolder fills
 * the matching holder from the offer at that position. Tapping a card passes the offer (read back
 * from the card's tag), the whole data list and this adapter to FlyyUtility.openScratchDialog.
 * Outside code reaches the adapter through the static handler, which marks offers scratched in the
 * shared list and refreshes the cards. The holder constructors size icons and text from
 * FlyyUtility.SPAN_COUNT when the views are created.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySquareLinearLayout;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyyUserOffer;

public class FlyyAdapterRewards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Static, so every new adapter replaces it; messages always reach the most recently
     * constructed instance.
     */
    public static Handler handler;
    private Context context;
    /**
     * The same list object is handed to openScratchDialog and changed in place by the handler, so
     * the adapter and the dialog see the same offer flags.
     */
    private List<FlyyUserOffer> data;
    /**
     * Arbitrary but distinct ids, returned by getItemViewType and switched on in
     * onCreateViewHolder and onBindViewHolder.
     */
    public int VIEW_TYPE_REWARDS = 22,
            VIEW_TYPE_SCRATCH_REWARD = 33,
            VIEW_TYPE_SCRATCH_REWARD_LATER = 44,
            VIEW_TYPE_REWARDS_CUSTOM = 55;
    /**
     * Only the value 2 changes anything: scratched offers then use the custom themed card, while
     * any other value gives the plain rewards card.
     */
    private int showTheme;

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so the adapter must be
     * built on a thread that has one, usually the main thread, where handleMessage will also run.
     */
    public FlyyAdapterRewards(Context context, List<FlyyUserOffer> data, int showTheme) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.showTheme = showTheme;
        // 234: a card was scratched, 126: open the scratch dialog for an offer, 1242: refresh the list
        handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);

                // Any exception in the three cases, for example from a null ref or an unexpected
                // obj type, is printed and the message is dropped.
                try {
                    if (message.what == 234) {
                        // The scratched case expects a FlyyScratchReward in obj; a null obj leaves
                        // the list untouched.
                        FlyyScratchReward flyyScratchReward = (FlyyScratchReward) message.obj;
                        if (flyyScratchReward == null) {
                            return;
                        }
                        for (FlyyUserOffer flyyUserOffer : data) {
                            // Offers are matched by ref using equals, so the data item's ref must
                            // be non-null, and only the first match is updated before the loop
                            // breaks.
                            if (flyyUserOffer.getRef().equals(flyyScratchReward.getFlyyUserOffer().getRef())) {
                                flyyUserOffer.setScratched(true);
                                flyyUserOffer.setProcessing(false);
                                if (FlyyUtility.llProcessingDialog != null)
                                    FlyyUtility.llProcessingDialog.setVisibility(View.GONE);
                                // Redrawing matters because the offer is now scratched, so
                                // getItemViewType moves it from a scratch card to a rewards card.
                                notifyDataSetChanged();
                                // The shared action button is only made visible, never hidden, and
                                // only when the scratched offer's reward type is stamps, ignoring
                                // case.
                                if (FlyyUtility.actionButton != null)
                                    if (flyyUserOffer.getRewardType().equalsIgnoreCase("stamps"))
                                        FlyyUtility.actionButton.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } else if (message.what == 126) {
                        // The dialog case expects the FlyyUserOffer itself in obj, not a scratch
                        // reward.
                        FlyyUserOffer flyyUserOffer = (FlyyUserOffer) message.obj;
                        if (flyyUserOffer == null) {
                            return;
                        }
                        FlyyUtility.openScratchDialog(context, flyyUserOffer, data, FlyyAdapterRewards.this);
                    } else if (message.what == 1242) {
                        // Used after the list has been changed elsewhere; it rebinds every card
                        // without any per-item change events.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    @Override
    public int getItemCount() {
        // A null list shows no cards instead of failing.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot, not the offer, when the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a scratched offer with showTheme 2 gives 55, and with showTheme 1 or 3 gives
        // 22; an unscratched offer that is available now gives 33, otherwise 44.
        FlyyUserOffer flyyUserOffer = data.get(position);
        if (flyyUserOffer.getScratched()) {
            if (showTheme == 1)
                return VIEW_TYPE_REWARDS;
            else if (showTheme == 2)
                return VIEW_TYPE_REWARDS_CUSTOM;
            else
                return VIEW_TYPE_REWARDS;
        }
        if (flyyUserOffer.getAvailableNow())
            return VIEW_TYPE_SCRATCH_REWARD;
        else return VIEW_TYPE_SCRATCH_REWARD_LATER;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type, so the cast in each branch matches the holder that
        // onCreateViewHolder built for that type.
        final FlyyUserOffer flyyUserOffer = data.get(position);
        if (holder.getItemViewType() == VIEW_TYPE_REWARDS) {
            ViewRewardsHolder customholder = (ViewRewardsHolder) holder;
            // The tag is what the click listener reads, so a recycled card always opens the offer
            // it currently shows.
            customholder.cardViewMain.setTag(flyyUserOffer);

            // Setting a listener here replaces the one from the holder constructor; both read the
            // offer from the tag, so they behave the same.
            customholder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer taggedOffer = (FlyyUserOffer) view.getTag();

                    FlyyUtility.openScratchDialog(context, taggedOffer, data, FlyyAdapterRewards.this);
                }
            });

            // The reward type must be non-null here, since equalsIgnoreCase is called on it
            // directly; stamps and vouchers show a title and logo instead of an amount.
            if (flyyUserOffer.getRewardType().equalsIgnoreCase("stamps") ||
                    flyyUserOffer.getRewardType().equalsIgnoreCase("vouchers")) {
                if (flyyUserOffer.getRewardTitle() != null) {
                    // Single-line mode keeps a long reward title on one row of the card.
                    customholder.tvAmountValue.setSingleLine(true);
                    customholder.tvAmountValue.setText(flyyUserOffer.getRewardTitle());
                } else
                    customholder.tvAmountValue.setText("WON");
                if (flyyUserOffer.getRewardLogo() != null) {
                    FlyyUtility.setGlideWithoutPlaceholder(context, flyyUserOffer.getRewardLogo(), customholder.ivIcon);
                } else {
                    FlyyUtility.setGlide(context, R.drawable.ic_rewards_flyy, customholder.ivIcon);
                }
            } else {
                // An offer value of exactly 0 is shown as a miss with its own icon; any other
                // value is turned into text by setRewardText together with the reward type.
                if (flyyUserOffer.getOfferValue() == 0) {
                    customholder.tvAmountValue.setText("Better luck next time");
                    FlyyUtility.setGlide(context, R.drawable.ic_better_luck_next_time_flyy, customholder.ivIcon);
                } else {
                    FlyyUtility.setGlide(context, R.drawable.ic_rewards_flyy, customholder.ivIcon);
                    customholder.tvAmountValue.setText(FlyyUtility.setRewardText(flyyUserOffer.getOfferValue(), flyyUserOffer.getRewardType()));
                }
                // A non-empty logo is loaded after the drawable into the same ImageView, so it
                // takes the drawable's place once it loads.
                if (flyyUserOffer.getRewardLogo() != null && flyyUserOffer.getRewardLogo().length() > 0)
                    FlyyUtility.setGlideWithoutPlaceholder(context, flyyUserOffer.getRewardLogo(), customholder.ivIcon);
            }

            // Both states are set every time because recycled holders keep the last visibility
            // they were given.
            if (flyyUserOffer.isProcessing()) {
                customholder.llProcessing.setVisibility(View.VISIBLE);
            } else {
                customholder.llProcessing.setVisibility(View.GONE);
            }

        } else if (holder.getItemViewType() == VIEW_TYPE_SCRATCH_REWARD) {
            ScratchCardNowHolder customholder = (ScratchCardNowHolder) holder;
            // Both tints come from theme colour strings; Color.parseColor throws
            // IllegalArgumentException if a string is not a valid colour.
            FlyyUtility.changeBackgroundSecondaryThemeColor(customholder.cardViewMain);
            customholder.ivScBg.setColorFilter(Color.parseColor(FlyyUtility.getSCThemeColor(context)));
            customholder.ivScCenterBg.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
            customholder.cardViewMain.setTag(flyyUserOffer);

            customholder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer taggedOffer = (FlyyUserOffer) view.getTag();

                    FlyyUtility.openScratchDialog(context, taggedOffer, data, FlyyAdapterRewards.this);
                }
            });

        } else if (holder.getItemViewType() == VIEW_TYPE_SCRATCH_REWARD_LATER) {
            ScratchCardLaterHolder customholder = (ScratchCardLaterHolder) holder;
            FlyyUtility.changeBackgroundSecondaryThemeColor(customholder.cardViewMain);
            customholder.ivScBg.setColorFilter(Color.parseColor(FlyyUtility.getSCThemeColor(context)));
            customholder.ivScCenterBg.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
            // No listener is set during binding for this type, so taps use the one set in
            // ScratchCardLaterHolder's constructor, which reads this tag.
            customholder.tvDate.setText(FlyyUtility.getDateTimeForRewards(flyyUserOffer.getOfferAvailableFrom()));
            customholder.cardViewMain.setTag(flyyUserOffer);
        } else if (holder.getItemViewType() == VIEW_TYPE_REWARDS_CUSTOM) {
            // The themed card binds the same amount, icon and processing fields as the plain
            // rewards card, and also shows the offer message and its creation date.
            ViewRewardsThemeHolder viewRewardsThemeHolder = (ViewRewardsThemeHolder) holder;
            viewRewardsThemeHolder.cardViewMain.setTag(flyyUserOffer);

            viewRewardsThemeHolder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer taggedOffer = (FlyyUserOffer) view.getTag();

                    FlyyUtility.openScratchDialog(context, taggedOffer, data, FlyyAdapterRewards.this);
                }
            });

            viewRewardsThemeHolder.tvTitle.setText(flyyUserOffer.getOfferMessage());
            // The creation date is formatted by getDateAndTimeInMDY, while the later scratch card
            // formats the availability time with getDateTimeForRewards.
            viewRewardsThemeHolder.tvDate.setText(FlyyUtility.getDateAndTimeInMDY(flyyUserOffer.getCreatedAt()));

            if (flyyUserOffer.getRewardType().equalsIgnoreCase("stamps") ||
                    flyyUserOffer.getRewardType().equalsIgnoreCase("vouchers")) {
                if (flyyUserOffer.getRewardTitle() != null) {
                    viewRewardsThemeHolder.tvAmountValue.setSingleLine(true);
                    viewRewardsThemeHolder.tvAmountValue.setText(flyyUserOffer.getRewardTitle());
                } else
                    viewRewardsThemeHolder.tvAmountValue.setText("WON");
                if (flyyUserOffer.getRewardLogo() != null) {
                    FlyyUtility.setGlideWithoutPlaceholder(context, flyyUserOffer.getRewardLogo(), viewRewardsThemeHolder.ivIcon);
                }
            } else {
                if (flyyUserOffer.getOfferValue() == 0) {
                    viewRewardsThemeHolder.tvAmountValue.setText("Better luck next time");
                    FlyyUtility.setGlide(context, R.drawable.ic_better_luck_next_time_flyy, viewRewardsThemeHolder.ivIcon);
                } else {
                    FlyyUtility.setGlide(context, R.drawable.ic_rewards_flyy, viewRewardsThemeHolder.ivIcon);
                    viewRewardsThemeHolder.tvAmountValue.setText(FlyyUtility.setRewardText(flyyUserOffer.getOfferValue(), flyyUserOffer.getRewardType()));
                }
                if (flyyUserOffer.getRewardLogo() != null && flyyUserOffer.getRewardLogo().length() > 0)
                    FlyyUtility.setGlideWithoutPlaceholder(context, flyyUserOffer.getRewardLogo(), viewRewardsThemeHolder.ivIcon);
            }

            // Reset in both directions for the same recycling reason as the plain rewards card.
            if (flyyUserOffer.isProcessing()) {
                viewRewardsThemeHolder.llProcessing.setVisibility(View.VISIBLE);
            } else {
                viewRewardsThemeHolder.llProcessing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The final else catches 44 and any other value, so an unknown type still gets the dated
        // scratch card.
        if (viewType == VIEW_TYPE_REWARDS) {
            itemView = layoutInflater.inflate(R.layout.rewards_cardview_flyy, parent, false);
            return new ViewRewardsHolder(itemView);
        } else if (viewType == VIEW_TYPE_SCRATCH_REWARD) {
            itemView = layoutInflater.inflate(R.layout.rewards_scratch_cardview_flyy, parent, false);
            return new ScratchCardNowHolder(itemView);
        } else if (viewType == VIEW_TYPE_REWARDS_CUSTOM) {
            itemView = layoutInflater.inflate(R.layout.rewards_cardview_flyy_show_theme_two, parent, false);
            return new ViewRewardsThemeHolder(itemView);
        } else {
            itemView = layoutInflater.inflate(R.layout.rewards_scratch_cardview_date_flyy, parent, false);
            return new ScratchCardLaterHolder(itemView);
        }
    }

    /**
     * Holder for a scratched offer in the default theme; its views are looked up once and reused
     * across bindings.
     */
    public class ViewRewardsHolder extends RecyclerView.ViewHolder {
        public AutofitTextView tvAmountValue;
        public FlyySquareLinearLayout cardViewMain;
        public ImageView ivIcon;
        public LinearLayout llProcessing;


        public ViewRewardsHolder(View v) {
            super(v);
            tvAmountValue = (AutofitTextView) v.findViewById(R.id.tv_amount_value);
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            cardViewMain = v.findViewById(R.id.card_view_main);
            llProcessing = v.findViewById(R.id.ll_processing);

            // This listener works before the first binding only in the sense that it reads the
            // tag, which is null until onBindViewHolder sets it.
            cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer taggedOffer = (FlyyUserOffer) view.getTag();
                    FlyyUtility.openScratchDialog(context, taggedOffer, data, FlyyAdapterRewards.this);
                }
            });

            // In a two-column grid the icon grows to 60dp, the amount text may reach 20 and gets a
            // 10dp top margin; any other span count uses a 40dp icon and a maximum of 14.
            if (FlyyUtility.SPAN_COUNT == 2) {
                int p = FlyyUtility.dpToPx(60);
                ivIcon.getLayoutParams().width = p;
                ivIcon.getLayoutParams().height = p;
                ivIcon.requestLayout();
                tvAmountValue.setMaxTextSize(20.0F);
                // The cast assumes the amount view's parent is a LinearLayout; the margin change
                // is applied on the next layout pass.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvAmountValue.getLayoutParams();
                lp.setMargins(0, FlyyUtility.dpToPx(10), 0, 0);
            } else {
                int p = FlyyUtility.dpToPx(40);
                ivIcon.getLayoutParams().width = p;
                ivIcon.getLayoutParams().height = p;
                ivIcon.requestLayout();
                tvAmountValue.setMaxTextSize(14.0F);
            }
        }
    }

    /**
     * Holder for an offer that can be scratched now; binding tints its two background images with
     * the secondary and main theme colours.
     */
    public class ScratchCardNowHolder extends RecyclerView.ViewHolder {

        public FlyySquareLinearLayout cardViewMain;
        public ImageView ivScBg;
        public ImageView ivScCenterBg;


        public ScratchCardNowHolder(View v) {
            super(v);
            ivScBg = (ImageView) v.findViewById(R.id.iv_sc_bg);
            ivScCenterBg = (ImageView) v.findViewById(R.id.iv_sc_center_bg);
            cardViewMain = v.findViewById(R.id.card_view_main);

            cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer taggedOffer = (FlyyUserOffer) view.getTag();
                    FlyyUtility.openScratchDialog(context, taggedOffer, data, FlyyAdapterRewards.this);
                }
            });
        }
    }

    /**
     * Holder for an offer that cannot be scratched yet; it adds a date view showing when the offer
     * becomes available.
     */
    public class ScratchCardLaterHolder extends RecyclerView.ViewHolder {
        public FlyySquareLinearLayout cardViewMain;
        public TextView tvDate;
        public ImageView ivScBg;
        public ImageView ivScCenterBg;

        public ScratchCardLaterHolder(View v) {
            super(v);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            cardViewMain = v.findViewById(R.id.card_view_main);
            ivScBg = (ImageView) v.findViewById(R.id.iv_sc_bg);
            ivScCenterBg = (ImageView) v.findViewById(R.id.iv_sc_center_bg);

            cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer taggedOffer = (FlyyUserOffer) view.getTag();
                    FlyyUtility.openScratchDialog(context, taggedOffer, data, FlyyAdapterRewards.this);
                }
            });
        }
    }

    /**
     * Holder for a scratched offer when showTheme is 2, adding title and date views to the plain
     * rewards card's fields.
     */
    public class ViewRewardsThemeHolder extends RecyclerView.ViewHolder {
        public FlyySquareLinearLayout cardViewMain;
        public AutofitTextView tvAmountValue, tvDate;
        public AutofitTextView tvTitle;
        public LinearLayout llProcessing;
        public ImageView ivIcon;

        public ViewRewardsThemeHolder(View v) {
            super(v);
            tvAmountValue = (AutofitTextView) v.findViewById(R.id.tv_amount_value);
            tvTitle = (AutofitTextView) v.findViewById(R.id.tv_title);
            tvDate = (AutofitTextView) v.findViewById(R.id.tv_date);
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            cardViewMain = (FlyySquareLinearLayout) v.findViewById(R.id.card_view_main);
            llProcessing = (LinearLayout) v.findViewById(R.id.ll_processing);

            cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer taggedOffer = (FlyyUserOffer) view.getTag();

                    FlyyUtility.openScratchDialog(context, taggedOffer, data, FlyyAdapterRewards.this);
                }
            });

            // Sizing follows the same two-column rule as ViewRewardsHolder, with the same cast on
            // the amount view's layout parameters.
            if (FlyyUtility.SPAN_COUNT == 2) {
                int p = FlyyUtility.dpToPx(60);
                ivIcon.getLayoutParams().width = p;
                ivIcon.getLayoutParams().height = p;
                ivIcon.requestLayout();
                tvAmountValue.setMaxTextSize(20.0F);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvAmountValue.getLayoutParams();
                lp.setMargins(0, FlyyUtility.dpToPx(10), 0, 0);
            } else {
                int p = FlyyUtility.dpToPx(40);
                ivIcon.getLayoutParams().width = p;
                ivIcon.getLayoutParams().height = p;
                ivIcon.requestLayout();
                tvAmountValue.setMaxTextSize(14.0F);
            }
        }
    }
}
