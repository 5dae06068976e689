/*
 * Fixed English labels; the effect screen uses the new-contact and settings labels as the bar's
 * last two cells.
 */
package app.effect;

public final class Strings {
    public static final String defaultLabel = "Select";
    public static final String backLabel = "Back";
    public static final String actionLabel = "Remove";
    public static final String newContactLabel = "New contact";
    public static final String settingsLabel = "Settings";
}
