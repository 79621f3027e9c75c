/*
 * A runnable that checks eventId against the shared static state of
 * AppEventsConversionsAPITransformerWebRequests. Ids found in b return at once. Ids found in c
 * either put processedEvents back at the head of the list from d() or, once counter f reaches 5,
 * clear that list and reset f. Any other id does nothing.
 */
package events

import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests

class EventBatchRunnable(
    val eventId: Int?,
    val processedEvents: List<Map<String, Any>>
): Runnable {

    override fun run() {

        if (eventId in AppEventsConversionsAPITransformerWebRequests.b) {
            return
        } else if (eventId in AppEventsConversionsAPITransformerWebRequests.c) {
            // Put the events back at the front, or drop the whole queue once the counter reaches five
            if (AppEventsConversionsAPITransformerWebRequests.f >= 5) {
                AppEventsConversionsAPITransformerWebRequests.d().clear()
                AppEventsConversionsAPITransformerWebRequests.f = 0
            } else {
                AppEventsConversionsAPITransformerWebRequests.d().addAll(index = 0, elements = processedEvents)
                // f counts how many times a batch is put back: at f = 4 the events are reinserted
                // and f becomes 5, so the next id in c clears the list and sets f to 0.
                ++AppEventsConversionsAPITransformerWebRequests.f
            }
        }
    }

}
