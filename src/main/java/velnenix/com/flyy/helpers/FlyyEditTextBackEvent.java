/*
 * An EditText that reports a back-key release to a registered listener, along with its current
 * text, before the input method handles the key.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class FlyyEditTextBackEvent extends AppCompatEditText {
    private FlyyEditTextImeBackListener mOnImeBack;

    public FlyyEditTextBackEvent(Context context) {
        super(context);
    }

    public FlyyEditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyyEditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is matched, so the listener runs once per press, and only when one is
        // set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) mOnImeBack.onImeBack(this, this.getText().toString());
        }
        // The event then continues through normal dispatch, and that result is returned.
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(FlyyEditTextImeBackListener listener) {
        mOnImeBack = listener;
    }
}
