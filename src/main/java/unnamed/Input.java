package unnamed;

final class Input
{
	/** The soft-key bar's height, one line. */
	static int buttonHeight = Layout.barHeight;

	/** True when the pointer was released this frame between the item's x, y and the screen's bottom right corner. */
	static boolean isTapped(MenuItem item)
	{
		return item != null && Engine.pointerReleased && Engine.isPointerIn(item.x, item.y, Engine.screenWidth - item.x, Engine.screenHeight - item.y);
	}
}
