/*
 * Keeps the greeting's contacts in one shared instance; lookups compare names exactly and return
 * the first match, so removing a name drops only its first entry, and an unknown name removes
 * nothing.
 */
package app.menu2;

import java.util.Vector;

final class ContactBook {
	private static final ContactBook instance = new ContactBook();

	/** The contacts from the server's greeting. */
	final Vector contacts = new Vector();

	static ContactBook get() {
		return instance;
	}

	Contact findContact(String name) {
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = (Contact) contacts.elementAt(i);
			if (contact.name.equals(name)) {
				return contact;
			}
		}
		return null;
	}

	boolean hasContact(String name) {
		return findContact(name) != null;
	}

	void remove(String name) {
		contacts.removeElement(findContact(name));
	}
}
