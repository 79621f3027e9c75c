/*
 * Draws one confetti piece inside a size-by-size square starting at the canvas origin: a filled
 * square, an oval, or a Drawable scaled to its aspect ratio and centered vertically. The paint is
 * used directly by the square and circle, while the drawable variant copies only its color or its
 * alpha.
 */
package nl.dionsegijn.konfetti.models

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable

interface Shape {
    fun draw(canvas: Canvas, paint: Paint, size: Float)

    object Square : Shape {
        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            canvas.drawRect(0f, 0f, size, size, paint)
        }
    }

    object Circle : Shape {
        /**
         * One RectF is reused by every draw, so no new object is made per call.
         */
        private val bounds = RectF()
        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            bounds.set(0f, 0f, size, size)
            canvas.drawOval(bounds, paint)
        }
    }

    data class DrawableShape(
        val drawable: Drawable,
        val tint: Boolean
    ) : Shape {

        val aspectRatio: Float = when {
            // -1 means no intrinsic size; both missing gives ratio 1 (a full square), one missing
            // gives 0, so the drawable gets height 0.
            drawable.intrinsicHeight == -1 && drawable.intrinsicWidth == -1 -> 1f
            drawable.intrinsicHeight == -1 || drawable.intrinsicWidth == -1 -> 0f
            else -> drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        }

        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            when (tint) {
                // Tinting paints the drawable in the paint color; without it only the paint's
                // alpha is copied.
                true -> drawable.setColorFilter(paint.color, PorterDuff.Mode.SRC_IN)
                false -> drawable.alpha = paint.alpha
            }

            val height = (aspectRatio * size).toInt()
            // With size 40 and ratio 0.5, height is 20 and offset 10, so the bounds span 10 to 30
            // vertically.
            val offset = ((size - height) / 2).toInt()
            drawable.setBounds(0, offset, size.toInt(), offset + height)
            drawable.draw(canvas)
        }

    }
}
