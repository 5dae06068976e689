package unnamed;

/** A cell of the bar: its label, the label's wrapped lines, and the action it runs. */
final class MenuItem
{
	String text;
	String[] lines;
	int actionId;
	Object data;
	ActionHandler handler;
	int x;
	int y;

	MenuItem(String text, int actionId)
	{
		this.text = text;
		this.actionId = actionId;
	}

	MenuItem(String text, int actionId, int x, int y)
	{
		this(text, actionId);
		this.x = x;
		this.y = y;
	}

	MenuItem(String text, ActionHandler handler, int actionId, Object data)
	{
		this(text, actionId);
		this.handler = handler;
		this.data = data;
	}

	/** Hands the action to its handler, or to the session when it has none. */
	void execute()
	{
		if(handler != null)
			handler.handleEvent(actionId, data);
		else
			Settings.getInstance().performAction(actionId, data);
	}
}
