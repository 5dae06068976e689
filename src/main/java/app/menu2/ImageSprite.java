/*
 * Wraps a sprite sheet image decoded from a server answer.
 */
package app.menu2;

import javax.microedition.lcdui.Image;

final class ImageSprite {
	final Image image;

	ImageSprite(Image image) {
		this.image = image;
	}
}
