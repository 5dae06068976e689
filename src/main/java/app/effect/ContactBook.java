/*
 * Keeps one shared, ordered list of contacts, which the server greeting fills. It looks contacts
 * up by exact name with a linear scan.
 */
package app.effect;

import java.util.Vector;

/**
 * The contacts that the server's greeting names.
 */
public final class ContactBook {
    private static final ContactBook book = new ContactBook();
    public final Vector contacts = new Vector();

    public static ContactBook instance() {
        return book;
    }

    /** The contact of that name, or null. */
    public Contact findByName(String name) {
        // Returns the first contact whose name equals the argument, so later duplicates are never
        // found.
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = (Contact) contacts.elementAt(i);
            if (contact.name.equals(name)) {
                return contact;
            }
        }
        return null;
    }

    public boolean hasName(String name) {
        return findByName(name) != null;
    }

    public void removeByName(String name) {
        // When no contact has the name, findByName gives null and removeElement removes nothing.
        contacts.removeElement(findByName(name));
    }
}
