package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas: input, the loop that steps the bar and the effect, and the painting.
 */
public class Screen extends Canvas implements Runnable {
   public static boolean touchMode;
   public static int screenWidth;
   public static int screenHeight;
   /** Key index: digits 0 to 9, UP 2, LEFT 4, RIGHT 6, DOWN 8, FIRE 5, soft keys 12 and 13. */
   public static boolean[] keys = new boolean[14];
   public static int pointerX;
   public static int pointerY;
   public static boolean pointerDown;
   /** Set when the pointer was released this frame. */
   public static boolean released;
   /** A press that no frame has seen yet: it stays down for one frame, and its release reaches the frame after. */
   static boolean pressUnseen;
   static boolean releaseWaiting;
   public static int frame;
   public static GameContext.Player localPlayer = new GameContext.Player();
   ScrollMenu menu;
   /** Played by the current frame, dropped once finished. */
   SkillEffectData effect;
   /** Made with the sections decoded, drawn track by track. */
   SkillEffectData sections;
   int facing;
   boolean running = true;

   public Screen() {
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      touchMode = this.hasPointerEvents();
      Navigator.screen = this;
   }

   /** Opens the bar: a cell per contact, then the two fixed cells; a close then tells the server. */
   void open() {
      Vector items = new Vector();
      Vector contacts = ContactBook.instance().contacts;
      for (int index = 0; index < contacts.size(); index++) {
         items.addElement(new ListItem(((Contact)contacts.elementAt(index)).name, null, 12001, new Integer(index)));
      }

      items.addElement(new ListItem(Strings.settingsLabel, null, 12006, null));
      items.addElement(new ListItem(Strings.cancelLabel, null, 12008, null));
      this.menu.setItems(items);
      this.menu.reportClose = true;
   }

   /** About 10 frames a second. */
   public void run() {
      while (this.running) {
         this.step();
         try {
            Thread.sleep(100);
         } catch (InterruptedException e) {
         }
      }
   }

   /** One frame: the bar's input and animation, the effect's frame step; the left soft key reopens the bar. */
   void step() {
      pressUnseen = false;
      this.menu.update();
      this.menu.animate();
      SkillEffectData played = this.effect;
      if (played != null) {
         played.update();
      }

      frame++;
      if (keys[12] && !this.menu.active) {
         this.open();
      }

      this.repaint();
      clearRelease();
      flush();
      if (releaseWaiting) {
         releaseWaiting = false;
         pointerDown = false;
         released = true;
      }
   }

   protected void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      if (this.effect != null && this.effect.finished) {
         this.effect = null;
      }

      SkillEffectData played = this.effect;
      if (played != null) {
         played.paintBottomAll(g, screenWidth / 2, screenHeight / 2);
         played.paintTopAll(g, screenWidth / 2, screenHeight / 2);
      }

      int track = frame % Math.max(1, this.sections.layers.size());
      this.sections.paintBottomEffect(g, screenWidth / 2, screenHeight / 4, track, this.facing);
      this.sections.paintTopEffect(g, screenWidth / 2, screenHeight / 4, track, this.facing);
      if (this.menu.active) {
         this.menu.paint(g);
      }
   }

   protected void keyPressed(int code) {
      int index = -1;
      if (code == -6) {
         index = 12;
      } else if (code == -7) {
         index = 13;
      } else if (code >= KEY_NUM0 && code <= KEY_NUM9) {
         index = code - KEY_NUM0;
      } else {
         switch (this.getGameAction(code)) {
            case UP:
               index = 2;
               break;
            case LEFT:
               index = 4;
               break;
            case RIGHT:
               index = 6;
               break;
            case DOWN:
               index = 8;
               break;
            case FIRE:
               index = 5;
               break;
         }
      }

      if (index >= 0) {
         keys[index] = true;
      }
   }

   protected void pointerPressed(int x, int y) {
      pointerDown = true;
      pressUnseen = true;
      this.pointerDragged(x, y);
   }

   protected void pointerDragged(int x, int y) {
      pointerX = x;
      pointerY = y;
   }

   protected void pointerReleased(int x, int y) {
      this.pointerDragged(x, y);
      if (pressUnseen) {
         releaseWaiting = true;
      } else {
         pointerDown = false;
         released = true;
      }
   }

   public static boolean isInRange(int x, int y, int width, int height) {
      return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
   }

   public static void clearRelease() {
      released = false;
   }

   /** Clears the keys. */
   public static void flush() {
      for (int index = 0; index < keys.length; index++) {
         keys[index] = false;
      }
   }

   public static Image loadImage(String path) {
      try {
         return Image.createImage(path);
      } catch (Exception e) {
         return null;
      }
   }
}
