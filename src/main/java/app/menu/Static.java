package app.menu;

import java.util.Vector;

/**
 * Records the ids of the classes that have been initialised.
 */
public class Static {
   static final Vector ids = new Vector();

   public static void regClass(int id) {
      ids.addElement(new Integer(id));
   }
}
