/*
 * Wraps an image in a field that can be replaced later.
 */
package app.menu;

import javax.microedition.lcdui.Image;

public class ImageHolder {
    public Image image;

    public ImageHolder(Image image) {
        this.image = image;
    }
}
