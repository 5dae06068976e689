package unnamed;

import java.util.Hashtable;

/**
 * The effects and their sprite sheets, by the effect id's decimal text.
 */
final class ResourceCache {
    static final Hashtable cache = new Hashtable();
    static final Hashtable images = new Hashtable();

    /**
     * The sheet of that effect, or null.
     */
    static FrameImage getImage(short id) {
        return (FrameImage) images.get(String.valueOf(id));
    }
}
