/*
 * The line height, taken from the body font's height.
 */
package app.menu2;

final class Metrics {
	static final int fontHeight = Fonts.body.font.getHeight();
}
