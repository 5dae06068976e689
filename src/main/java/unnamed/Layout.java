package unnamed;

final class Layout
{
	/** The line height: the normal font's height. */
	static int barHeight = Fonts.normal.font.getHeight();
}
