package unnamed;

import java.util.Vector;

/** Records the ids of the classes that have registered. */
final class Static
{
	static final Vector registered = new Vector();

	static void regClass(int id)
	{
		registered.addElement(new Integer(id));
	}
}
