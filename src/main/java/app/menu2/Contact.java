/*
 * A contact from the server's greeting: its name and kind byte.
 */
package app.menu2;

final class Contact {
	final String name;
	final int kind;

	Contact(String name, int kind) {
		this.name = name;
		this.kind = kind;
	}
}
