/*
 * Line height in pixels of the default font that Fonts.font draws with.
 */
package app.effect;

public final class Metrics {
    public static int lineHeight = Fonts.font.face.getHeight();
}
