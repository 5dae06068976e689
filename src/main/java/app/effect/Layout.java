package app.effect;

public final class Layout {
    /** Height of the soft-key bar: one line of the normal font. */
    public static int barHeight = Metrics.lineHeight;

    /**
     * True when the pointer was released this frame between the item's x, y and the screen's
     * bottom right corner.
     */
    public static boolean visible(ListItem item) {
        return item != null && Screen.pointerHeld
                && Screen.inBounds(item.x, item.y, Screen.width - item.x, Screen.height - item.y);
    }
}
