/*
 * Receives the action code and value of a list item that it owns.
 */
package app.menu;

public interface Listener {
   void handleEvent(int event, Object data);
}
