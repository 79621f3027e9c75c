/*
 * Shows quiz banner images that open their deep link when tapped. Binding loads the image and
 * stores the link in the image's tag. The click listener, created once per holder, reads that tag
 * and passes it to FlyyUtility.openDeeplinkWithWebView. So a tap always follows the link of the
 * banner last bound to that view.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyQuizBanner;

public class AdapterQuizBannersFlyy extends RecyclerView.Adapter<AdapterQuizBannersFlyy.Holder> {

    public Context context;
    public List<FlyyQuizBanner> bannerURLs;

    public AdapterQuizBannersFlyy(Context mContext, List<FlyyQuizBanner> _bannerURLs) {
        new ArrayList<>();
        this.context = mContext;
        this.bannerURLs = _bannerURLs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quiz_banners_flyy, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The tag must be set on every bind, because the holder's listener is created once and
        // reused across positions.
        FlyyUtility.setGlide(context, bannerURLs.get(position).getImage_url(), holder.ivBanner);
        holder.ivBanner.setTag(bannerURLs.get(position).getDeeplink());
    }

    @Override
    public int getItemCount() {
        return bannerURLs.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public ImageView ivBanner;

        public Holder(View itemView) {
            super(itemView);

            ivBanner = itemView.findViewById(R.id.ivBanner);
            ivBanner.setOnClickListener(new FlyyDebouncedOnClickListener(){

                @Override
                public void onDebouncedClick(View v) {
                    FlyyUtility.openDeeplinkWithWebView(v.getContext(), (String) v.getTag());
                }
            });
        }
    }
}
