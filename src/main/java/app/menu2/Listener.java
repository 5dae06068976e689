/*
 * Receives a list item's event id and data when it is activated.
 */
package app.menu2;

interface Listener {
	void handleEvent(int eventId, Object data);
}
