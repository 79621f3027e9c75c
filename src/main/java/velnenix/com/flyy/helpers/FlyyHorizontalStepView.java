/*
 * Draws a single-row progress strip from a list of step beans and reports taps on it. onMeasure
 * fixes a height made of three bands: reward icons, indicator icons and labels. onDraw splits the
 * width into equal cells, joins neighbouring indicators with coloured segments, draws each step's
 * icons and label, and records each indicator's rect. onTouchEvent looks up those recorded rects
 * to tell the listener which step was tapped. completingPosition divides finished steps from the
 * rest for segment colours, indicator icons and text colours, and every setter returns the view so
 * calls can be chained.
 */
package velnenix.com.flyy.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.model.FlyyStepBean;

/**
 * A row of check-in steps joined by a line: done steps show the complete icon, the current one the
 * attention icon, later ones the default icon; each step's label is drawn under it and a step's
 * reward icon above it. Taps on a step reach the click listener.
 */
public class FlyyHorizontalStepView extends View {

    /**
     * Replaced as a whole by setStepViewTexts, which turns null into an empty list. The list is
     * held by reference, so later changes the caller makes to it show up on the next draw.
     */
    private List<FlyyStepBean> steps = new ArrayList<>();
    /**
     * Steps whose index is below this value count as completed. The same test colours segment i,
     * which runs from step i to step i+1. The default of 0 leaves every step uncompleted.
     */
    private int completingPosition;
    private int completedLineColor = Color.GRAY;
    private int unCompletedLineColor = Color.LTGRAY;
    private int completedTextColor = Color.BLACK;
    private int unCompletedTextColor = Color.GRAY;
    private Drawable completeIcon, defaultIcon, attentionIcon;
    private FlyyHorizontalStepsViewClickListener clickListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> stepRects = new ArrayList<>();

    public FlyyHorizontalStepView(Context context) {
        this(context, null);
    }

    public FlyyHorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line thickness is fixed once at 2dp; onDraw only changes the paint's colour for each
        // segment.
        linePaint.setStrokeWidth(dp(2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is set here because onMeasure reads it to work out the height, so it must be in
        // place before the first measure.
        setTextSize(12);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public FlyyHorizontalStepView setCompletingPosition(int position) {
        completingPosition = position;
        invalidate();
        return this;
    }

    public FlyyHorizontalStepView setStepViewTexts(List<FlyyStepBean> steps) {
        // A null list becomes empty, so onDraw meets a count of zero and returns without drawing.
        this.steps = steps != null ? steps : new ArrayList<>();
        requestLayout();
        invalidate();
        return this;
    }

    public FlyyHorizontalStepView setTextSize(int sp) {
        // The size is converted from sp to pixels, so labels follow the user's font scale.
        // onMeasure and onDraw both read this pixel value.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    /**
     * The colour and icon setters below do not call invalidate, except the one for the attention
     * icon. Set them before the first draw, or redraw after changing them.
     */
    public FlyyHorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    public void setOnStepsViewClickListener(FlyyHorizontalStepsViewClickListener listener) {
        clickListener = listener;
    }

    public int getCompletingPosition() {
        return completingPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is two 24dp icon rows, two 8dp gaps and two text heights. At density 2 with
        // 12sp text and a font scale of 1, that is 96 + 32 + 48 = 176px.
        int height = (int) (dp(24) * 2 + dp(8) * 2 + textPaint.getTextSize() * 2);
        // The width is whatever the parent spec allows. The height is the computed value, limited
        // by the height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rects are rebuilt on every draw so that taps match the latest layout. Before the
        // first draw the list is empty, and no tap is reported.
        stepRects.clear();
        int count = steps.size();
        if (count == 0) {
            return;
        }
        // Each step gets an equal cell. For example, a width of 1000 with 4 steps gives cells of
        // 250, centred at 125, 375, 625 and 875.
        float cell = (float) getWidth() / count;
        int icon = (int) dp(24);
        // Reward icons sit at the top. Indicator icons sit one icon height plus 8dp lower, and the
        // line runs through their vertical centre.
        int rewardTop = 0;
        int iconTop = icon + (int) dp(8);
        float lineY = iconTop + icon / 2f;
        // There are count − 1 segments, each running from the right edge of icon i to the left
        // edge of icon i+1. With 250px cells and 48px icons, the first one runs from 149 to 351.
        for (int i = 0; i < count - 1; i++) {
            // With completingPosition 2, segments 0 and 1 take the completed colour and the rest
            // take the uncompleted colour.
            linePaint.setColor(i < completingPosition ? completedLineColor : unCompletedLineColor);
            canvas.drawLine(cell * i + cell / 2 + icon / 2f, lineY, cell * (i + 1) + cell / 2 - icon / 2f, lineY, linePaint);
        }
        for (int i = 0; i < count; i++) {
            FlyyStepBean step = steps.get(i);
            int centerX = (int) (cell * i + cell / 2);
            Rect rect = new Rect(centerX - icon / 2, iconTop, centerX + icon / 2, iconTop + icon);
            stepRects.add(rect);
            // An index below completingPosition overrides the bean's own state. Otherwise
            // STEP_CURRENT picks the attention icon and any other state picks the default icon. A
            // null drawable leaves the slot empty.
            Drawable drawable = i < completingPosition ? completeIcon
                    : (step.getState() == FlyyStepBean.STEP_CURRENT ? attentionIcon : defaultIcon);
            if (drawable != null) {
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }
            // getBeanList hands one reward drawable to several beans. Its bounds are set right
            // before each draw, so that single instance appears above every rewarded step.
            if (step.getIcon() != null) {
                step.getIcon().setBounds(centerX - icon / 2, rewardTop, centerX + icon / 2, rewardTop + icon);
                step.getIcon().draw(canvas);
            }
            textPaint.setColor(i < completingPosition ? completedTextColor : unCompletedTextColor);
            // The baseline sits one text size below the indicator's bottom plus 8dp. The text is
            // centred on the cell because textPaint uses CENTER alignment. A null name draws
            // nothing.
            canvas.drawText(step.getName() == null ? "" : step.getName(), centerX, iconTop + icon + dp(8) + textPaint.getTextSize(), textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touch handling is left to the default View behaviour.
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        // Only ACTION_UP picks a step, but every event is consumed. Returning true on ACTION_DOWN
        // is what makes the later up event arrive.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < stepRects.size(); i++) {
                Rect rect = stepRects.get(i);
                // The hit test uses only x, widened by one icon width on each side. With 48px
                // icons, a step centred at 125 takes taps from 53 to 197. Where widened areas
                // overlap, the lower index wins.
                if (event.getX() >= rect.left - rect.width() && event.getX() <= rect.right + rect.width()) {
                    clickListener.onStepClick(i, rect);
                    return true;
                }
            }
        }
        return true;
    }
}
