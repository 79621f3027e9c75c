/*
 * Lists offer events for a refer-and-earn screen, with one row per event showing its name, the
 * referrer reward and the referee reward. Each value is first turned into a string with
 * String.valueOf, so a null field becomes the text "null" and is shown as a single space. A reward
 * shows one formatted value when its max and min strings are equal, and "max-min" otherwise.
 */
package velnenix.com.flyy.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferEventsResponse;

public class FlyyAdaptorReferEarn extends RecyclerView.Adapter<FlyyAdaptorReferEarn.Holder>
{


    public Context context;
    /**
     * The backing list is held by reference, so the owner must notify the adapter after changing
     * it.
     */
    public List<FlyyOfferEventsResponse> offerEventsdata;


    public FlyyAdaptorReferEarn(Context context, List<FlyyOfferEventsResponse> offerEventsdata) {

        this.context = context;
        this.offerEventsdata = offerEventsdata;
    }

    public class Holder extends  RecyclerView.ViewHolder {

        public TextView name,reward_referrer, reward_referee;
        public  Holder(@NonNull View view){
            super(view);

            name = view.findViewById(R.id.name_data);
            reward_referrer = view.findViewById(R.id.reward_refferrer);
            reward_referee = view.findViewById(R.id.reward_refferee);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_flyy_refer_earn_recyclerview, parent, false);
        return new Holder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // String.valueOf on a null object gives "null". The checks below rely on that text to
        // detect missing values.
        String name = String.valueOf(offerEventsdata.get(position).getName());
        String referrer_max = String.valueOf(offerEventsdata.get(position).getMaxRewardReferrer());
        String referrer_min = String.valueOf(offerEventsdata.get(position).getMinRewardReferrer());
        String referee_max = String.valueOf(offerEventsdata.get(position).getMaxRewardReferee());
        String referee_min = String.valueOf(offerEventsdata.get(position).getMinRewardReferee());

        if(name.equals("null"))
        {
           holder.name.setText(" ");
        }
        else
        {
            holder.name.setText(name);
        }

        // Blank only when both bounds are missing. Example: max 100 and min 100 gives one
        // formatted 100, while max 100 and min 50 gives formatted 100, then "-", then formatted
        // 50, with max first.
        if(referrer_max.equals("null") && referrer_min.equals("null"))
        {
            holder.reward_referrer.setText(" ");
        }
        else if(referrer_max.equals(referrer_min))
        {
            holder.reward_referrer.setText(FlyyUtility.formatCurrency(offerEventsdata.get(position).getMaxRewardReferrer()));
        }
        else
        {
            holder.reward_referrer.setText(String.valueOf(FlyyUtility.formatCurrency(offerEventsdata.get(position).getMaxRewardReferrer())+ "-"+ FlyyUtility.formatCurrency(offerEventsdata.get(position).getMinRewardReferrer())));
        }


        // Same rule as the referrer column, applied to the referee's max and min rewards.
        if(referee_max.equals("null") && referee_min.equals("null"))
        {
           holder.reward_referee.setText(" ");
        }
        else if(referee_max.equals(referee_min))
        {
            holder.reward_referee.setText(FlyyUtility.formatCurrency(offerEventsdata.get(position).getMaxRewardReferee()));
        }
        else
        {
            holder.reward_referee.setText(String.valueOf(FlyyUtility.formatCurrency(offerEventsdata.get(position).getMaxRewardReferee())+ "-"+ FlyyUtility.formatCurrency(offerEventsdata.get(position).getMinRewardReferee())));
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return offerEventsdata.size();
    }

}
