/*
 * Tests the menu on the key-only device started with Select-Mode true. The tests drive the running
 * client by key presses and frames, paint the screen and check pixels and the commands the server
 * heard. The single test removes a status-2 contact from the bar, checks that contact names blink
 * with the frame counter, chooses a fixed cell and then checks how a one-contact bar is drawn.
 */
package app.menu;

import static app.menu.Client.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** On the key-only device with Select-Mode true. */
public class MenuKeyOnlyTest {
   @BeforeClass
   public static void startMidlet() throws Exception {
      start(true, "Select-Mode: true");
   }

   @Test
   public void removesAContactOfStatus2AndContactNamesBlink() throws Exception {
      assertEquals(0, screen.menu.selected);
      Screen.frame = 7;
      // The yellow check covers the 58×14 area at (2, 146): on frame 7 some of it is yellow and on
      // frame 2 none is, so the name highlight follows the frame counter.
      assertTrue(area(paint(), 2, 146, 58, 14, 0xFFE040) > 0);
      Screen.frame = 2;
      assertEquals(0, area(paint(), 2, 146, 58, 14, 0xFFE040));
      key(Canvas.KEY_NUM6);
      key(Canvas.KEY_NUM5);
      assertNull(ContactBook.instance().findContact("Bob"));
      // Removing Bob leaves three contacts, and the bar stays open after the removal.
      assertEquals(3, ContactBook.instance().contacts.size());
      assertTrue(screen.menu.active);
      key(Canvas.KEY_NUM4);
      key(Canvas.KEY_NUM4);
      assertEquals(4, screen.menu.selected);
      key(Canvas.KEY_NUM5);
      frames(1);
      assertTrue(heard("command 2 12008 0 0"));
      Session2.selectMode = true;
      ContactBook.instance().contacts.removeAllElements();
      ContactBook.instance().contacts.addElement(new Contact("Dora", 2));
      // The contact book is reduced to the single status-2 contact Dora before the left soft key
      // (-6) reopens the bar, so the next paint shows a one-contact row.
      key(-6);
      frames(1);
      key(Canvas.KEY_NUM5);
      Image image = paint();
      // Column 28 is still black and column 29 already has the cell colour, which places the
      // narrow row's left edge at x 29.
      assertEquals(0, rgb(image, 28, 150));
      assertEquals(0xE6AA28, rgb(image, 29, 150));
   }
}
