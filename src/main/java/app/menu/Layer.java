package app.menu;

import java.util.Vector;

/**
 * A track: the layer-0 cells, then the others.
 */
public class Layer {
    public Vector bottomCells;
    public Vector topCells;

    public Layer(Vector bottomCells, Vector topCells) {
        this.bottomCells = bottomCells;
        this.topCells = topCells;
    }
}
