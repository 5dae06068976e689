/*
 * Describes one rectangle of a sprite sheet by its source corner, size and anchor; unlike
 * EffectClip, every field stays assignable.
 */
package app.menu;

/**
 * A region of the sprite sheet.
 */
public class Region {
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    public int anchor;

    public Region(int srcX, int srcY, int width, int height, int anchor) {
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
        this.anchor = anchor;
    }
}
