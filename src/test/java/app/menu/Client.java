/*
 * Launches the menu MIDlet under a headless MicroEmulator against a loopback socket server and
 * gives the tests a screen whose loop is stopped, so they call step themselves. start copies
 * game.jad with the port and any given settings replaced, waits for the MIDlet to have a screen
 * with sections, and then calls hold to clear running. serve logs every message in said; answer
 * lets a test hold back effect data until it sets the flag. heard, count, paint, rgb, area and
 * scroll let tests check what was sent, what was drawn and how far the menu scrolled.
 */
package app.menu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts app.menu.Midlet in headless MicroEmulator, plays the game server on a loopback socket
 * (greeting as stubs/data/login.txt, answers from stubs/data) and steps the loop by hand.
 */
class Client {
   static final Vector said = new Vector();
   /**
    * While this is false, serve logs a request but delays its answer; the field is volatile so the
    * serving thread sees the change.
    */
   static volatile boolean answer = true;
   static ServerSocket server;
   static Midlet midlet;
   static Screen screen;

   /** settings: lines such as "Select-Mode: true" that replace the suite descriptor's. */
   static void start(boolean keyOnly, String... settings) throws Exception {
      server = new ServerSocket(0);
      Thread serving = new Thread(Client::serve);
      // As a daemon, the accepting thread does not keep the JVM alive.
      serving.setDaemon(true);
      serving.start();
      // Each 7070 in game.jad is replaced by the chosen port.
      String jad = new String(Files.readAllBytes(Paths.get("game.jad")), "UTF-8").replace("7070", "" + server.getLocalPort());
      for (String line : settings) {
         // Replaces the whole line that starts with the setting's key and colon; (?m) makes ^ and
         // $ match at each line. A key absent from game.jad leaves the text unchanged.
         jad = jad.replaceAll("(?m)^" + line.substring(0, line.indexOf(':') + 1) + ".*$", line);
      }
      File file = File.createTempFile("menu", ".jad");
      Files.write(file.toPath(), jad.getBytes("UTF-8"));
      Headless.main(keyOnly
         ? new String[] {"--appclassloader", "system", "--device", "org/microemu/device/default/keyonly.xml", "app.menu.Midlet", "--propertiesjad", file.getPath()}
         : new String[] {"--appclassloader", "system", "app.menu.Midlet", "--propertiesjad", file.getPath()});
      // Polls until the current MIDlet is this app's Midlet and its screen has sections.
      while (!(MIDletBridge.getCurrentMIDlet() instanceof Midlet) || ((Midlet)MIDletBridge.getCurrentMIDlet()).screen == null
         || ((Midlet)MIDletBridge.getCurrentMIDlet()).screen.sections == null) {
         Thread.sleep(50);
      }
      midlet = (Midlet)MIDletBridge.getCurrentMIDlet();
      Thread.sleep(300);
      hold();
   }

   /** Stops the running loop: the test steps it. */
   static void hold() throws InterruptedException {
      screen = midlet.screen;
      screen.running = false;
      Thread.sleep(300);
   }

   static void serve() {
      try {
         // Connections are accepted one after another on this thread, so a restarted MIDlet
         // reconnects here; any exception ends serving silently.
         while (true) {
            Socket socket = server.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(4711);
            out.writeInt(12);
            out.writeShort(4);
            String[] names = {"Alice", "Bob", "Carol", "Maximilian-Alexander"};
            for (int index = 0; index < 4; index++) {
               out.writeUTF(names[index]);
               out.writeByte(new int[] {1, 2, 0, 1}[index]);
            }

            for (int code = in.read(); code >= 0; code = in.read()) {
               if (code == 0) {
                  short id = in.readShort();
                  said.add("request " + id);
                  // Polls every 20 ms until answer becomes true.
                  while (!answer) {
                     Thread.sleep(20);
                  }

                  out.writeShort(id);
                  for (String kind : new String[] {".bin", ".png"}) {
                     // The files are named after the requested id, so stubs/data must hold id.bin
                     // and id.png for each effect asked for.
                     byte[] bytes = Files.readAllBytes(Paths.get("stubs/data/" + id + kind));
                     out.writeInt(bytes.length);
                     out.write(bytes);
                  }
               } else {
                  said.add("command " + code + " " + in.readInt() + " " + in.readInt() + " " + in.readInt());
               }
            }
         }
      } catch (Exception e) {
      }
   }

   /** Waits up to two seconds for the client to have sent the line. */
   static boolean heard(String line) throws InterruptedException {
      // Forty waits of 50 ms make the two seconds.
      for (int wait = 0; wait < 40 && !said.contains(line); wait++) {
         Thread.sleep(50);
      }

      return said.contains(line);
   }

   static int count(String line) {
      int count = 0;
      for (int index = 0; index < said.size(); index++) {
         // Counts exact matches, so repeated requests show up.
         count += line.equals(said.elementAt(index)) ? 1 : 0;
      }

      return count;
   }

   static void frames(int count) {
      for (int index = 0; index < count; index++) {
         // Each step runs one frame of the loop on the calling thread.
         screen.step();
      }
   }

   static void key(int code) {
      screen.keyPressed(code);
      screen.step();
   }

   static void press(int x) {
      screen.pointerPressed(x, 170);
      screen.step();
   }

   static void drag(int x) {
      screen.pointerDragged(x, 170);
      screen.step();
   }

   static void release(int x, int y) {
      screen.pointerReleased(x, y);
      screen.step();
   }

   static Image paint() {
      Image image = Image.createImage(176, 220);
      screen.paint(image.getGraphics());
      return image;
   }

   static int rgb(Image image, int x, int y) {
      int[] pixel = new int[1];
      image.getRGB(pixel, 0, 1, x, y, 1, 1);
      // Drops alpha so results compare with plain RGB constants.
      return pixel[0] & 0xFFFFFF;
   }

   /** How many pixels of the colour lie in the rectangle. */
   static int area(Image image, int x, int y, int width, int height, int colour) {
      int count = 0;
      for (int row = y; row < y + height; row++) {
         for (int column = x; column < x + width; column++) {
            count += rgb(image, column, row) == colour ? 1 : 0;
         }
      }

      return count;
   }

   static int scroll() throws Exception {
      Field field = ScrollMenu.class.getDeclaredField("scrollPos");
      field.setAccessible(true);
      // scrollPos is static, so a null receiver is allowed.
      return field.getInt(null);
   }
}
