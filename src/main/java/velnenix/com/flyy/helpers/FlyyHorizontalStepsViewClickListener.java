package velnenix.com.flyy.helpers;

import android.graphics.Rect;

/** Hears a tap on a step of a FlyyHorizontalStepView: its index and where it is drawn. */
public interface FlyyHorizontalStepsViewClickListener {
    void onStepClick(int step, Rect stepRect);
}
