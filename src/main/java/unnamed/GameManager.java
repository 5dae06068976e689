package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

/**
 * The link to the game server. A reader thread stores each answer in the cache.
 */
final class GameManager implements Runnable {
    private static final GameManager instance = new GameManager();
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;

    static GameManager getInstance() {
        return instance;
    }

    /**
     * Connects and reads the greeting: the two ids, then the contacts. When it cannot connect, it
     * says why, and requests and commands are dropped.
     */
    void connect(String url) {
        try {
            connection = (StreamConnection) Connector.open(url);
            in = connection.openDataInputStream();
            out = connection.openDataOutputStream();
            Game.getInstance().session.character.id = in.readInt();
            Engine.currentScene.id = in.readInt();
            Vector players = GameState.getInstance().players;
            players.removeAllElements();
            for (int n = in.readShort(); n > 0; n--) {
                players.addElement(new Player(in.readUTF(), in.readByte()));
            }
            new Thread(this).start();
        } catch (IOException e) {
            System.out.println("cannot connect to " + url + ": " + e);
            out = null;
        }
    }

    public void run() {
        try {
            while (true) {
                String key = String.valueOf(in.readShort());
                byte[] data = read();
                byte[] sheet = read();
                if (sheet.length > 0) {
                    ResourceCache.images.put(key, new FrameImage(Image.createImage(sheet, 0, sheet.length)));
                }
                CacheEntry entry = new CacheEntry();
                entry.data = data;
                ResourceCache.cache.put(key, entry);
            }
        } catch (IOException e) {
            // the link is closed
        }
    }

    private byte[] read() throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    /**
     * Asks for an effect's data and sheet: code 0 and the id.
     */
    synchronized void requestData(short id) {
        try {
            out.writeByte(0);
            out.writeShort(id);
            out.flush();
        } catch (Exception e) {
            // not connected (out is null) or the link broke: dropped
        }
    }

    /**
     * A command: its code above 0 and three ints.
     */
    synchronized void sendCommand(byte code, int a, int b, int c) {
        try {
            out.writeByte(code);
            out.writeInt(a);
            out.writeInt(b);
            out.writeInt(c);
            out.flush();
        } catch (Exception e) {
            // not connected (out is null) or the link broke: dropped
        }
    }

    synchronized void close() {
        try {
            out.close();
            in.close();
            connection.close();
        } catch (Exception e) {
            // not connected
        }
        out = null;
    }
}
