/*
 * Wraps a sheet decoded from a server answer's bytes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A sprite sheet.
 */
final class FrameImage {
    final Image image;

    FrameImage(Image image) {
        this.image = image;
    }
}
