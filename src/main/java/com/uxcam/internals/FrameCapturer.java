/*
 * Captures the current activity's screen into a reused ARGB bitmap and hands frames to
 * ScreenManager.frameQueue for encoding. captureFrame is the entry point. A non-timer call queues
 * a frame, taking a new capture only while fewer than 10 frames are pending. A timer call only
 * refreshes currentBitmap, unless capture is paused or skips are pending. captureScreen draws the
 * view hierarchy, paints excluded screens red, resets scroll state when the orientation changes,
 * and rotates landscape frames by 90 degrees. All state is static and shared between calls:
 * currentBitmap is both the drawing target and the last image, and frozen makes captureScreen
 * return it untouched.
 */
package com.uxcam.internals;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FrameCapturer {
    private static final String TAG = "cr";
    /**
     * Incremented on every non-timer call, even when no new screen is captured or nothing is
     * queued.
     */
    public static int frameCount;
    /**
     * Cleared only at the end of a timer call that does not throw; non-timer calls return before
     * reaching that line.
     */
    public static boolean capturing = false;
    public static Bitmap currentBitmap;
    public static Bitmap spareBitmap;
    /**
     * Starts at -1, which matches no Configuration orientation value, so the first unfrozen
     * capture always runs the scroll reset.
     */
    public static int lastOrientation = -1;
    public static boolean frozen = false;

    public static void captureFrame(boolean isTimerEvent) {
        try {
            int queueSize;
            if(!isTimerEvent) {
                queueSize = ScreenManager.frameQueue.size();
                // With 10 or more frames still waiting, no new screen is drawn; the else branch
                // queues a copy of the last bitmap instead, so the frame count still advances.
                if (queueSize < 10) {
                    frameCount++;
                    currentBitmap = captureScreen();
                    ScreenManager.reset();
                    Logger2.log(TAG);

                    if (currentBitmap != null) {
                        ScreenManager.frameQueue.addFrame(new FrameItem(currentBitmap, queueSize, frameCount));
                        Bitmap queuedBitmap = currentBitmap;
                        // The queue keeps the captured bitmap, and currentBitmap becomes a mutable
                        // copy, so the next captureScreen draws into the copy rather than into a
                        // bitmap still awaiting encoding.
                        currentBitmap = queuedBitmap.copy(queuedBitmap.getConfig(), true);
                    }
                    return;

                } else {
                    frameCount++;
                    if (currentBitmap != null) {
                        ScreenManager.frameQueue.addFrame(new FrameItem(currentBitmap, queueSize, frameCount));
                        Bitmap queuedBitmap = currentBitmap;
                        currentBitmap = queuedBitmap.copy(queuedBitmap.getConfig(), true);
                    }
                    return;
                }
            }

            // Timer calls refresh currentBitmap without queuing it; each pending skip consumes one
            // tick, e.g. pendingSkips of 2 skips the next two ticks.
            if(!ScreenManager.paused) {
                if (ScreenManager.pendingSkips == 0) {
                    currentBitmap = captureScreen();
                } else {
                    ScreenManager.pendingSkips--;
                    Logger2.log(TAG);
                }
            }

            capturing = false;
        } catch (Exception e) {
        }
    }

    private static Bitmap captureScreen() {

        Activity activity = (Activity) AppContext.activity();
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int orientation = resources.getConfiguration().orientation;
        boolean isLandscape = metrics.widthPixels > metrics.heightPixels;

        //reset scroll on orientation change
        if(!(lastOrientation == orientation)
                && !frozen) {
            lastOrientation = orientation;
            Logger2.log("scrolltest 2");
            Tuning.get().scrollTracker.send(10, 0, 0);
            ViewCapturer.scrollY = 0;
            ScreenManager.scrollOffset = 0;
        }

        // While frozen, the last bitmap is returned as-is and lastOrientation is left alone, so a
        // rotation during a freeze triggers the reset on the first capture after it.
        if(frozen) {
            return currentBitmap;
        }

        // Landscape swaps the axes before drawing: with screenWidth() 1080 and screenHeight()
        // 1920, the bitmap is 1920 wide and 1080 high, and the rotation below turns it back to
        // 1080 by 1920.
        int height = isLandscape ?
                ScreenManager.screenWidth() : ScreenManager.screenHeight();

        int width = isLandscape ?
                ScreenManager.screenHeight() : ScreenManager.screenWidth();

        if(currentBitmap == null) {
            currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        }


        // Only a height mismatch reallocates. In landscape, captureFrame stores the rotated result
        // (1920 high) back into currentBitmap, so the next landscape capture compares 1920 with
        // 1080 and allocates again.
        if(currentBitmap.getHeight() != height) {
            currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        try {
            ViewCapturer canvas = new ViewCapturer();
            Bitmap target = currentBitmap;

            ViewCapturer.prepare(activity);
            boolean excluded = ScreenManager.isBlocked() || RecordingFlags.screenHidden;
            // wasExcluded carries the previous frame's state, so the first frame after exclusion
            // ends is still painted red.
            boolean wasExcluded = ViewCapturer.excluded;
            ViewCapturer.excluded = excluded;
            ViewCapturer.setActivityName(activity.getClass().getSimpleName());
            Looper mainLooper = android.os.Looper.getMainLooper();
            Looper myLooper = Looper.myLooper();

            // excluded screens are drawn as a plain red frame
            if (wasExcluded || excluded) {
                Canvas c = new Canvas(target);
                c.drawColor(Color.RED);
            } else {
                ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content)
                        .getRootView();
                ViewCapturer.latch = new CountDownLatch(1);

                ViewCapturer.setFlag(false);


                if (AppContext.shouldHideRoot()) {
                    ViewCapturer.hideRoot(root);
                    Config.hasViewRoot = true;
                }

                List views = canvas.collect(activity);

                if (myLooper == mainLooper) {
                    // On the main thread the views are drawn synchronously into target.
                    canvas.drawViews(views, target);
                } else {
                    // Off the main thread, drawing is posted to the UI thread and awaited for at
                    // most 350 ms; on timeout a copy of whatever was drawn so far is used and the
                    // bitmap still being drawn on the UI thread is left behind.
                    final CountDownLatch latch = new CountDownLatch(1);
                    activity.runOnUiThread(new ViewCapturer.DrawViewsTask(canvas, views, target, latch));
                    if (!latch.await(350, TimeUnit.MILLISECONDS)) {
                        currentBitmap = target.copy(target.getConfig(), true);
                    }
                }

                if (Config.notifyOnCapture)
                    Notifier.onFrameCaptured();
            }

        } catch (Exception e) {
            // The method still continues below and returns whatever currentBitmap holds, partly
            // drawn or from an earlier frame.
            e.printStackTrace();
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
        }

        if(isLandscape) {
            Matrix matrix = new Matrix();
            // createBitmap with this matrix returns a new bitmap; the unrotated currentBitmap is
            // left unchanged.
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap
                    .createBitmap(currentBitmap, 0, 0,
                            currentBitmap.getWidth(),
                            currentBitmap.getHeight(), matrix, true);
            return rotatedBitmap;
        }
        return currentBitmap;
    }
}
