// Stand-in for com.jackpocket:scratchoff (not served): the members the rewards module calls.
package com.jackpocket.scratchoff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user scratch a cover view off the view behind it: touches mark cells of a grid over the
 * cover; once the marked share reaches the threshold the cover is removed and the callback runs
 * (once).
 */
public class ScratchoffController {
    private static final int GRID = 10;

    private final float touchRadius;
    private double thresholdPercent = 0.5d;
    private Runnable completionCallback;
    private boolean[][] scratched = new boolean[GRID][GRID];
    private boolean completed;

    public ScratchoffController(Context context) {
        touchRadius = 24 * context.getResources().getDisplayMetrics().density;
    }

    public ScratchoffController setThresholdPercent(double thresholdPercent) {
        this.thresholdPercent = thresholdPercent;
        return this;
    }

    public ScratchoffController setCompletionCallback(Runnable completionCallback) {
        this.completionCallback = completionCallback;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public ScratchoffController attach(View cover, View behind) {
        completed = false;
        scratched = new boolean[GRID][GRID];
        behind.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
        cover.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                mark(v, event.getX(), event.getY());
                if (!completed && getScratchedPercent() >= thresholdPercent) {
                    completed = true;
                    v.setVisibility(View.GONE);
                    if (completionCallback != null) {
                        completionCallback.run();
                    }
                }
            }
            return true;
        });
        return this;
    }

    private void mark(View view, float x, float y) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        float cellW = (float) view.getWidth() / GRID;
        float cellH = (float) view.getHeight() / GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                float cx = (i + 0.5f) * cellW;
                float cy = (j + 0.5f) * cellH;
                if (Math.hypot(cx - x, cy - y) <= touchRadius + Math.max(cellW, cellH) / 2) {
                    scratched[i][j] = true;
                }
            }
        }
    }

    public double getScratchedPercent() {
        int count = 0;
        for (boolean[] column : scratched) {
            for (boolean cell : column) {
                if (cell) {
                    count++;
                }
            }
        }
        return (double) count / (GRID * GRID);
    }
}
