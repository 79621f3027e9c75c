/*
 * RecyclerView adapter for raffle history entries. Each row shows the title, a month-and-year
 * label and a day-of-month number taken from the entry's "yyyy-MM-dd" date, plus either a live
 * badge or an arrow. Tapping a row reads the entry back from the view tag: live entries only show
 * a toast, others open FlyyRaffleHistoryDetailActivity with the id, title and the currency label
 * given to the constructor.
 */
package velnenix.com.flyy.views.raffle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;

public class AdapterRaffleHistoryFlyy extends RecyclerView.Adapter<AdapterRaffleHistoryFlyy.Holder> {
    public List<FlyyRaffleHistoryListData.HistoryData> historyDataList;
    public Context context;
    public String currencyLabel;

    public AdapterRaffleHistoryFlyy(Context context, List<FlyyRaffleHistoryListData.HistoryData> historyDataList, String currencyLabel) {
        this.context = context;
        this.historyDataList = historyDataList;
        this.currencyLabel = currencyLabel;
    }

    /**
     * Returns the two-digit day of month. The "yyyy-MM-dd" input is read as midnight UTC and
     * formatted in UTC, so the calendar date is kept. Input that does not match throws
     * ParseException.
     */
    public String convertToMonth(String inputTime) throws ParseException {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("dd", Locale.getDefault());
        originalFormat.setTimeZone(utcTimeZone);
        targetFormat.setTimeZone(utcTimeZone);

        Date date = originalFormat.parse(inputTime);
        String formattedDate = targetFormat.format(date);
        return formattedDate;
    }

    /**
     * Parses the same way as convertToMonth but outputs the short month name and four-digit year
     * in the device locale; using UTC on both sides keeps the month from shifting.
     */
    public String convertToNewFormat(String inputTime) throws ParseException {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        originalFormat.setTimeZone(utcTimeZone);
        targetFormat.setTimeZone(utcTimeZone);

        Date date = originalFormat.parse(inputTime);
        String formattedMonth = targetFormat.format(date);
        return formattedMonth;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        FlyyRaffleHistoryListData.HistoryData item = historyDataList.get(position);

        holder.tvTitle.setText(String.valueOf(item.getTitle()));
        // Both conversions parse the same string, so they fail together; a parse error only logs
        // and leaves the two texts as they were.
        try {
            holder.tvMonth.setText(convertToNewFormat(item.getLdDate()));
            holder.tvDate.setText(convertToMonth(item.getLdDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's state.
        if (item.isLive()) {
            holder.llLive.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.llLive.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // The item is stored as the tag so the click handler uses the entry bound at click time,
        // not one captured for a recycled position.
        holder.llHistory.setTag(item);
        holder.llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyRaffleHistoryListData.HistoryData item = (FlyyRaffleHistoryListData.HistoryData) v.getTag();
                if (item.isLive())
                    FlyyUtility.showToast(context, "Result yet to be announced");
                else {
                    Intent intent = new Intent(context, FlyyRaffleHistoryDetailActivity.class);
                    intent.putExtra("raffle_id", item.getId());
                    intent.putExtra("raffle_title", item.getTitle());
                    intent.putExtra("currency_label", currencyLabel);
                    context.startActivity(intent);
                }
            }
        });

        // The separate date-time line is hidden on every row.
        holder.tvDateTime.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_flyy_history_list, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return historyDataList != null ? historyDataList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public LinearLayout llHistory;
        public TextView tvMonth;
        public TextView tvDate;
        public TextView tvTitle;
        public View divider;
        public TextView tvDateTime;
        public LinearLayout llLive;
        public ImageView arrow;

        public Holder(@NonNull View itemView) {
            super(itemView);
            llHistory = itemView.findViewById(R.id.llHistory);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.divider);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            llLive = itemView.findViewById(R.id.ll_live);
            arrow = itemView.findViewById(R.id.arrow);

            // The month label's background gets the theme colour once, when the holder is created.
            FlyyUtility.changeBackgroundThemeColor(tvMonth);
        }
    }
}
