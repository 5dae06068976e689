/*
 * Holds a contact's name and status, both fixed at construction.
 */
package unnamed;

/** A contact. */
final class Player
{
	final String name;
	final int status;

	Player(String name, int status)
	{
		this.name = name;
		this.status = status;
	}
}
