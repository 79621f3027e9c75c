/*
 * Callback with no arguments, signalling that a task has completed.
 */
package velnenix.com.flyy.helpers;

public interface OnFlyyTaskComplete {

    public void onComplete();
}
