/*
 * Wraps a sprite sheet image decoded from the bytes of a server answer.
 */
package app.effect;

import javax.microedition.lcdui.Image;

public final class SpriteImage {
    public final Image image;

    SpriteImage(Image image) {
        this.image = image;
    }
}
