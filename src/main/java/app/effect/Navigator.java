/*
 * Asks the screen that was built most recently to repaint itself.
 */
package app.effect;

public final class Navigator {
    public static void refresh() {
        Screen.current.repaint();
    }
}
