/*
 * Keeps one shared, ordered contact list. It finds, tests and removes contacts by exact name
 * through a single linear scan.
 */
package app.menu;

import java.util.Vector;

/**
 * The contacts that the server's greeting names.
 */
public class ContactBook {
   private static final ContactBook book = new ContactBook();
   public final Vector contacts = new Vector();

   public static ContactBook instance() {
      return book;
   }

   public Contact findContact(String name) {
      // Stops at the first equal name, so later duplicates are never returned.
      for (int index = 0; index < this.contacts.size(); index++) {
         Contact contact = (Contact)this.contacts.elementAt(index);
         if (contact.name.equals(name)) {
            return contact;
         }
      }

      return null;
   }

   public boolean contains(String name) {
      return this.findContact(name) != null;
   }

   public void remove(String name) {
      // With no match, the null argument removes nothing.
      this.contacts.removeElement(this.findContact(name));
   }
}
