package app.menu2;

import static app.menu2.Fixture.*;
import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.AfterClass;
import org.junit.Test;

/** The MIDlet on the key-only device with Select-Mode true and the stand-in server. */
public class MidletKeyOnlyTest {
	@AfterClass
	public static void stopServer() {
		stop();
	}

	/**
	 * Reports whether any pure-yellow pixel lies in x 1..59, y 120..179, the area the highlighted
	 * name is drawn in.
	 */
	static boolean highlighted(Image image) {
		for (int y = 120; y < 180; y++) {
			for (int x = 1; x < 60; x++) {
				if (rgb(image, x, y) == 0xFFFF00) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void removesContactOfStatusTwoAndBlinksNames() throws Exception {
		Screen s = start(null, "true", true);
		assertFalse(Screen.touchScreen);
		assertTrue(Session2.connected);
		assertEquals(0, s.menu.selected);
		Screen.frameCount = 6;
		// The highlight shows on frame count 6 and is gone on frame count 10.
		assertTrue(highlighted(paint(s)));
		Screen.frameCount = 10;
		assertFalse(highlighted(paint(s)));

		key(s, 6);
		// Key index 6 hovers the item with id 1000, and index 5 on it removes Bob.
		assertEquals(1000, ((ListItem) field(s.menu, "hoverItem")).id);
		key(s, 5);
		assertNull(ContactBook.get().findContact("Bob"));
		assertEquals(3, ContactBook.get().contacts.size());
		Vector items = (Vector) field(s.menu, "items");
		assertEquals(5, items.size());
		assertEquals("Carol", ((ListItem) items.elementAt(1)).text);
		// The rebuilt list has five items, with Carol moved up to index 1 and "Invite" at index 3.
		assertEquals("Invite", ((ListItem) items.elementAt(3)).text);
		assertTrue(s.menu.open);
		key(s, 6);
		assertNull(field(s.menu, "hoverItem"));
		// Removing a contact sends no command to the server.
		assertFalse(sent.toString(), sent.toString().contains("command"));
		key(s, 13);
		assertFalse(s.menu.open);
		// Key index 13 closes the bar, and the server then receives the close command exactly
		// once.
		await("command 1 12 4711 0", 1);
	}
}
