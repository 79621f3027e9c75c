// Stand-in for the otptextview library (not served by any registry): one code box; its state (error -1,
// inactive 0, active 1, success 2) shows as its colour.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ItemView extends TextView {

    public static final int ERROR = -1;
    public static final int INACTIVE = 0;
    public static final int ACTIVE = 1;
    public static final int SUCCESS = 2;

    private int viewState = INACTIVE;

    public ItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(20f);
        setViewState(INACTIVE);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        switch (state) {
            case ERROR: setBackgroundColor(Color.parseColor("#FFCDD2")); break;
            case ACTIVE: setBackgroundColor(Color.parseColor("#FFF9C4")); break;
            case SUCCESS: setBackgroundColor(Color.parseColor("#C8E6C9")); break;
            default: setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
    }
}
