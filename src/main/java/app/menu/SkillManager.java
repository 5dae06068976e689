/*
 * Opens the server link, reads the greeting into the player, scene and contacts, then starts a
 * reader thread that fills the cache with each answer. Requests and commands share the link;
 * before the greeting is read, or after close, out is null and they are dropped.
 */
package app.menu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

/**
 * The link to the game server: the greeting, data requests and commands, and a reader thread that
 * stores each answer in the cache.
 */
public class SkillManager implements Runnable {
    private static final SkillManager manager = new SkillManager();
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;

    public static SkillManager instance() {
        return manager;
    }

    /** Connects and reads the greeting: the player id, the scene id and the contacts. */
    public void connect(String url) {
        try {
            // The output stream opens only after the whole greeting is read, so a failed greeting
            // leaves out null.
            connection = (StreamConnection) Connector.open(url);
            in = connection.openDataInputStream();
            Screen.localPlayer.id = in.readInt();
            GameContext.context().world.board.id = in.readInt();
            Vector contacts = ContactBook.instance().contacts;
            contacts.removeAllElements();
            // A short count, then a UTF name and a kind byte per contact; the old contacts are
            // cleared first.
            for (int count = in.readShort(); count > 0; count--) {
                contacts.addElement(new Contact(in.readUTF(), in.readByte()));
            }
            out = connection.openDataOutputStream();
            new Thread(this).start();
        } catch (IOException e) {
            System.out.println("cannot connect to " + url + ": " + e);
        }
    }

    /** Reads the answers: the id, the effect data, the sprite sheet (length 0 where there is none). */
    public void run() {
        try {
            while (true) {
                // Each answer is a short id, used as its decimal key text, then the data and the
                // sheet, each an int length and its bytes.
                String id = String.valueOf(in.readShort());
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                byte[] sheet = new byte[in.readInt()];
                in.readFully(sheet);
                // An empty sheet stores no image, but the data still fills the entry, which must
                // already be cached under this id.
                if (sheet.length > 0) {
                    SkillCache.images.put(id, new ImageHolder(Image.createImage(sheet, 0, sheet.length)));
                }
                ((CacheEntry) SkillCache.entries.get(id)).data = data;
            }
        } catch (IOException e) {
        }
    }

    /**
     * Synchronized with send so two messages never interleave; a request is 3 bytes, a command 13.
     */
    public synchronized void requestSkill(short id) {
        if (out != null) {
            try {
                out.writeByte(0);
                out.writeShort(id);
                out.flush();
            } catch (IOException e) {
            }
        }
    }

    public synchronized void send(byte code, int a, int b, int c) {
        if (out != null) {
            try {
                out.writeByte(code);
                out.writeInt(a);
                out.writeInt(b);
                out.writeInt(c);
                out.flush();
            } catch (IOException e) {
            }
        }
    }

    public synchronized void close() {
        try {
            in.close();
            out.close();
            connection.close();
        } catch (Exception e) {
        }
        // Cleared even when a close fails, so later messages are dropped.
        out = null;
    }
}
