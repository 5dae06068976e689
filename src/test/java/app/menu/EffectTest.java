/*
 * Checks, on the touch device, how the menu app's effect loads its data, plays in its three modes,
 * draws mirrored and clipped cells, survives destroy and start, and behaves without a server. Name
 * order matters. The asks test runs first while answer is false, so the initial request is held
 * back until that test releases it. The initialises test destroys and restarts the MIDlet before
 * the link test closes the manager's connection.
 */
package app.menu;

import static app.menu.Client.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** On the touch device: the effect's data, playing and drawing; destroy and start. The tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EffectTest {
   static final int RED = 0xC82828;
   static final int GREEN = 0x28A03C;
   static final int BLUE = 0x2850C8;
   static final int YELLOW = 0xDCC828;

   @BeforeClass
   public static void startMidlet() throws Exception {
      // Set before start so the first effect request stays unanswered until the first test has
      // checked the empty layers.
      answer = false;
      start(false);
   }

   /** Whether the played effect drew anything around the screen centre, below the indexed one. */
   private static boolean drawn() {
      // The 64 × 50 region holds 3200 pixels, so any fewer black ones means something was drawn.
      return area(paint(), 56, 90, 64, 50, 0) < 64 * 50;
   }

   @Test
   public void asksOnceAndParsesTheAnswerFromTheNextFrameOn() throws Exception {
      frames(3);
      assertTrue(heard("request 1"));
      assertEquals(0, screen.effect.layers.size());
      // Releases the answer, then polls up to two seconds for the cache entry to fill.
      answer = true;
      CacheEntry entry = (CacheEntry)SkillCache.entries.get("1");
      for (int wait = 0; wait < 40 && entry.data == null; wait++) {
         Thread.sleep(50);
      }
      // The data is cached, but neither effect nor sections has parsed it until the paint inside
      // drawn().
      assertEquals(0, screen.sections.layers.size());
      assertTrue(drawn());
      assertEquals(3, screen.effect.layers.size());
      SkillEffectData sections = screen.sections;
      assertEquals(3, sections.layers.size());
      assertEquals(2, sections.frameCount);
      assertEquals(1, sections.kind);
      assertEquals(2, sections.variant);
      assertEquals(0, sections.names.length);
      assertEquals(2, sections.codes.length);
      assertEquals(2, sections.extraData.length);
      // Ten more frames send no second request.
      frames(10);
      assertEquals(1, count("request 1"));
   }

   @Test
   public void completesOrRepeatsTheScriptInTheThreeModes() throws Exception {
      // With a time of 0, the six-step script finishes on the sixth update.
      SkillEffectData loop = new SkillEffectData((short)1, 0L, 500, false);
      play(loop, 5);
      assertFalse(loop.finished);
      play(loop, 1);
      assertTrue(loop.finished);

      // With a time of -1 the effect pauses at the loop end: blank after the sixth update until
      // the 500 ms pause passes, then drawn again and never finished.
      screen.effect = new SkillEffectData((short)1, -1L, 500, false);
      play(screen.effect, 5);
      assertTrue(drawn());
      play(screen.effect, 1);
      assertFalse(drawn());
      Thread.sleep(600);
      play(screen.effect, 1);
      assertTrue(drawn());
      assertFalse(screen.effect.finished);

      // With a time of 1000 the effect repeats until a second has passed; the update after that
      // finishes it, and the screen drops it.
      SkillEffectData timed = new SkillEffectData((short)1, 1000L, 500, false);
      screen.effect = timed;
      play(timed, 1);
      assertTrue(drawn());
      play(timed, 5);
      assertEquals(BLUE, rgb(paint(), 80, 120));
      Thread.sleep(1100);
      play(timed, 1);
      assertTrue(timed.finished);
      assertFalse(drawn());
      assertNull(screen.effect);

      // no regions, one empty track, a script of 200 frames, no frame lists
      CacheEntry entry = new CacheEntry();
      // Sized to the layout in the comment above: 5 header bytes, 200 two-byte script entries and
      // 7 more. (byte)200 is stored as -56, so finishing exactly on update 200 shows the length is
      // read unsigned.
      entry.data = new byte[5 + 2 * 200 + 7];
      entry.data[2] = 1;
      entry.data[4] = (byte)200;
      // Putting the entry under "300" makes the effect find its data already cached.
      SkillCache.entries.put("300", entry);
      SkillEffectData longer = new SkillEffectData((short)300, 0L, 500, false);
      play(longer, 199);
      assertFalse(longer.finished);
      play(longer, 1);
      assertTrue(longer.finished);
   }

   private static void play(SkillEffectData effect, int count) {
      for (int index = 0; index < count; index++) {
         effect.update();
      }
   }

   @Test
   public void drawsCellsClippedToTheSheetAndMirrored() {
      screen.effect = new SkillEffectData((short)1, 0L, 500, false);
      play(screen.effect, 2);
      // Fixing frame and facing makes the painted cells predictable. Green at x 60 for facings 2
      // and 6 against red for facing 0 shows the mirroring.
      Screen.frame = 0;
      screen.facing = 2;
      Image image = paint();
      assertEquals(YELLOW, rgb(image, 70, 100));
      assertEquals(BLUE, rgb(image, 100, 100));
      assertEquals(YELLOW, rgb(image, 100, 115));
      assertEquals(GREEN, rgb(image, 60, 40));
      assertEquals(RED, rgb(image, 100, 40));
      screen.facing = 6;
      assertEquals(GREEN, rgb(paint(), 60, 40));
      screen.facing = 0;
      assertEquals(RED, rgb(paint(), 60, 40));
   }

   @Test
   public void initialisesAgainOnStartWhatDestroyCleared() throws Exception {
      // Destroy clears the shared constants, so building a menu or an effect fails with
      // NullPointerException until startApp sets them again.
      midlet.destroyApp(true);
      try {
         new ScrollMenu();
         fail();
      } catch (NullPointerException e) {
      }
      try {
         new SkillEffectData((short)1, true);
         fail();
      } catch (NullPointerException e) {
      }
      midlet.startApp();
      // startApp builds a new screen; hold takes it and stops its loop.
      hold();
      assertEquals(3, screen.effect.layers.size());
      // LEFT from the first item wraps to the last, index 5.
      key(screen.getKeyCode(Canvas.LEFT));
      assertEquals(5, screen.menu.selected);
      key(-7);
      assertTrue(heard("command 1 12 4711 0"));
   }

   @Test
   public void linkWithoutServerSaysWhyAndDropsWhatItIsGiven() throws Exception {
      // The port was just closed, so connecting is refused.
      ServerSocket closed = new ServerSocket(0);
      closed.close();
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      // Captures System.out to check the printed reason, then restores it.
      System.setOut(new PrintStream(printed));
      SkillManager.instance().close();
      SkillManager.instance().connect("socket://localhost:" + closed.getLocalPort());
      System.setOut(out);
      assertTrue(printed.toString().startsWith("cannot connect"));
      said.clear();
      // With no link, neither send nor requestSkill reaches the server, so said stays empty after
      // 300 ms.
      SkillManager.instance().send((byte)1, 1, 2, 3);
      SkillManager.instance().requestSkill((short)2);
      Thread.sleep(300);
      assertTrue(said.isEmpty());
   }
}
