package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts unnamed.Midlet in MicroEmulator's headless mode and plays the game server on a local socket. */
class Harness
{
	static Midlet midlet;
	static ServerSocket server;
	static DataInputStream in;
	static DataOutputStream out;

	/** settings: pairs of a game.jad line and its replacement. */
	static void start(boolean keyOnly, String... settings) throws Exception
	{
		server = new ServerSocket(0);
		String jad = "MIDlet-1: Game unnamed, , unnamed.Midlet\nGame-Server: socket://localhost:" + server.getLocalPort()
				+ "\nEffect-Id: 1\nEffect-Time: -1\nEffect-Pause: 500\nFacing: 2\nSelect-Mode: false\n";
		for(int i = 0; i < settings.length; i += 2)
			jad = jad.replace(settings[i], settings[i + 1]);
		Path file = Files.createTempFile("unnamed", ".jad");
		Files.write(file, jad.getBytes());
		Thread greeter = greet();
		Headless.main(new String[]{"--appclassloader", "system", "--device", "org/microemu/device/default/" + (keyOnly ? "keyonly.xml" : "device.xml"),
				"unnamed.Midlet", "--propertiesjad", file.toString()});
		for(int i = 0; i < 100 && (midlet = (Midlet)MIDletBridge.getCurrentMIDlet()) == null; i++)
			Thread.sleep(100);
		greeter.join(10000);
		stopLoop();
	}

	/** Accepts the next connection and greets it as stubs/data/login.txt does. */
	static Thread greet()
	{
		Thread t = new Thread(() -> {
			try
			{
				Socket s = server.accept();
				s.setSoTimeout(3000);
				in = new DataInputStream(s.getInputStream());
				out = new DataOutputStream(s.getOutputStream());
				out.writeInt(4711);
				out.writeInt(12);
				out.writeShort(4);
				String[] names = {"Alice", "Bob", "Carol", "Maximilian-Alexander"};
				for(int i = 0; i < 4; i++)
				{
					out.writeUTF(names[i]);
					out.writeByte(new byte[]{1, 2, 0, 1}[i]);
				}
				out.flush();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		});
		t.start();
		return t;
	}

	/** Waits for startApp to finish, then stops the loop so that tests step it. */
	static void stopLoop() throws Exception
	{
		for(int i = 0; i < 100 && (midlet.trackEffect == null || midlet.menu == null); i++)
			Thread.sleep(100);
		midlet.engine.running = false;
		Thread.sleep(300);
	}

	/** The client's next message: "request ID" or "command CODE A B C"; null when it closed. */
	static String next() throws Exception
	{
		int code = in.read();
		return code < 0 ? null : code == 0 ? "request " + in.readShort() : "command " + code + " " + in.readInt() + " " + in.readInt() + " " + in.readInt();
	}

	static boolean quiet() throws Exception
	{
		Thread.sleep(150);
		return in.available() == 0;
	}

	/** Answers a request with stubs/data's effect 1 under that id, and waits until the link has stored it. */
	static void answer(int id) throws Exception
	{
		byte[] data = Files.readAllBytes(Paths.get("stubs/data/1.bin"));
		byte[] sheet = Files.readAllBytes(Paths.get("stubs/data/1.png"));
		out.writeShort(id);
		out.writeInt(data.length);
		out.write(data);
		out.writeInt(sheet.length);
		out.write(sheet);
		out.flush();
		for(int i = 0; i < 50 && ((CacheEntry)ResourceCache.cache.get("" + id)).data == null; i++)
			Thread.sleep(50);
	}

	/** A new bar, opened as the start opens it. */
	static void reopen()
	{
		midlet.menu = new ListMenu();
		midlet.open();
		step(1);
	}

	/** Frames as the canvas's loop runs them, without the repaint. */
	static void step(int frames)
	{
		for(int i = 0; i < frames; i++)
			midlet.engine.step();
	}

	static void key(int keyCode)
	{
		midlet.engine.keyPressed(keyCode);
		step(1);
	}

	/** Presses at x, y and drags through the further points, a frame each. */
	static void drag(int y, int... xs)
	{
		midlet.engine.pointerPressed(xs[0], y);
		step(1);
		for(int i = 1; i < xs.length; i++)
		{
			midlet.engine.pointerDragged(xs[i], y);
			step(1);
		}
	}

	static void release()
	{
		midlet.engine.pointerReleased(Engine.pointerX, Engine.pointerY);
		step(1);
	}

	static Object menu(String field) throws Exception
	{
		Field f = ListMenu.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(midlet.menu);
	}

	/** What the painter draws on a screen-sized image, one RGB int per pixel. */
	static int[] paint(Consumer<Graphics> painter)
	{
		Image image = Image.createImage(Engine.screenWidth, Engine.screenHeight);
		painter.accept(image.getGraphics());
		int[] rgb = new int[Engine.screenWidth * Engine.screenHeight];
		image.getRGB(rgb, 0, Engine.screenWidth, 0, 0, Engine.screenWidth, Engine.screenHeight);
		for(int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	static int at(int[] rgb, int x, int y)
	{
		return rgb[y * Engine.screenWidth + x];
	}

	/** How many pixels of that colour lie in the rectangle. */
	static int count(int[] rgb, int color, int x, int y, int width, int height)
	{
		int n = 0;
		for(int i = x; i < x + width; i++)
			for(int j = y; j < y + height; j++)
				if(at(rgb, i, j) == color)
					n++;
		return n;
	}
}
