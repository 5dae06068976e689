/*
 * Fixed English texts for the bar's five labels; as compile-time constants they are inlined
 * wherever they are used.
 */
package unnamed;

/** The bar's labels. */
final class Strings
{
	static final String cornerButtonLabel = "Back";
	static final String focusLabel = "Select";
	static final String removeLabel = "Remove";
	static final String extraOptionLabel = "Add contact";
	static final String finalOptionLabel = "Settings";
}
