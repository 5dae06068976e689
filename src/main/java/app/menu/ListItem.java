package app.menu;

public class ListItem {
   public String text;
   public String[] lines;
   public int name;
   public Object value;
   public Listener kind;
   public int x;
   public int y;

   public ListItem(String text, int name) {
      this(text, null, name, null);
   }

   public ListItem(String text, int name, int x, int y) {
      this(text, name);
      this.x = x;
      this.y = y;
   }

   public ListItem(String text, Listener kind, int name, Object value) {
      this.text = text;
      this.kind = kind;
      this.name = name;
      this.value = value;
   }

   /** Hands the action to the owner, or with no owner to the session. */
   public void activate() {
      if (this.kind != null) {
         this.kind.handleEvent(this.name, this.value);
      } else {
         Session2.current().invite(this.name, this.value);
      }
   }
}
