package app.effect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws on a Graphics.
 */
public final class Painter {
    final Graphics graphics;

    Painter(Graphics graphics) {
        this.graphics = graphics;
    }

    public void translate(int x, int y) {
        graphics.translate(x, y);
    }

    public int originX() {
        return graphics.getTranslateX();
    }

    public int originY() {
        return graphics.getTranslateY();
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        graphics.drawImage(image, x, y, anchor);
    }

    /** Transform 2 is Sprite.TRANS_MIRROR. */
    public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform,
            int x, int y, int anchor) {
        graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }
}
