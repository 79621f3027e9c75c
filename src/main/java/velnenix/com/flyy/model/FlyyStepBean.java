package velnenix.com.flyy.model;

import android.graphics.drawable.Drawable;

/** One step of a check-in strip: its label, its state and its reward icon. */
public class FlyyStepBean {
    public static final int STEP_UNDO = -1;
    public static final int STEP_CURRENT = 0;
    public static final int STEP_COMPLETED = 1;

    private final String name;
    private final int state;
    private final Drawable icon;

    public FlyyStepBean(String name, int state, Drawable icon) {
        this.name = name;
        this.state = state;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public Drawable getIcon() {
        return icon;
    }
}
