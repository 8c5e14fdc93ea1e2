/*
 * Carries an event type plus up to three untyped objects. Each constructor fills the fields left
 * to right, so the trailing fields it does not take stay null, and receivers must cast data,
 * payload and extra themselves.
 */
package app.event;

public class EventMessage {
    public EventType type;
    public Object data;
    public Object payload;
    public Object extra;

    public EventMessage(EventType type) {
        this.type = type;
    }

    public EventMessage(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public EventMessage(EventType type, Object data, Object payload) {
        this.type = type;
        this.data = data;
        this.payload = payload;
    }

    public EventMessage(EventType type, Object data, Object payload, Object extra) {
        this.type = type;
        this.data = data;
        this.payload = payload;
        this.extra = extra;
    }
}
