package app.effect;

import java.util.Hashtable;

/**
 * Effect data and sprite sheets from the server, by the effect id's decimal text.
 */
public final class ImageCache {
    public static final Hashtable entries = new Hashtable();
    static final Hashtable sprites = new Hashtable();

    /** The effect's sprite sheet, or null before it has arrived. */
    public static SpriteImage getSprite(short id) {
        return (SpriteImage) sprites.get(String.valueOf(id));
    }
}
