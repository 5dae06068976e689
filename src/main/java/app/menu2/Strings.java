/*
 * Labels of the bar's two fixed cells and its close, back and remove commands.
 */
package app.menu2;

final class Strings {
	static final String close = "Close";
	static final String back = "Back";
	static final String contactMenuExtra = "Invite";
	static final String contactMenuLast = "Add contact";
	static final String removeContact = "Remove";
}
