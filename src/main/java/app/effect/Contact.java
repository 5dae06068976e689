/*
 * Holds one contact's name and status, as the server's greeting sends them.
 */
package app.effect;

public final class Contact {
    public final String name;
    public final int status;

    public Contact(String name, int status) {
        this.name = name;
        this.status = status;
    }
}
