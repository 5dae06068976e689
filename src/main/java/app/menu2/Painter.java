package app.menu2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Hands drawing on to a Graphics; transform 2 is Sprite.TRANS_MIRROR. */
final class Painter {
	final Graphics graphics;

	Painter(Graphics graphics) {
		this.graphics = graphics;
	}

	void translate(int x, int y) {
		graphics.translate(x, y);
	}

	int getTranslateX() {
		return graphics.getTranslateX();
	}

	int getTranslateY() {
		return graphics.getTranslateY();
	}

	void drawImage(Image image, int x, int y, int anchor) {
		graphics.drawImage(image, x, y, anchor);
	}

	void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
	}
}
