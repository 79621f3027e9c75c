/*
 * Lists past quiz tournaments. Each row shows a month-and-year label, a two-digit day, the title,
 * a start-to-end time range, and either a live badge or an arrow. Two helpers read the created_at
 * string with the same input pattern and differ only in their output pattern. Tapping a live row
 * shows its message as a toast; tapping any other row opens the history detail screen with the
 * tournament's id and title.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.views.quiz.FlyyHistroyDetailActivity;

public class AdapterQuizHistoryFlyy extends RecyclerView.Adapter<AdapterQuizHistoryFlyy.Holder> {

    public Context context;
    public List<FlyyHistoryListData.TournamentData> gameInfoDataList;

    public AdapterQuizHistoryFlyy(Context mContext, List<FlyyHistoryListData.TournamentData> _gameInfoDataList) {
        this.context = mContext;
        this.gameInfoDataList = _gameInfoDataList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.content_flyy_history_list, viewGroup, false);
        return new Holder(v);
    }

    /**
     * Returns only the two-digit day of the month; throws ParseException when the text does not
     * match the input pattern, and onBindViewHolder catches it.
     */
    public String convertToMonth(String input) throws ParseException {
        TimeZone inputTimeZone = TimeZone.getTimeZone("UTC");
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        // The output format keeps the device default zone and locale, so the day shown is that
        // instant's day in the device's zone, not necessarily the UTC day.
        DateFormat outputFormat = new SimpleDateFormat("dd", Locale.getDefault());
        inputFormat.setTimeZone(inputTimeZone);

        Date date = inputFormat.parse(input);
        String convertedDate = outputFormat.format(date);
        return convertedDate;
    }

    /**
     * Parses the same way as convertToMonth but prints the abbreviated month name and four-digit
     * year, in the device locale and zone.
     */
    public String convertToNewFormat(String input) throws ParseException {
        TimeZone inputTimeZone = TimeZone.getTimeZone("UTC");
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        inputFormat.setTimeZone(inputTimeZone);

        Date date = inputFormat.parse(input);
        String convertedDate = outputFormat.format(date);
        return convertedDate;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FlyyHistoryListData.TournamentData gameData = gameInfoDataList.get(position);
        holder.tvTitle.setText(String.valueOf(gameData.getTitle()));
        // If parsing fails, both labels are cleared and the rest of the row still binds.
        try {
            holder.tvMonth.setText(convertToNewFormat(gameData.getCreated_at()));
            holder.tvDate.setText(convertToMonth(gameData.getCreated_at()));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvMonth.setText("");
            holder.tvDate.setText("");
        }

        // Both branches set both views, so a recycled row never keeps the previous row's badge or
        // arrow.
        if (gameData.isLive()) {
            holder.llLive.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.llLive.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // The listener reads the tournament back from this tag to choose between the toast and the
        // detail screen.
        holder.llHistory.setTag(gameData);
        holder.llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyHistoryListData.TournamentData tournamentData = (FlyyHistoryListData.TournamentData) v.getTag();

                if (tournamentData.isLive()) {
                    FlyyUtility.showToast(context, tournamentData.getMessage());
                } else {
                    Intent intent = new Intent(context, FlyyHistroyDetailActivity.class);
                    intent.putExtra("game_id", tournamentData.getId());
                    intent.putExtra("game_title", tournamentData.getTitle());
                    context.startActivity(intent);
                }
            }
        });

        // Each time becomes 12-hour form; a time that fails to parse shows as empty, e.g. start
        // 14:05 with an unreadable end gives "02:05 PM - ".
        holder.tvDateTime.setText(String.format("%s - %s", convertTimeToAMPM(gameData.getStartTime()), convertTimeToAMPM(gameData.getEndTime())));
    }

    @Override
    public int getItemCount() {
        if (gameInfoDataList != null)
            return gameInfoDataList.size();
        else
            return 0;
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

        public Holder(View itemView) {
            super(itemView);

            llHistory = itemView.findViewById(R.id.llHistory);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.divider);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            llLive = itemView.findViewById(R.id.ll_live);
            arrow = itemView.findViewById(R.id.arrow);

            // The theme colour is applied once, when the holder is created, not on each bind.
            FlyyUtility.changeBackgroundThemeColor(tvMonth);
        }
    }

    /**
     * Parses a 24-hour HH:mm string and prints it as hh:mm with an AM/PM marker, e.g. 14:05
     * becomes 02:05 PM. Both formats use the device default locale, so the marker text follows it.
     * Returns an empty string when parsing fails.
     */
    public String convertTimeToAMPM(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date dateObj = sdf.parse(time);
            SimpleDateFormat printFormat = new SimpleDateFormat("hh:mm a");
            return printFormat.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
