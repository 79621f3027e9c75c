/*
 * Describes an SDK screen visit or click by its event name, with an optional id and title.
 * sendCallback forwards the event to the listener held in static fields of Flyy.
 */
package velnenix.com.flyy.model;

import velnenix.com.flyy.Flyy;

/**
 * A screen visit or click inside the SDK, handed to the host's FlyyUIEventsListener when the app
 * info allows UI event callbacks.
 */
public class FlyyUIEvent {
    private Integer id;
    private String title;
    private final String eventName;

    public FlyyUIEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * A literal null as the first argument matches both two-argument constructors and will not
     * compile; cast it to Integer or String.
     */
    public FlyyUIEvent(Integer id, String eventName) {
        this.id = id;
        this.eventName = eventName;
    }

    public FlyyUIEvent(String title, String eventName) {
        this.title = title;
        this.eventName = eventName;
    }

    public FlyyUIEvent(Integer id, String title, String eventName) {
        this.id = id;
        this.title = title;
        this.eventName = eventName;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Does nothing unless Flyy.sendUIEventsCallback is true and a listener is set. The listener
     * runs synchronously on the calling thread.
     */
    public void sendCallback() {
        if (Flyy.sendUIEventsCallback && Flyy.flyyUIEventsListener != null) {
            Flyy.flyyUIEventsListener.onEventDone(this);
        }
    }
}
