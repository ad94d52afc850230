/*
 * One event handed to each listener in turn.
 */
package mediautil;

public interface ListenerEvent {
    void dispatch(Object listener);
}
