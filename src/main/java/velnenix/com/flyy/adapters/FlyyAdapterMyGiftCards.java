/*
 * Lists the gift cards the user has already bought. Each row shows the creation date, reformatted
 * when it parses, along with the reference number, the amount as reward text, the tokens, the
 * product name and image, and the recipient's name and email. Both date formatters are created
 * once and reused for every row.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyMyGiftCardData;

public class FlyyAdapterMyGiftCards extends RecyclerView.Adapter<FlyyAdapterMyGiftCards.Holder> {

    public Context context;
    public List<FlyyMyGiftCardData> giftCardDataList;
    /**
     * DateFormat.parse(String) reads only from the start of the text and ignores anything left
     * over. A created-at value with extra text after the date part still parses.
     */
    public SimpleDateFormat sdfInput;
    /**
     * Output is the day, a short month name and the year. Month names come from Locale.US, so they
     * stay in English whatever the device language.
     */
    public SimpleDateFormat sdfOutput;

    public FlyyAdapterMyGiftCards(Context context, List<FlyyMyGiftCardData> giftCardDataList) {
        this.context = context;
        this.giftCardDataList = giftCardDataList;
        sdfInput = new SimpleDateFormat("yyy-MM-dd", Locale.US);
        sdfOutput = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flyy_my_gift_card, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyMyGiftCardData giftCardData = giftCardDataList.get(position);
        try {
            Date date = sdfInput.parse(giftCardData.getCreatedAt());
            holder.date.setText(sdfOutput.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.date.setText(giftCardData.getCreatedAt());
        }
        holder.refNumber.setText(giftCardData.getRefNumber());
        // The amount arrives as a string and must hold a plain integer. Integer.parseInt throws
        // NumberFormatException for anything else, which would fail this bind.
        holder.amount.setText(FlyyUtility.setActiveRewardText(context,
                Integer.parseInt(giftCardData.getAmount()), null, false));
        // Tokens are shown as the raw string, without any currency formatting.
        holder.tokens.setText(giftCardData.getTokens());
        holder.name.setText(giftCardData.getPrName());
        holder.userName.setText(giftCardData.getName());
        holder.userEmail.setText(giftCardData.getEmail());
        FlyyUtility.setGlide(context, giftCardData.getPrImage(), holder.image);
    }

    @Override
    public int getItemCount() {
        return giftCardDataList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView date;
        public TextView refNumber;
        public TextView amount;
        public TextView tokens;
        public TextView userName;
        public TextView userEmail;
        public ImageView image;
        public TextView name;

        /**
         * The view lookups happen once per holder, so bind only sets text and images.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_date);
            refNumber = itemView.findViewById(R.id.tv_ref_number);
            amount = itemView.findViewById(R.id.tv_amount);
            tokens = itemView.findViewById(R.id.tokens);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            userName = itemView.findViewById(R.id.tv_user_name_flyy);
            userEmail = itemView.findViewById(R.id.tv_user_email);
        }
    }
}
