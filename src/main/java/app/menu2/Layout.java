package app.menu2;

final class Layout {
	static final int barHeight = Metrics.fontHeight;

	/** True when the pointer was released this frame between the item's x, y and the screen's bottom right corner. */
	static boolean contains(ListItem item) {
		return item != null && Screen.pointerReleased && Screen.inside(item.x, item.y, Screen.width - item.x, Screen.height - item.y);
	}
}
