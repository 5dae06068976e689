/*
 * Holds the object that has focus, shared across the package.
 */
package app.menu2;

final class FocusManager {
	static Object focused;
}
