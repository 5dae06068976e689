/*
 * Holds, in one shared field, whichever object was last stored as current.
 */
package app.menu;

public class Focus {
   public static Object current;
}
