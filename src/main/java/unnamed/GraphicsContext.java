package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Hands drawing on to a Graphics. */
final class GraphicsContext
{
	final Graphics graphics;

	GraphicsContext(Graphics graphics)
	{
		this.graphics = graphics;
	}

	void translate(int x, int y)
	{
		graphics.translate(x, y);
	}

	int getTranslateX()
	{
		return graphics.getTranslateX();
	}

	int getTranslateY()
	{
		return graphics.getTranslateY();
	}

	void drawImage(Image image, int x, int y, int anchor)
	{
		graphics.drawImage(image, x, y, anchor);
	}

	/** Transform 2 is Sprite.TRANS_MIRROR. */
	void drawRegion(Image image, int x, int y, int width, int height, int transform, int toX, int toY, int anchor)
	{
		graphics.drawRegion(image, x, y, width, height, transform, toX, toY, anchor);
	}
}
