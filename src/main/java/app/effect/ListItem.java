package app.effect;

/**
 * A cell of the bar: its label, the label's wrapped lines and the action it runs.
 */
public final class ListItem {
    public String text;
    public String[] lines;
    public int action;
    public Object data;
    public Listener owner;
    public int x;
    public int y;

    public ListItem(String text, int action) {
        this(text, null, action, null);
    }

    public ListItem(String text, int action, int x, int y) {
        this(text, action);
        this.x = x;
        this.y = y;
    }

    public ListItem(String text, Listener owner, int action, Object data) {
        this.text = text;
        this.owner = owner;
        this.action = action;
        this.data = data;
    }

    /**
     * Runs the action: the owner handles it, or else the session sends it to the server.
     */
    public void tick() {
        if (owner != null) {
            owner.handleEvent(action, data);
        } else {
            Session2.current().dispatch(action, data);
        }
    }
}
