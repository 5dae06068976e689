package app.menu;

public class Layout {
   /** The soft-key bar's height: one text line. */
   public static final int SOFT_KEY_HEIGHT = Metrics.lineHeight;

   /**
    * A soft-key tap: the pointer was released this frame inside the area from the item's corner to
    * the screen's bottom right corner.
    */
   public static boolean isTapped(ListItem item) {
      return item != null
         && Screen.released
         && Screen.isInRange(item.x, item.y, Screen.screenWidth - item.x, Screen.screenHeight - item.y);
   }
}
