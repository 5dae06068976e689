package app.effect;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

/**
 * The link to the game server: the greeting, effect requests and their answers, commands.
 */
public final class Messenger implements Runnable {
    private static final Messenger messenger = new Messenger();
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;

    public static Messenger instance() {
        return messenger;
    }

    /**
     * Connects and reads the greeting: the player and scene ids and the contacts. Then a reader
     * thread takes the answers. Without a server it says why, and what it is given is dropped.
     */
    void connect(String url) {
        try {
            connection = (StreamConnection) Connector.open(url);
            in = connection.openDataInputStream();
            out = connection.openDataOutputStream();
            GameContext.current().session.localPlayer.id = in.readInt();
            Screen.targetInfo.id = in.readInt();
            ContactBook.instance().contacts.removeAllElements();
            for (int n = in.readShort(); n > 0; n--) {
                ContactBook.instance().contacts.addElement(new Contact(in.readUTF(), in.readByte()));
            }
            new Thread(this).start();
        } catch (Exception e) {
            System.out.println("cannot connect to " + url + ": " + e);
            out = null;
        }
    }

    /** Stores each answer: the sprite sheet in the image table, the data in the cache entry. */
    public void run() {
        try {
            while (true) {
                String id = String.valueOf(in.readShort());
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                byte[] sheet = new byte[in.readInt()];
                in.readFully(sheet);
                if (sheet.length > 0) {
                    ImageCache.sprites.put(id, new SpriteImage(Image.createImage(sheet, 0, sheet.length)));
                }
                ((CacheEntry) ImageCache.entries.get(id)).data = data;
            }
        } catch (Exception e) {
            // the link is closed
        }
    }

    public synchronized void requestEffect(short id) {
        try {
            out.writeByte(0);
            out.writeShort(id);
            out.flush();
        } catch (Exception e) {
            // not connected: dropped
        }
    }

    public synchronized void send(byte code, int a, int b, int c) {
        try {
            out.writeByte(code);
            out.writeInt(a);
            out.writeInt(b);
            out.writeInt(c);
            out.flush();
        } catch (Exception e) {
            // not connected: dropped
        }
    }

    void close() {
        try {
            out.close();
            in.close();
            connection.close();
        } catch (Exception e) {
            // already closed
        }
    }
}
