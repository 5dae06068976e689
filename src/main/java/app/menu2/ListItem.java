package app.menu2;

final class ListItem {
	String text;
	String[] lines;
	int id;
	Object data;
	Listener owner;
	int x;
	int y;

	ListItem(String text, int id) {
		this(text, null, id, null);
	}

	ListItem(String text, int id, int x, int y) {
		this(text, id);
		this.x = x;
		this.y = y;
	}

	ListItem(String text, Listener owner, int id, Object data) {
		this.text = text;
		this.owner = owner;
		this.id = id;
		this.data = data;
	}

	/** Hands the id and data to the owner, or to the session when there is none. */
	void activate() {
		if (owner != null) {
			owner.handleEvent(id, data);
		} else {
			Session2.get().notify(id, data);
		}
	}
}
