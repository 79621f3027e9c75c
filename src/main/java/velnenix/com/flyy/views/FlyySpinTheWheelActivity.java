/*
 * Shows a prize wheel for one offer, fetched once in onCreate, and lets the user spin it. The
 * fetched FlyySpinWheel is the shared state: it fills the texts, gives WheelView its segments to
 * draw, and gives spin() the segment count and winning index that fix the stopping angle. The
 * button is enabled only by a successful reply for a wheel not yet spun, and spin() disables it at
 * once, so a spin can start only once per screen. When the animation ends the result shows and a
 * background work request records the reward.
 */
package velnenix.com.flyy.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyySpinWheel;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.workers.FlyyUserRewardsWorker;

/**
 * Spin the wheel: the wheel of an offer ("flyy_spin_wheel_id") turns to the segment the backend
 * picked; when it stops, the reward is claimed like a scratched card (FlyyUserRewardsWorker).
 */
public class FlyySpinTheWheelActivity extends FlyyBaseActivity {

    public Context context = this;
    private WheelView wheel;
    private TextView tvSpin, tvResult, tvDescription;
    /**
     * Null until a successful reply arrives; spin() checks it, and onSpinEnded() runs only after
     * that check passed.
     */
    private FlyySpinWheel spinWheel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_spin_the_wheel);
        int id = getIntent().getIntExtra("flyy_spin_wheel_id", 0);
        new FlyyUIEvent(id, "spin_the_wheel_screen_visited").sendCallback();

        ((TextView) findViewById(R.id.title)).setText("Spin the Wheel");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        wheel = findViewById(R.id.flyy_wheel);
        tvSpin = findViewById(R.id.tv_spin);
        tvResult = findViewById(R.id.tv_spin_result);
        tvDescription = findViewById(R.id.tv_spin_description);
        FlyyUtility.changeBackgroundThemeColor(tvSpin);
        // Disabled until the reply confirms a wheel that has not been spun, so a tap cannot spin
        // before data arrives.
        tvSpin.setEnabled(false);
        tvSpin.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                spin();
            }
        });

        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        apiInterface.fetchSpinWheel(id).enqueue(new Callback<FlyySpinWheel>() {
            @Override
            public void onResponse(Call<FlyySpinWheel> call, Response<FlyySpinWheel> response) {
                FlyySpinWheel body = response.body();
                // Retrofit gives a null body for non-2xx replies; that or success=false leaves the
                // button disabled and shows the server message or a fallback.
                if (body == null || !body.isSuccess()) {
                    tvDescription.setText(body != null ? body.getMessage() : "Something went wrong");
                    return;
                }
                spinWheel = body;
                ((TextView) findViewById(R.id.title)).setText(body.getTitle());
                tvDescription.setText(FlyyUtility.getHtmlString(body.getDescription()));
                wheel.setSegments(body.getSegments());
                // An already-spun wheel still draws its segments and shows the earlier reward, but
                // its button stays disabled.
                if (body.isSpun()) {
                    tvResult.setText(body.getRewardMessage());
                    tvSpin.setText("Already spun");
                } else {
                    tvSpin.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<FlyySpinWheel> call, Throwable t) {
                tvDescription.setText("No Internet Connection");
            }
        });
    }

    private void spin() {
        // Returns quietly before data arrives or for an empty segment list, which also keeps the
        // slice division below away from zero.
        if (spinWheel == null || spinWheel.getSegments() == null || spinWheel.getSegments().isEmpty()) {
            return;
        }
        tvSpin.setEnabled(false);
        float slice = 360f / spinWheel.getSegments().size();
        // The pointer is at the top: turn five times, then until the won slice's middle is under it.
        float target = 5 * 360f + (360f - (spinWheel.getWinIndex() * slice + slice / 2f));
        // Example with 8 segments and winIndex 2: slice is 45, the won slice's middle sits 112.5
        // degrees clockwise from the top in WheelView, so target is 1800 + 247.5 = 2047.5 and that
        // middle ends at 112.5 + 247.5 = 360, under the pointer. Rotation starts from 0, so the
        // result depends only on target.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheel, View.ROTATION, 0f, target);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        // The claim runs only after the animation finishes, so the result text appears when the
        // wheel stops.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSpinEnded();
            }
        });
        animator.start();
    }

    private void onSpinEnded() {
        // Text comes from the reply fetched before the spin; the server is not asked again.
        tvResult.setText(spinWheel.getRewardMessage());
        tvSpin.setText("Already spun");
        // The worker gets the tag "update_reward" and the reply's reference number as input; the
        // network constraint holds the request until the device is connected.
        Data data = new Data.Builder().putString("tag", "update_reward").putString("ref_num", spinWheel.getRefNum()).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        FlyyUtility.getWorkManager(context).enqueue(new OneTimeWorkRequest.Builder(FlyyUserRewardsWorker.class)
                .setConstraints(constraints).setInputData(data).build());
    }

    /** The wheel: one coloured slice per segment with its label. */
    public static class WheelView extends View {
        private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Never null: setSegments turns null into an empty list, so onDraw can size it without a
         * check.
         */
        private List<FlyySpinWheel.Segment> segments = new ArrayList<>();

        public WheelView(Context context, AttributeSet attrs) {
            super(context, attrs);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        public void setSegments(List<FlyySpinWheel.Segment> segments) {
            this.segments = segments != null ? segments : new ArrayList<>();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = segments.size();
            // Nothing to draw; this also keeps 360 from being divided by zero below.
            if (count == 0) {
                return;
            }
            // Uses the shorter side so the wheel is a centred circle in a non-square view; a
            // 300x500 view gives a 300 square from y=100 to y=400.
            float size = Math.min(getWidth(), getHeight());
            RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
            float slice = 360f / count;
            for (int i = 0; i < count; i++) {
                FlyySpinWheel.Segment segment = segments.get(i);
                int color;
                // An unparsable colour string makes parseColor throw; the slice then falls back to
                // alternating indigo and pink by index.
                try {
                    color = Color.parseColor(segment.getColor());
                } catch (Exception e) {
                    color = i % 2 == 0 ? Color.rgb(63, 81, 181) : Color.rgb(233, 30, 99);
                }
                slicePaint.setColor(color);
                // -90 puts slice 0 at the top, since drawArc measures clockwise from 3 o'clock;
                // spin() uses the same frame for winIndex.
                float start = -90f + i * slice;
                canvas.drawArc(oval, start, slice, true, slicePaint);
                double middle = Math.toRadians(start + slice / 2);
                // Labels sit 0.32 of the size from the centre, that is 0.64 of the radius, since
                // the radius is half the size.
                float radius = size * 0.32f;
                canvas.drawText(segment.getLabel() == null ? "" : segment.getLabel(),
                        oval.centerX() + (float) (radius * Math.cos(middle)),
                        oval.centerY() + (float) (radius * Math.sin(middle)), textPaint);
            }
        }
    }
}
