package app.menu2;

import java.util.Hashtable;

final class ResourceCache {
	/** Effect id's decimal text to its CacheBlob. */
	static final Hashtable cache = new Hashtable();
	/** Effect id's decimal text to the ImageSprite of its sheet. */
	static final Hashtable sprites = new Hashtable();

	static ImageSprite getSprite(short id) {
		return (ImageSprite) sprites.get(String.valueOf(id));
	}
}
