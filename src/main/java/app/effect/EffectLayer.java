package app.effect;

/**
 * A track: its layer-0 cells and its other cells.
 */
public final class EffectLayer {
    public final ObjList front;
    public final ObjList back;

    public EffectLayer(ObjList front, ObjList back) {
        this.front = front;
        this.back = back;
    }
}
