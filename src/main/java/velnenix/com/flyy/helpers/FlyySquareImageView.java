/*
 * An image view that is always as tall as it is wide, because onMeasure passes the width spec for
 * both dimensions.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FlyySquareImageView extends AppCompatImageView {

    public FlyySquareImageView(Context context) {
        super(context);
    }

    public FlyySquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyySquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. For example, an exact 300px width spec measures the view
        // 300px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
