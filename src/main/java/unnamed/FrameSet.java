package unnamed;

/**
 * A track: its layer-0 cells and its other cells.
 */
final class FrameSet {
    final ItemList baseCells;
    final ItemList layerCells;

    FrameSet(ItemList baseCells, ItemList layerCells) {
        this.baseCells = baseCells;
        this.layerCells = layerCells;
    }
}
