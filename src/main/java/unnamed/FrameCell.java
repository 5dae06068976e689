package unnamed;

/**
 * A cell of a track: where a region is drawn, mirrored when flip is 1, and on which layer.
 */
final class FrameCell {
    final short offsetX;
    final short offsetY;
    final byte cellIndex;
    byte flip;
    byte layer;

    FrameCell(short offsetX, short offsetY, byte cellIndex) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cellIndex = cellIndex;
    }
}
