package com.sybenor.bucketlist.base.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A heart toggle: a click flips it between liked and not liked, shows the matching heart and tells
 * the OnLikeListener; each click plays a short pop, after which the animation-end listener runs.
 */
public class LikeButton extends AppCompatImageView implements View.OnClickListener {
    private final Icon icon = Utils.defaultIcons().get(0);
    private boolean liked;
    private OnLikeListener likeListener;
    private Runnable animationEndListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(icon.unselectedResId);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.onLiked();
            } else {
                likeListener.onUnliked();
            }
        }
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(() -> {
            if (animationEndListener != null) {
                animationEndListener.run();
            }
        });
    }

    /** Sets the state and its heart without telling the listener. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? icon.selectedResId : icon.unselectedResId);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(Runnable animationEndListener) {
        this.animationEndListener = animationEndListener;
    }
}
