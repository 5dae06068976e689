/*
 * The labels of the menu's commands: back, close, remove, settings and cancel.
 */
package app.menu;

public class Strings {
   public static final String backLabel = "Back";
   public static final String closeLabel = "Close";
   public static final String removeLabel = "Remove";
   public static final String settingsLabel = "Settings";
   public static final String cancelLabel = "Cancel";
}
