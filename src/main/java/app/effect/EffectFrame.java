package app.effect;

/**
 * A cell of a track: a region drawn at an offset, flipped when flip is 1, in front on layer 0.
 */
public final class EffectFrame {
    public final short x;
    public final short y;
    public final byte clipIndex;
    public byte flip;
    public byte layer;

    public EffectFrame(short x, short y, byte clipIndex) {
        this.x = x;
        this.y = y;
        this.clipIndex = clipIndex;
    }
}
