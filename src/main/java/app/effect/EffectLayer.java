package app.effect;

import java.util.Vector;

/**
 * A track: its layer-0 cells and its other cells.
 */
public final class EffectLayer {
    public final Vector front;
    public final Vector back;

    public EffectLayer(Vector front, Vector back) {
        this.front = front;
        this.back = back;
    }
}
