package app.effect;

/**
 * Receives the action of a list item that it owns.
 */
public interface Listener {
    void handleEvent(int action, Object data);
}
