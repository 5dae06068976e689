/*
 * Launches the effect MIDlet under a headless MicroEmulator, connected to a loopback socket server
 * that answers its protocol, then freezes the MIDlet's loop so each test advances frames one at a
 * time. start writes a temporary suite descriptor pointing at the server's port. It then waits
 * until serve has logged the first effect request and the screen has its tracks, and finally
 * clears running. serve records every message it receives in heard, which expect and quiet poll in
 * arrival order. The other helpers step frames, read private fields by reflection, and paint into
 * an off-screen image to sample its pixels.
 */
package app.effect;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Starts app.effect.Midlet in headless MicroEmulator against a local stand-in server, loop stopped. */
final class Emu {
    static final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();
    static Screen screen;

    static void start(boolean keyOnly, String jadLines) throws Exception {
        // Port 0 lets the system pick a free port, which is then written into the descriptor.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    serve(s);
                } catch (Exception e) {
                    // Any exception from accept or serve ends the accepting thread.
                    return;
                }
            }
        }).start();
        File jad = File.createTempFile("effect", ".jad");
        Files.write(jad.toPath(), ("MIDlet-1: E, , app.effect.Midlet\nGame-Server: socket://localhost:"
                + server.getLocalPort() + "\nEffect-Id: 1\nEffect-Pause: 500\nFacing: 2\n" + jadLines).getBytes());
        String[] device = keyOnly ? new String[] {"--device", "org/microemu/device/default/keyonly.xml"} : new String[0];
        // Five fixed slots hold the loader pair, the MIDlet class, and the descriptor flag with
        // its path; device options, when present, go between the loader pair and the class.
        String[] args = new String[device.length + 5];
        args[0] = "--appclassloader";
        args[1] = "system";
        System.arraycopy(device, 0, args, 2, device.length);
        args[device.length + 2] = "app.effect.Midlet";
        args[device.length + 3] = "--propertiesjad";
        args[device.length + 4] = jad.getPath();
        Headless.main(args);
        // The first line heard must be the request for effect 1, the Effect-Id given above.
        expect("request 1");
        while ((screen = Screen.current) == null || screen.tracks == null) {
            Thread.sleep(50);
        }
        // Stopping the loop lets each test drive frames itself; the sleep gives the running loop
        // time to see the flag.
        screen.running = false;
        Thread.sleep(300);
    }

    static void serve(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        // The greeting is two ints, a count of four, then each name with its status byte.
        out.writeInt(4711);
        out.writeInt(12);
        out.writeShort(4);
        String[] names = {"Alice", "Bob", "Carol", "Maximilian-Alexander"};
        for (int i = 0; i < 4; i++) {
            out.writeUTF(names[i]);
            out.writeByte(new int[] {1, 2, 0, 1}[i]);
        }
        // Reads until end of stream. Code 0 asks for effect data and is answered with the id and
        // two length-prefixed files, always those of effect 1 whatever the id. Any other code
        // carries three ints, which are logged.
        for (int code = in.read(); code >= 0; code = in.read()) {
            if (code == 0) {
                short id = in.readShort();
                heard.add("request " + id);
                out.writeShort(id);
                for (String f : new String[] {"1.bin", "1.png"}) {
                    byte[] b = Files.readAllBytes(Paths.get("stubs/data", f));
                    out.writeInt(b.length);
                    out.write(b);
                }
            } else {
                heard.add("command " + code + " " + in.readInt() + " " + in.readInt() + " " + in.readInt());
            }
        }
        // Logged only when the client closes its end of the link.
        heard.add("closed");
    }

    static void expect(String line) throws InterruptedException {
        // Waits up to three seconds; a timeout yields null, which fails the comparison.
        assertEquals(line, heard.poll(3, TimeUnit.SECONDS));
    }

    static void quiet() throws InterruptedException {
        // Passes only if nothing arrives within 300 ms.
        assertNull(heard.poll(300, TimeUnit.MILLISECONDS));
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            screen.frame();
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * currentOffset is static, so it is read with a null receiver and is shared by every
     * ItemListScreen.
     */
    static int offset() throws Exception {
        Field f = ItemListScreen.class.getDeclaredField("currentOffset");
        f.setAccessible(true);
        return f.getInt(null);
    }

    /** Paints on the graphics of a black 176 x 220 image and gives its pixels. */
    static int[] draw(java.util.function.Consumer<Graphics> paint) {
        Image image = Image.createImage(176, 220);
        image.getGraphics().fillRect(0, 0, 176, 220);
        paint.accept(image.getGraphics());
        int[] rgb = new int[176 * 220];
        // A scan length of 176 packs the rows back to back, so pixel (x, y) lands at index y * 176
        // + x.
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        return rgb;
    }

    static int at(int[] rgb, int x, int y) {
        // Masks off the alpha byte so comparisons use plain RGB values.
        return rgb[y * 176 + x] & 0xFFFFFF;
    }
}
