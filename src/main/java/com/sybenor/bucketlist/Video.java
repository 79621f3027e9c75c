/*
 * Shows one media item named by the launching Intent: when the "media" extra equals "1" (ignoring
 * case) the "media_url" extra is loaded as an image into the thumbnail view, and any other
 * non-null value streams it as a video with ExoPlayer. The activity registers itself as the
 * player's event listener but acts only on playback-state changes, using them to show the progress
 * bar while buffering. The player is built in loadVideo, which onCreate calls and onStart calls
 * again when the field is null, and it is released in onStop, so a player exists only between
 * start and stop. A single tap on the player view pauses or resumes playback.
 */
package com.sybenor.bucketlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class Video extends AppCompatActivity implements Player.EventListener {

    ImageView backButton, thumbnailView;
    private static final String TAG =Video.class.getSimpleName();
    /**
     * Null until loadVideo runs, and null again once onStop releases it, so every use outside the
     * tap handler checks for null first.
     */
    private SimpleExoPlayer player;
    PlayerView playerView;
    ProgressBar progressBar;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        context =this;
        thumbnailView= findViewById(R.id.imageView);
        playerView=findViewById(R.id.playerview);
        progressBar=findViewById(R.id.p_bar);
        backButton=findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check matters for image items, where no player is ever built, and after
                // onStop has released the player.
                if(player!=null)
                    player.setPlayWhenReady(false);
                finish();
            }
        });

        Intent intent = getIntent();
        String media_status = intent.getStringExtra("media");
        String media_url = intent.getStringExtra("media_url");
        Log.e(TAG, "onCreate: media_status "+media_status+" media url =="+media_url );
        // When the "media" extra is absent neither branch runs, so the views keep their layout
        // visibility and nothing is loaded.
        if(media_status!=null) {
            // "1" selects the image path; any other value, such as "2", takes the video branch
            // below.
            if (media_status.equalsIgnoreCase("1")) {
                thumbnailView.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                // The progress bar is hidden for images because no player will exist to report
                // buffering and hide it later.
                progressBar.setVisibility(View.GONE);
                MainApplication.loadImage(context,media_url,thumbnailView);
            } else {
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                // For video the progress bar keeps its layout visibility until the first state
                // callback shows or hides it.
                loadVideo(media_url);
            }
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * These listener callbacks are left empty on purpose.
     */
    @Override
    public void onLoadingChanged(boolean value) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Each call builds a fresh player and stores it in the field, so callers invoke it only while
     * no player exists: onCreate runs before any player is built, and onStart checks for null
     * first.
     */
    public void loadVideo(String videopath){
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "BucketList"));
        // The path is appended to a fixed base address, so the "media_url" extra carries a path on
        // that host, not a full URL.
        final ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse("https://images.media-host.example/"+videopath));
        player.prepare(videoSource);
        player.addListener(this);
        playerView.setPlayer(player);
        // Playback begins on its own as soon as enough is buffered; taps and the back handlers
        // flip this same flag.
        player.setPlayWhenReady(true);

        // single tap toggles play/pause
        playerView.setOnTouchListener(new View.OnTouchListener() {
            // The detector turns raw touches into tap, fling and long-press callbacks, and each
            // loadVideo call installs a new touch listener and detector on the view.
            private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    float diffY = e1.getX()-e2.getX();
                    float absDiffY = Math.abs(diffY);
                    int result = 0;
                    if(absDiffY>100) {
                        if(absDiffY<1000)
                            result=-1;
                        else if(absDiffY==1000) {
                            result=0;
                        }else {
                            result=1;
                        }
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // The tap handler reads the player field when the tap occurs, so it always
                    // acts on the player that exists at that moment.
                    super.onSingleTapUp(e);

                    // A tap only flips playWhenReady on the current player.
                    if(!player.getPlayWhenReady())
                        player.setPlayWhenReady(true);
                    else
                        player.setPlayWhenReady(false);

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes every touch, so the PlayerView's own onTouchEvent
                // handling is never reached and only the gestures above react.
                return true;
            }
        });

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering and ready change the UI; idle, ended and any other state leave the
        // progress bar as it was.
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;

            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String media_status = getIntent().getStringExtra("media");
        // The first onStart follows onCreate's loadVideo, so player is already set and nothing
        // happens; the player is rebuilt only when returning after onStop, and never for image
        // items or a missing extra.
        if(player==null && media_status!=null && !media_status.equalsIgnoreCase("1"))
            loadVideo(getIntent().getStringExtra("media_url"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released and cleared here; onStart builds a new one on return.
        if(player!=null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is paused before the activity closes, the same step the on-screen back button
        // takes.
        if(player!=null)
            player.setPlayWhenReady(false);
        finish();
    }
}
