package unnamed;

/** Records the ids of the classes that have registered. */
final class Static
{
	static final ItemList registered = new ItemList();

	static void regClass(int id)
	{
		registered.addElement(new Integer(id));
	}
}
