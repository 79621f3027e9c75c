/*
 * Callback for a scratch action, passing an integer type code.
 */
package velnenix.com.flyy.helpers;

public interface FlyyScratchCardListener {
    void onScratched(int type);
}
