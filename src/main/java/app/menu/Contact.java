/*
 * Holds a contact's name and status; both fields stay assignable after construction.
 */
package app.menu;

public class Contact {
   public String name;
   public int status;

   public Contact(String name, int status) {
      this.name = name;
      this.status = status;
   }
}
