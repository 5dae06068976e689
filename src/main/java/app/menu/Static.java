package app.menu;

/**
 * Records the ids of the classes that have been initialised.
 */
public class Static {
   static final ObjectList ids = new ObjectList();

   public static void regClass(int id) {
      ids.addElement(new Integer(id));
   }
}
