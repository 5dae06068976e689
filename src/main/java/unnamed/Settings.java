package unnamed;

/** The session. */
class Settings
{
	private static final Settings instance = new Settings();

	/** Select-Mode: contacts of status 2 may be removed. */
	static boolean selectMode;

	static Settings getInstance()
	{
		return instance;
	}

	/** Sends the action to the server as command 2. */
	void performAction(int actionId, Object data)
	{
		GameManager.getInstance().sendCommand((byte) 2, actionId, data instanceof Integer ? ((Integer) data).intValue() : 0, 0);
	}
}
