/*
 * Holds the five values as given, keeping the anchor alongside the position and size, all fixed
 * once built.
 */
package unnamed;

/**
 * A region of the sprite sheet.
 */
final class CellRect {
    final int x;
    final int y;
    final int width;
    final int height;
    final int anchor;

    CellRect(int x, int y, int width, int height, int anchor) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.anchor = anchor;
    }
}
