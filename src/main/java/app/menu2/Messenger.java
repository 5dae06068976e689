package app.menu2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

/** The link to the game server. Without a connection, what it is given is dropped. */
final class Messenger implements Runnable {
	private static final Messenger instance = new Messenger();

	private StreamConnection connection;
	private DataInputStream in;
	private DataOutputStream out;

	static Messenger get() {
		return instance;
	}

	/** Connects, reads the greeting into the contact book and the two ids, and starts the reader. */
	void connect(String url) {
		try {
			connection = (StreamConnection) Connector.open(url);
			in = connection.openDataInputStream();
			Screen.player.id = in.readInt();
			GameContext.get().state.config.mode = in.readInt();
			ContactBook.get().contacts.removeAllElements();
			for (int n = in.readShort(); n > 0; n--) {
				ContactBook.get().contacts.addElement(new Contact(in.readUTF(), in.readByte()));
			}
			out = connection.openDataOutputStream();
			new Thread(this).start();
		} catch (IOException ex) {
			System.out.println("Messenger: cannot connect to " + url + ": " + ex);
		}
	}

	/** Stores each answer: the sheet in the sprite table, then the effect data in the cache. */
	public void run() {
		try {
			while (true) {
				String id = String.valueOf(in.readShort());
				byte[] data = readBlock();
				byte[] sheet = readBlock();
				if (sheet.length > 0) {
					ResourceCache.sprites.put(id, new ImageSprite(Image.createImage(sheet, 0, sheet.length)));
				}
				CacheBlob blob = new CacheBlob();
				blob.data = data;
				ResourceCache.cache.put(id, blob);
			}
		} catch (IOException ex) {
		}
	}

	private byte[] readBlock() throws IOException {
		byte[] block = new byte[in.readInt()];
		in.readFully(block);
		return block;
	}

	/** Asks the server for an effect's data: code 0 and the id. */
	void requestEffect(short id) {
		if (out != null) {
			try {
				out.writeByte(0);
				out.writeShort(id);
				out.flush();
			} catch (IOException ex) {
			}
		}
	}

	/** Sends a command: its code and three ints. */
	void send(byte code, int a, int b, int c) {
		if (out != null) {
			try {
				out.writeByte(code);
				out.writeInt(a);
				out.writeInt(b);
				out.writeInt(c);
				out.flush();
			} catch (IOException ex) {
			}
		}
	}

	void close() {
		if (out != null) {
			try {
				out.close();
				in.close();
				connection.close();
			} catch (IOException ex) {
			}
			out = null;
		}
	}
}
