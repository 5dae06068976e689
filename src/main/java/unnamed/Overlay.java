package unnamed;

/** Holds what has the focus. */
final class Overlay
{
	static Object current;
}
