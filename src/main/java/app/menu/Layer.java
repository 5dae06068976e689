package app.menu;

/**
 * A track: the layer-0 cells, then the others.
 */
public class Layer {
    public ObjectList bottomCells;
    public ObjectList topCells;

    public Layer(ObjectList bottomCells, ObjectList topCells) {
        this.bottomCells = bottomCells;
        this.topCells = topCells;
    }
}
