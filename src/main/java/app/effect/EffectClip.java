/*
 * Describes one rectangle of a sprite sheet by its source corner, its size and an anchor value,
 * all fixed at construction.
 */
package app.effect;

/**
 * A region of the sprite sheet.
 */
public final class EffectClip {
    public final int srcX;
    public final int srcY;
    public final int width;
    public final int height;
    public final int anchor;

    public EffectClip(int srcX, int srcY, int width, int height, int anchor) {
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
        this.anchor = anchor;
    }
}
