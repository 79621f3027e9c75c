/*
 * Callback that receives a UI event once it is done.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.FlyyUIEvent;

public interface FlyyUIEventsListener {
    public void onEventDone(FlyyUIEvent event);
}
