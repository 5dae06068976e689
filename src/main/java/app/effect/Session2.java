package app.effect;

public class Session2 {
    /** Select mode: contacts of status 2 can be removed, and contact names blink. */
    public static boolean sessionActive;
    private static final Session2 session = new Session2();

    public static Session2 current() {
        return session;
    }

    /** Sends the action to the server as command 2: the action, the Integer data's value or 0, and 0. */
    public void dispatch(int action, Object data) {
        Messenger.instance().send((byte) 2, action, data instanceof Integer ? ((Integer) data).intValue() : 0, 0);
    }
}
