package app.menu;

/**
 * A region placed in a track: mirror 1 flips it, depth 0 puts it on the bottom layer.
 */
public class Cell {
    public short x;
    public short y;
    public byte regionIndex;
    public byte mirror;
    public byte depth;

    public Cell(short x, short y, byte regionIndex) {
        this.x = x;
        this.y = y;
        this.regionIndex = regionIndex;
    }
}
