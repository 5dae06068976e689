package app.menu2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/** Runs the stand-in game server and app.menu2.Midlet in MicroEmulator's headless mode; tests step the loop. */
final class Fixture {
	/** What the stand-in printed for requests and commands, without its client prefix, e.g. "command 2 12001 1 0". */
	static final List<String> sent = new Vector<>();
	static Process server;

	/** Starts the server (unless port is given) and the MIDlet, and returns its canvas with its loop stopped. */
	static Screen start(String port, String selectMode, boolean keyOnly) throws Exception {
		if (port == null) {
			try (ServerSocket free = new ServerSocket(0)) {
				port = String.valueOf(free.getLocalPort());
			}
			server = new ProcessBuilder("java", "stubs/GameServer.java", port, "stubs/data").redirectErrorStream(true).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			out.readLine();
			Thread reader = new Thread(() -> {
				try {
					for (String line; (line = out.readLine()) != null; ) {
						sent.add(line.replaceFirst("client \\d+ ", "").replaceFirst(":.*", ""));
					}
				} catch (Exception ex) {
				}
			});
			reader.setDaemon(true);
			reader.start();
		}
		File jad = File.createTempFile("menu2", ".jad");
		jad.deleteOnExit();
		Files.write(jad.toPath(), new String(Files.readAllBytes(Paths.get("game.jad")))
				.replace("7070", port).replace("Select-Mode: false", "Select-Mode: " + selectMode).getBytes());
		Headless.main(keyOnly
				? new String[] {"--appclassloader", "system", "--device", "org/microemu/device/default/keyonly.xml", "app.menu2.Midlet", "--propertiesjad", jad.getPath()}
				: new String[] {"--appclassloader", "system", "app.menu2.Midlet", "--propertiesjad", jad.getPath()});
		return takeOver();
	}

	/** Waits for the started canvas, then ends its loop so that tests step it themselves. */
	static Screen takeOver() throws Exception {
		while (Navigator.screen == null) {
			Thread.sleep(50);
		}
		Screen screen = Navigator.screen;
		Navigator.screen = null;
		Thread.sleep(300);
		Navigator.screen = screen;
		return screen;
	}

	static void stop() {
		if (server != null) {
			server.destroy();
		}
	}

	/** Waits up to 5 s until the server has printed line count times. */
	static void await(String line, int count) throws Exception {
		for (int i = 0; i < 100 && count(line) < count; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		org.junit.Assert.assertEquals(line, count, count(line));
	}

	static int count(String line) {
		int n = 0;
		for (Object each : sent.toArray()) {
			n += line.equals(each) ? 1 : 0;
		}
		return n;
	}

	static void steps(Screen screen, int count) {
		for (int i = 0; i < count; i++) {
			screen.step();
		}
	}

	static void key(Screen screen, int index) {
		Screen.keys[index] = true;
		screen.step();
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner instanceof Class ? null : owner);
	}

	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	static Image paint(Screen screen) {
		Image image = Image.createImage(Screen.width, Screen.height);
		screen.paint(image.getGraphics());
		return image;
	}
}
