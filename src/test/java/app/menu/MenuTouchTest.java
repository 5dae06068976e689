/*
 * Tests the menu bar on the touch device, driven by keys, taps, drags, flings and long presses,
 * plus the wrapping of wide labels. Each test starts from reopen, which clears the log of heard
 * commands and reopens the bar. This keeps every heard check limited to what that opening
 * produced. The tests step whole frames, so the asserted frame delays between a choice and the
 * closing are part of the behaviour under test.
 */
package app.menu;

import static app.menu.Client.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** On the touch device: the bar opened, driven by keys and pointer, and closed. */
public class MenuTouchTest {
   /**
    * Fill colour of a menu cell, checked against single pixels to tell whether a cell was drawn
    * there.
    */
   static final int CELL = 0x465A78;

   @BeforeClass
   public static void startMidlet() throws Exception {
      start(false);
   }

   private static void reopen() {
      // Clearing the log first means heard and count only see commands sent after this reopening.
      said.clear();
      screen.open();
   }

   @Test
   public void opensACellPerContactThenTheFixedCells() {
      reopen();
      // A touch opening selects nothing (-1), and LEFT from there wraps to the last cell, index 5.
      assertEquals(-1, screen.menu.selected);
      Image image = paint();
      assertEquals(CELL, rgb(image, 30, 170));
      assertTrue(area(image, 2, 160, 58, 20, 0xFFFFFF) > 0);
      key(screen.getKeyCode(Canvas.LEFT));
      assertEquals(5, screen.menu.selected);
   }

   @Test
   public void centresANarrowRowAndWrapsWideLabels() {
      Vector two = new Vector();
      two.addElement(new ListItem("A", null, 1, null));
      two.addElement(new ListItem("B", null, 2, null));
      screen.menu.setItems(two);
      Image image = paint();
      // With two items the row is narrower than the screen and is centred: pixel 28 is still
      // background and 29 is already a cell.
      assertEquals(0, rgb(image, 28, 170));
      assertEquals(CELL, rgb(image, 29, 170));
      String text = "Maximilian-Alexander";
      // The label is trimmed into lines of at most 52 pixels. Each line is as long as it can be,
      // because adding the next line's first character would pass 52. The lines joined back
      // together equal the label, so no character is dropped.
      String[] lines = Fonts.normalFont.trimmed(text, 52);
      String joined = "";
      for (int index = 0; index < lines.length; index++) {
         assertTrue(Fonts.normalFont.stringWidth(lines[index]) <= 52);
         if (index < lines.length - 1) {
            assertTrue(Fonts.normalFont.stringWidth(lines[index] + lines[index + 1].charAt(0)) > 52);
         }
         joined += lines[index];
      }
      assertEquals(text, joined);
      assertTrue(lines.length > 1);
   }

   @Test
   public void keysWrapScrollAndChooseTwoFramesLater() throws Exception {
      reopen();
      key(screen.getKeyCode(Canvas.RIGHT));
      assertEquals(0, screen.menu.selected);
      key(Canvas.KEY_NUM4);
      assertEquals(5, screen.menu.selected);
      // Wrapping to the last cell scrolls the row to 184, and key 8 brings the scroll back to 0.
      assertEquals(184, scroll());
      key(Canvas.KEY_NUM8);
      assertEquals(0, scroll());
      key(Canvas.KEY_NUM6);
      key(screen.getKeyCode(Canvas.DOWN));
      key(Canvas.KEY_NUM6);
      frames(30);
      // After 30 frames of easing the scroll settles at 3 * 60 + 60 - 88, which is 152.
      assertEquals(3 * 60 + 60 - 88, scroll());
      key(Canvas.KEY_NUM2);
      key(screen.getKeyCode(Canvas.UP));
      key(Canvas.KEY_NUM5);
      assertTrue(screen.menu.active);
      frames(1);
      // The bar is still active right after the choosing key and closes one frame later, when the
      // command goes out.
      assertFalse(screen.menu.active);
      assertTrue(heard("command 2 12001 1 0"));
      reopen();
      key(Canvas.KEY_NUM6);
      // The left soft key (-6) chooses the hovered cell as well, here cell 0.
      key(-6);
      frames(1);
      assertTrue(heard("command 2 12001 0 0"));
   }

   @Test
   public void tapChoosesTheCellUnderItTenFramesLater() throws Exception {
      reopen();
      press(90);
      release(90, 170);
      // A tap at x 90 selects cell 1 at once. The bar stays active for eight more frames and
      // closes on the ninth.
      assertEquals(1, screen.menu.selected);
      frames(8);
      assertTrue(screen.menu.active);
      frames(1);
      assertFalse(screen.menu.active);
      assertTrue(heard("command 2 12001 1 0"));
      reopen();
      screen.pointerPressed(150, 170);
      release(150, 170);
      frames(10);
      assertTrue(heard("command 2 12001 2 0"));
      Vector two = new Vector();
      two.addElement(new ListItem("A", null, 1, null));
      two.addElement(new ListItem("B", null, 2, null));
      // With the two custom items, a tap near x 150 chooses item B, and the heard command carries
      // that item's id, 2.
      screen.menu.setItems(two);
      press(140);
      release(150, 170);
      frames(10);
      assertTrue(heard("command 2 2 0 0"));
   }

   @Test
   public void dragScrollsAtHalfSpeedPastTheEndAndEasesBack() throws Exception {
      reopen();
      press(60);
      drag(10);
      // Dragging from 60 to 10 scrolls by the full 50 pixels.
      assertEquals(50, scroll());
      drag(60);
      drag(100);
      assertEquals(-40, scroll());
      drag(140);
      // Past the start, the drag from 100 to 140 moves the pointer 40 pixels but moves the scroll
      // only 20, from -40 to -60.
      assertEquals(-60, scroll());
      release(140, 170);
      frames(30);
      // After the release the overscroll eases back to 0 within 30 frames. The bar stays open
      // because a drag is not a tap.
      assertEquals(0, scroll());
      assertTrue(screen.menu.active);
   }

   @Test
   public void quickDragFlingsAndAPressOnlyStopsIt() throws Exception {
      reopen();
      press(150);
      drag(130);
      drag(110);
      drag(90);
      release(90, 170);
      int first = scroll();
      frames(1);
      int second = scroll();
      frames(1);
      int third = scroll();
      // After a quick three-step drag the scroll keeps moving: each frame's step is positive and
      // smaller than the one before.
      assertTrue(second - first > third - second && third - second > 0);
      press(90);
      release(90, 170);
      frames(20);
      // A press and release during the fling only stops it. The scroll stays where it was, nothing
      // is selected and the bar stays open.
      assertEquals(third, scroll());
      assertEquals(-1, screen.menu.selected);
      assertTrue(screen.menu.active);
   }

   @Test
   public void longPressSelectsAndTheReleaseChooses() throws Exception {
      reopen();
      press(40);
      frames(6);
      // Holding the press for six frames selects the cell under x 40, and the release then chooses
      // it with no further delay.
      assertEquals(0, screen.menu.selected);
      release(40, 170);
      assertFalse(screen.menu.active);
      assertTrue(heard("command 2 12001 0 0"));
   }

   @Test
   public void closeTellsTheServerOnceAndTheLeftSoftKeyReopens() throws Exception {
      reopen();
      key(-7);
      assertFalse(screen.menu.active);
      // A second right soft key (-7) while the bar is closed must not notify the server again.
      key(-7);
      assertTrue(heard("command 1 12 4711 0"));
      key(-6);
      assertTrue(screen.menu.active);
      screen.pointerPressed(88, 40);
      release(88, 40);
      // A tap above the bar, at y 40, closes it one frame later.
      assertTrue(screen.menu.active);
      frames(1);
      assertFalse(screen.menu.active);
      Thread.sleep(300);
      // The sleep gives the server time to print its lines. Two openings give exactly two close
      // notifications.
      assertEquals(2, count("command 1 12 4711 0"));
   }
}
