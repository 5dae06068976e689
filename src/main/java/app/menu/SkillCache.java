package app.menu;

import java.util.Hashtable;

/**
 * The server's answers, keyed by the effect id's decimal text: the effect data and the sprite sheets.
 */
public class SkillCache {
    public static Hashtable entries = new Hashtable();
    static Hashtable images = new Hashtable();

    public static ImageHolder getImage(int id) {
        return (ImageHolder) images.get(String.valueOf(id));
    }
}
