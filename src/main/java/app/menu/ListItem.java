/*
 * Describes one bar cell: its label, wrapped lines, action code, value and optional listener, plus
 * the corner that the soft-key tap test measures from.
 */
package app.menu;

public class ListItem {
   public String text;
   public String[] lines;
   public int action;
   public Object value;
   public Listener owner;
   public int x;
   public int y;

   public ListItem(String text, int action) {
      this(text, null, action, null);
   }

   public ListItem(String text, int action, int x, int y) {
      this(text, action);
      this.x = x;
      this.y = y;
   }

   public ListItem(String text, Listener owner, int action, Object value) {
      this.text = text;
      this.owner = owner;
      this.action = action;
      this.value = value;
   }

   /** Hands the action to the owner, or with no owner to the session. */
   public void activate() {
      // With an owner the action stays local. Without one, Session2 sends it to the server, and
      // the value must then be null or an Integer, because sendAction casts it.
      if (this.owner != null) {
         this.owner.handleEvent(this.action, this.value);
      } else {
         Session2.current().sendAction(this.action, this.value);
      }
   }
}
