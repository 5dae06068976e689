package app.menu2;

/** A region of the sprite sheet; the fifth value, its anchor, is read but not kept. */
final class CellRect {
	final int srcX;
	final int srcY;
	final int width;
	final int height;

	CellRect(int srcX, int srcY, int width, int height, int anchor) {
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
	}
}
