package app.menu2;

final class Static {
	/** The ids of the classes that have registered, in order. */
	static final ObjectList classIds = new ObjectList();

	static void regClass(int id) {
		classIds.addElement(new Integer(id));
	}
}
