/*
 * Suppresses repeated clicks on the same view that come within a minimum interval (1000 ms by
 * default), tracking the time of each view's last click separately.
 */
package velnenix.com.flyy.helpers;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

abstract public class FlyyDebouncedOnClickListener implements View.OnClickListener {
    private final long minimumInterval;
    private Map<View, Long> lastClickMap;

    public FlyyDebouncedOnClickListener(long minimumInterval) {
        this.minimumInterval = minimumInterval;
        // Weak keys let entries disappear once their views are garbage collected.
        this.lastClickMap = new WeakHashMap<>();
    }

    public FlyyDebouncedOnClickListener() {
        this.minimumInterval = 1000;
        this.lastClickMap = new WeakHashMap<>();
    }

    abstract public void onDebouncedClick(View v);

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickMap.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();

        lastClickMap.put(clickedView, currentTimestamp);
        // Every click, even a suppressed one, restarts the window. With a 1000 ms interval, clicks
        // at 5000, 5600 and 6700 fire only at 5000 and 6700. A gap of exactly 1000 ms is
        // suppressed.
        if(previousClickTimestamp == null || Math.abs(currentTimestamp - previousClickTimestamp) > minimumInterval) {
            onDebouncedClick(clickedView);
        }        
    }
}
