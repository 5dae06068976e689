/*
 * Repaints the screen that the Screen constructor stored here.
 */
package app.menu;

public class Navigator {
   static Screen screen;

   public static void refresh() {
      screen.repaint();
   }
}
