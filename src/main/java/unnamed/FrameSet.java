package unnamed;

import java.util.Vector;

/**
 * A track: its layer-0 cells and its other cells.
 */
final class FrameSet {
    final Vector baseCells;
    final Vector layerCells;

    FrameSet(Vector baseCells, Vector layerCells) {
        this.baseCells = baseCells;
        this.layerCells = layerCells;
    }
}
