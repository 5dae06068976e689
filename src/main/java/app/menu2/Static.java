package app.menu2;

import java.util.Vector;

final class Static {
	/** The ids of the classes that have registered, in order. */
	static final Vector classIds = new Vector();

	static void regClass(int id) {
		classIds.addElement(new Integer(id));
	}
}
