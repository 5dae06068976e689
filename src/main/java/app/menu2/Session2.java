package app.menu2;

class Session2 {
	private static final Session2 instance = new Session2();

	/** The session flag, from Select-Mode. */
	static boolean connected;

	static Session2 get() {
		return instance;
	}

	/** Sends the action to the server as command 2: the id, the Integer data's value or 0, and 0. */
	void notify(int id, Object data) {
		Messenger.get().send((byte) 2, id, data == null ? 0 : ((Integer) data).intValue(), 0);
	}
}
