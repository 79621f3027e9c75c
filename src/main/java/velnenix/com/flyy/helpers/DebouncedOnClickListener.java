/*
 * Click listener base that forwards a click to onDebouncedClick only when the same view was not
 * clicked within minimumInterval milliseconds; a WeakHashMap keeps the last click time per view
 * without holding views alive.
 */
package velnenix.com.flyy.helpers;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedOnClickListener implements View.OnClickListener {

    private final long minimumInterval;
    private Map<View, Long> lastClickMap;

    public DebouncedOnClickListener(long minimumInterval) {
        this.minimumInterval = minimumInterval;
        this.lastClickMap = new WeakHashMap<>();
    }

    @Override public void onClick(View view) {
        Long previousClickTimestamp = lastClickMap.get(view);
        long currentTimestamp = SystemClock.uptimeMillis();

        // The time is stored even for suppressed clicks, so a burst keeps extending the quiet
        // period. With 1000 ms, clicks at 0, 600 and 1500 fire only at 0, and a gap exactly equal
        // to the interval is also suppressed.
        lastClickMap.put(view, currentTimestamp);
        if (previousClickTimestamp == null || Math.abs(currentTimestamp - previousClickTimestamp) > minimumInterval) {
            onDebouncedClick(view);
        }
    }

    public abstract void onDebouncedClick(View v);
}
