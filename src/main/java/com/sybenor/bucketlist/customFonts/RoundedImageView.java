/*
 * Image view that clips all of its drawing to a rounded rectangle the size of the view before
 * ImageView paints the image, using a fixed 15-pixel corner radius.
 */
package com.sybenor.bucketlist.customFonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    private Path path;
    private RectF bounds;
    private float cornerRadius=15;

    public RoundedImageView(Context context) {
        super(context);
        initPath();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }


    /**
     * Every constructor calls this, so path is never null by the time onDraw runs.
     */
    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The bounds are rebuilt from the current size on each draw, so a resized view still gets
        // corners at its real edges.
        bounds = new RectF(0,0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip has to be set before super.onDraw so the image is painted inside it.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }

}
