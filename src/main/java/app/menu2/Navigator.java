package app.menu2;

final class Navigator {
	/** The canvas shown by the start; its loop runs while it stays here. */
	static Screen screen;

	static void refresh() {
		screen.repaint();
	}
}
