/*
 * A LinearLayout kept square by measuring itself, and its children, with the width spec given as
 * the height spec too.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FlyySquareLinearLayout extends LinearLayout {

    public FlyySquareLinearLayout(Context context) {
        super(context);
    }

    public FlyySquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyySquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlyySquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is dropped. An exact 200px width gives a 200px height, and
        // children are laid out inside that square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
