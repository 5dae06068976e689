/*
 * Checks the contacts bar with no touch screen and select mode on. The midlet starts once for the
 * class, expecting request 1, and the bar is reopened before each test, which then reads painted
 * pixels, menu fields by name and the game state.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The contacts bar on the key-only device with Select-Mode true. */
public class KeyOnlyTest
{
	/**
	 * RGB values the painted pixels are compared with: the selected cell, any other cell, and the
	 * colour of a blinking name.
	 */
	static final int SELECTED = 0xE6AA28, CELL = 0x465A78, BLINK = 0xFFFF00;

	@BeforeClass
	public static void startMidlet() throws Exception
	{
		start(true, "Select-Mode: false", "Select-Mode: true");
		assertEquals("request 1", next());
	}

	@Before
	public void open()
	{
		reopen();
	}

	@Test
	public void theFirstCellIsSelectedAndTheRowDrawn23PxHigher() throws Exception
	{
		assertFalse(Engine.touchScreen);
		assertEquals(0, midlet.menu.selectedIndex);
		// 220 - 60 - 15 + 1 - 23 = 123, the y of the row's top edge.
		int top = 220 - 60 - 15 + 1 - 23;
		int[] rgb = paint(midlet::paint);
		assertEquals(SELECTED, at(rgb, 3, top));
		assertEquals(CELL, at(rgb, 63, top));
		// The pixel above is not cell colour, so the row begins exactly at 123.
		assertNotEquals(CELL, at(rgb, 63, top - 1));
		// From the first cell this key wraps to index 5, the last of the six cells.
		key(-3);
		assertEquals(5, midlet.menu.selectedIndex);
	}

	@Test
	public void contactNamesBlinkWhileSelectMode() throws Exception
	{
		// Frame 6 must show names in the blink colour and frame 10 in white, with no blink colour
		// above the row.
		Engine.frameCounter = 6;
		int[] lit = paint(midlet::paint);
		Engine.frameCounter = 10;
		int[] plain = paint(midlet::paint);
		int top = 220 - 60 - 15 + 1 - 23;
		assertTrue(count(lit, BLINK, 2, top, 58, 58) > 0);
		assertEquals(0, count(plain, BLINK, 2, top, 58, 58));
		assertEquals(0, count(lit, BLINK, 2, 0, 176, top));
		assertTrue(count(plain, 0xFFFFFF, 2, top, 58, 58) > 0);
	}

	@Test
	public void aContactOfStatus2IsOfferedForRemovalAndRemoved() throws Exception
	{
		assertNull(menu("pendingAction"));
		// Moving onto Bob, a contact of status 2, offers removal, and 5 removes him; the bar then
		// holds five cells, and both it and select mode stay on.
		key(Canvas.KEY_NUM6);
		assertEquals(Strings.removeLabel, ((MenuItem)menu("pendingAction")).text);
		key(Canvas.KEY_NUM5);
		assertNull(GameState.getInstance().findPlayer("Bob"));
		assertEquals(3, GameState.getInstance().players.size());
		Vector items = (Vector)menu("items");
		String[] labels = {"Alice", "Carol", "Maximilian-Alexander", Strings.extraOptionLabel, Strings.finalOptionLabel};
		assertEquals(labels.length, items.size());
		for(int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((MenuItem)items.elementAt(i)).text);
		assertNotNull(((MenuItem)items.elementAt(2)).lines);
		assertTrue(midlet.menu.active);
		assertTrue(Settings.selectMode);
		assertTrue(quiet());
	}

	@Test
	public void removingTheContactOfARowWiderThanTheScreenCentresTheNarrowerRow() throws Exception
	{
		Vector players = GameState.getInstance().players;
		Object[] saved = players.toArray();
		// With Dan alone the row holds three 60-pixel cells, 180 wide, so originX is 1; removing
		// him leaves 120 pixels, centred at (176 - 120) / 2 = 28.
		players.removeAllElements();
		players.addElement(new Player("Dan", 2));
		midlet.open();
		step(1);
		assertEquals(1, menu("originX"));
		key(Canvas.KEY_NUM5);
		for(int i = 0; i < saved.length; i++)
			players.addElement(saved[i]);
		assertEquals((176 - 2 * 60) / 2, menu("originX"));
	}
}
