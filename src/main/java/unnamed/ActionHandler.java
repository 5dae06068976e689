/*
 * Takes a menu item's action id and data when it runs.
 */
package unnamed;

public interface ActionHandler
{
	void handleEvent(int event, Object data);
}
