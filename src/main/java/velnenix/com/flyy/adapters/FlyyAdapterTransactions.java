/*
 * Shows a wallet's transaction history as a RecyclerView list of two row kinds: transaction rows
 * and a loading spinner row. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills transaction rows. Each row gets a title, a
 * reference-style description, a signed and coloured amount and a relative time. Rows that carry
 * gift card data open a debounced dialog with the card's details when tapped. The first such row
 * bound while showLastBoughtGiftCardPopup is set opens that dialog by itself, once.
 */
package velnenix.com.flyy.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyGetTimeAgo;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyMyGiftCardData;
import velnenix.com.flyy.model.FlyyTransaction;
import velnenix.com.flyy.model.FlyyWalletData;

public class FlyyAdapterTransactions extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<FlyyTransaction> dataList;
    /**
     * Total number of transactions on the server side. getItemViewType compares it with
     * dataList.size() to decide whether the last position is drawn as a spinner.
     */
    public int totalCount;
    /**
     * The two view type values only need to differ from each other, because getItemViewType and
     * onCreateViewHolder compare against these same fields.
     */
    public int VIEW_TYPE_WALLET_DATA = 33;
    public int VIEW_TYPE_PROGRESS_BAR = 34;
    /**
     * Read and cleared in onBindViewHolder, so at most one dialog is opened automatically for each
     * time the flag is set.
     */
    public boolean showLastBoughtGiftCardPopup;
    /**
     * May be null. It is used only for the reward type and icon of the gift card dialog's token
     * count, and empty strings are passed when it is missing.
     */
    public FlyyWalletData walletData;

    public FlyyAdapterTransactions(Context context, List<FlyyTransaction> dataList, int totalCount, boolean showLastBoughtGiftCardPopup, FlyyWalletData walletData) {
        this.context = context;
        this.dataList = dataList;
        this.totalCount = totalCount;
        this.showLastBoughtGiftCardPopup = showLastBoughtGiftCardPopup;
        this.walletData = walletData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_WALLET_DATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_flyy, parent, false);
            return new DataHolder(view);
        } else if (viewType == VIEW_TYPE_PROGRESS_BAR) {
            View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_primary_flyy, parent, false);
            return new ProgressBarHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is checked again here, so a holder made for the spinner row is never cast to
        // DataHolder.
        if (getItemViewType(position) == VIEW_TYPE_WALLET_DATA) {
            DataHolder dataHolder = (DataHolder) holder;
            FlyyTransaction transaction = dataList.get(position);
            if (transaction != null) {
                // A missing or empty message falls back to the credit type as the title.
                if (transaction.getMessage() != null && transaction.getMessage().length() > 0) {
                    dataHolder.tvTitle.setText(transaction.getMessage());
                } else {
                    dataHolder.tvTitle.setText(transaction.getCreditType());
                }
                // Description priority is the reference prefixed with "#", then a credit type that
                // already contains "#", then "#" plus the transaction id. A gift card further down
                // overrides all three.
                if (transaction.getReference() != null && transaction.getReference().length() > 0) {
                    dataHolder.tvDescription.setText("#" + transaction.getReference());
                } else if (transaction.getCreditType() != null && transaction.getCreditType().contains("#")) {
                    dataHolder.tvDescription.setText(transaction.getCreditType());
                } else {
                    dataHolder.tvDescription.setText("#" + transaction.getId());
                }
                // Earned entries get "+ " and the plus colour. All other entries get "- " and the
                // minus colour, with the value formatted by its prize type.
                if (transaction.isEarned()) {
                    dataHolder.tvAmount.setTextColor(context.getResources().getColor(R.color.wallet_plus_points_flyy));
                    dataHolder.tvAmount.setText("+ " + FlyyUtility.setRewardText(transaction.getValue(), transaction.getPrizeType()));
                } else {
                    dataHolder.tvAmount.setText("- " + FlyyUtility.setRewardText(transaction.getValue(), transaction.getPrizeType()));
                    dataHolder.tvAmount.setTextColor(context.getResources().getColor(R.color.wallet_minus_points_flyy));
                }
                if (transaction.getGiftCardData() != null) {
                    dataHolder.tvDescription.setText("#" + transaction.getGiftCardData().getRefNumber());
                    // The gift card is stored on the row view, so the click handler reads whatever
                    // card is bound at click time rather than a captured one.
                    dataHolder.itemView.setTag(transaction.getGiftCardData());
                    // The 1000 passed here is the debounce interval, which stops repeated taps
                    // from stacking several dialogs.
                    dataHolder.itemView.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
                        @Override
                        public void onDebouncedClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            View dialogView = LayoutInflater.from(context).inflate(R.layout.item_flyy_my_gift_card, null, false);
                            builder.setView(dialogView);

                            TextView date = dialogView.findViewById(R.id.tv_date);
                            TextView refNumber = dialogView.findViewById(R.id.tv_ref_number);
                            TextView amount = dialogView.findViewById(R.id.tv_amount);
                            TextView tokens = dialogView.findViewById(R.id.tokens);
                            TextView prName = dialogView.findViewById(R.id.name);
                            ImageView imageView = dialogView.findViewById(R.id.image);
                            TextView userName = dialogView.findViewById(R.id.tv_user_name_flyy);
                            TextView userEmail = dialogView.findViewById(R.id.tv_user_email);
                            ImageView iv_currency = dialogView.findViewById(R.id.iv_currency);
                            DateFormat orignalFormat = new SimpleDateFormat("yyy-MM-dd", Locale.US);
                            DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            // Read back from the tag set during binding. The cast holds because
                            // only gift card rows get a click listener.
                            FlyyMyGiftCardData girCard = (FlyyMyGiftCardData) v.getTag();
                            try {
                                // Converts the creation date from the year-month-day form to day,
                                // short month name and year. If parsing fails, the raw string is
                                // shown unchanged.
                                date.setText(targetFormat.format(orignalFormat.parse(girCard.getCreatedAt())));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                date.setText(girCard.getCreatedAt());
                            }
                            refNumber.setText("#" + girCard.getRefNumber());
                            amount.setText("₹" + girCard.getAmount());
                            // The token string must parse as an integer, otherwise parseInt throws
                            // while the dialog is being built.
                            tokens.setText(FlyyUtility.setRewardTextWithIcon(context, Integer.parseInt(girCard.getTokens()), walletData != null ? walletData.getRewardType() : "", walletData != null ? walletData.getRewardIcon() : "", iv_currency));
                            prName.setText(girCard.getPrName());
                            userName.setText(girCard.getName());
                            userEmail.setText(girCard.getEmail());
                            if (girCard.getPrImage() != null && girCard.getPrImage().length() > 0) {
                                FlyyUtility.setGlide(context, girCard.getPrImage(), imageView);
                            } else {
                                // Without a product image a tinted vector is shown instead. This
                                // cast requires the adapter's context to be an Activity.
                                FlyyUtility.setVectorColor((Activity) context, imageView);
                            }

                            Dialog dialog = builder.create();
                            dialog.show();
                            // The window background is cleared after show(), so the dialog's own
                            // layout background is the only one visible.
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                        }
                    });
                    // performClick runs the listener set just above. Clearing the flag afterwards
                    // stops later binds of this or any other gift card row from reopening the
                    // dialog.
                    if (this.showLastBoughtGiftCardPopup) {
                        dataHolder.itemView.performClick();
                        this.showLastBoughtGiftCardPopup = false;
                    }
                } else {
                    // Recycled holders may still carry a previous gift card's tag and listener, so
                    // both are cleared for plain transactions.
                    dataHolder.itemView.setTag(null);
                    dataHolder.itemView.setOnClickListener(null);
                }

                try {
                    // Expects an ISO-style timestamp with milliseconds and a numeric zone offset.
                    // A parse failure shows a fixed "some time ago" text.
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).parse(transaction.getCreatedAt());
                    dataHolder.tvDate.setText(FlyyGetTimeAgo.getDateTimeString(date.getTime(), this.context));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dataHolder.tvDate.setText("some time ago");
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with totalCount 25 and 10 loaded entries, position 9 becomes the spinner row.
        // Once all 25 are loaded, every row is a transaction.
        if (position == dataList.size() - 1 && dataList.size() < totalCount) {
            return VIEW_TYPE_PROGRESS_BAR;
        }
        return VIEW_TYPE_WALLET_DATA;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvAmount, tvDescription, tvDate;

        public DataHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAmount = view.findViewById(R.id.tv_amount);
            tvDescription = view.findViewById(R.id.tv_description);
            tvDate = view.findViewById(R.id.tv_date);
        }
    }

    public class ProgressBarHolder extends RecyclerView.ViewHolder {

        public ProgressBarHolder(@NonNull View view) {
            super(view);
            // The ProgressBar is looked up but not stored, so the holder only exists to give the
            // spinner row a distinct view type.
            ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
