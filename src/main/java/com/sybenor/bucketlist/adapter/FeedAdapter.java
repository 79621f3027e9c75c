/*
 * Binds each Bucket2 to a custom_feed page. It shows the texts, the author avatar, the like state
 * and count, the comment count, and the picture when the media type is 0; for any other media type
 * the picture is cleared and playback is left to the fragment. Taps go three ways: the comment
 * count goes to fragment.openComments, the options go to the listener, and the add button starts
 * AddToWishActivity with the bucket's extras. A payload overload refreshes only the comment count.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.abdularis.civ.AvatarImageView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.activity.AddToWishActivity;
import com.sybenor.bucketlist.fragment.Home_Fragment;
import com.sybenor.bucketlist.model.Bucket2;

import java.util.List;

/**
 * The older feed: one full-screen post a page (layout custom_feed). It shows the bucket, its
 * author, the picture, likes and comments; the feed fragment plays videos into the page's player.
 * Comments open through the fragment, the options through the listener, and the add button
 * offers the bucket to the user's wish list (AddToWishActivity).
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.Holder> {
    /** The player of the page on screen, if the adapter's page made one. */
    public static SimpleExoPlayer player;
    private final Home_Fragment fragment;
    private final Context context;
    private final List<Bucket2> buckets;
    private final OnBucketClickListener listener;

    /**
     * pager is accepted but not stored.
     */
    public FeedAdapter(Home_Fragment fragment, ViewPager pager, Context context, List<Bucket2> buckets, OnBucketClickListener listener) {
        this.fragment = fragment;
        this.context = context;
        this.buckets = buckets;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Bucket2 bucket = buckets.get(position);
        holder.title.setText(bucket.getBucketTitle());
        // The full name is preferred. When it is null, the added user's name is shown instead.
        holder.author.setText(bucket.getFullName() != null ? bucket.getFullName() : bucket.getAddedUserName());
        // The avatar's text is the displayed author name. State 1 is used when the avatar URL is
        // null or empty, and 2 otherwise.
        holder.avatar.setText(holder.author.getText().toString());
        holder.avatar.setState(bucket.getAvatarUrl() == null || bucket.getAvatarUrl().isEmpty() ? 1 : 2);
        MainApplication.loadImage(context, bucket.getAvatarUrl(), holder.avatar);
        holder.postText.setText(bucket.getPostText());
        holder.likeCount.setText(bucket.getLikeCount());
        // The like count is a String. A count of exactly "0" is hidden with INVISIBLE, which keeps
        // its space in the layout.
        holder.likeCount.setVisibility("0".equals(bucket.getLikeCount()) ? View.INVISIBLE : View.VISIBLE);
        // Only a like status of 1 shows as liked.
        holder.like.setChecked(bucket.getLikeStatus() == 1);
        holder.commentCount.setText(bucket.getCommentCount() + " Comments");
        // Any non-zero media type clears the image, so a recycled page does not keep an earlier
        // post's picture.
        if (bucket.getMediaType() == 0) {
            MainApplication.loadImage(context, bucket.getImageUrl(), holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        // The position is read at tap time so it stays right after items move. It is NO_POSITION,
        // which is -1, if the page was removed.
        holder.commentCount.setOnClickListener(v -> fragment.openComments(holder.getBindingAdapterPosition()));
        // Passes the bucket captured at bind time.
        holder.options.setOnClickListener(v -> listener.onBucketClick(bucket));
        // Passes the bucket's title, id, image URL and creator id as extras.
        holder.add.setOnClickListener(v -> context.startActivity(new Intent(context, AddToWishActivity.class)
                .putExtra("feed_name", bucket.getBucketTitle())
                .putExtra("bucket_id", bucket.getBucketId())
                .putExtra("bucket_image", bucket.getImageUrl())
                .putExtra("created_by", bucket.getAddedUserId())));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // A String first payload is taken as the new comment count. For example, "5" shows "5
        // Comments" and leaves the rest of the page as it was. Any other payload list does a full
        // bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof String) {
            holder.commentCount.setText(payloads.get(0) + " Comments");
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    /** Told which post's options were asked for. */
    public interface OnBucketClickListener {
        void onBucketClick(Bucket2 bucket);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, author, postText, likeCount, commentCount;
        final AvatarImageView avatar;
        final ImageView image, options, add;
        final ShineButton like;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.feed_bucket_title);
            author = view.findViewById(R.id.feed_user_name);
            postText = view.findViewById(R.id.feed_post_text);
            likeCount = view.findViewById(R.id.textView_feed_likeCount);
            commentCount = view.findViewById(R.id.feed_comment_count);
            avatar = view.findViewById(R.id.feed_user_image);
            image = view.findViewById(R.id.imageView_feed_bucket);
            options = view.findViewById(R.id.feed_options);
            add = view.findViewById(R.id.addExistingBucketImg);
            like = view.findViewById(R.id.like_image);
        }
    }
}
