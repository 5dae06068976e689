/*
 * Checks the contacts bar on the touch engine. The midlet starts once for the class, expecting
 * request 1 and nothing more, and the bar is reopened before each test. The tests cover cell
 * building and wrapping, centring, keys that wrap and scroll, taps, drags, flings, long presses
 * and closing; a chosen cell is expected as a command line some frames after the choice, not at
 * once.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The contacts bar on the default (touch) device. */
public class TouchTest
{
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		start(false);
		assertEquals("request 1", next());
		assertTrue(quiet());
	}

	@Before
	public void open()
	{
		reopen();
	}

	@Test
	public void opensACellPerContactThenTheFixedCellsWrappedAndUnselected() throws Exception
	{
		Vector items = (Vector)menu("items");
		String[] labels = {"Alice", "Bob", "Carol", "Maximilian-Alexander", Strings.extraOptionLabel, Strings.finalOptionLabel};
		assertEquals(labels.length, items.size());
		for(int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((MenuItem)items.elementAt(i)).text);
		// The long name is split into lines that join back to it, each at most 52 pixels in
		// Fonts.normal and each but the last too narrow to take the next line's first character.
		String[] lines = ((MenuItem)items.elementAt(3)).lines;
		assertEquals(labels[3], String.join("", lines));
		for(int i = 0; i < lines.length; i++)
		{
			assertTrue(Fonts.normal.stringWidth(lines[i]) <= 52);
			assertTrue(i == lines.length - 1 || Fonts.normal.stringWidth(lines[i] + lines[i + 1].charAt(0)) > 52);
		}
		assertNull(((MenuItem)items.elementAt(0)).lines);
		assertEquals(-1, midlet.menu.selectedIndex);
		assertEquals(1, menu("originX"));
	}

	/** Opens the bar while the contact book is empty: the two fixed cells alone. */
	static void openWithNoContacts()
	{
		Vector players = GameState.getInstance().players;
		// Contacts are restored after open, so the bar keeps only the two fixed cells while the
		// game state is unchanged for other tests.
		Object[] saved = players.toArray();
		players.removeAllElements();
		midlet.open();
		for(int i = 0; i < saved.length; i++)
			players.addElement(saved[i]);
	}

	@Test
	public void centresARowNarrowerThanTheScreen() throws Exception
	{
		openWithNoContacts();
		// Two cells take 120 pixels, centred at (176 - 120) / 2 = 28.
		assertEquals((176 - 2 * 60) / 2, menu("originX"));
	}

	@Test
	public void keysWrapScrollAndChooseTwoFramesLater() throws Exception
	{
		key(midlet.engine.getKeyCode(Canvas.RIGHT));
		assertEquals(0, midlet.menu.selectedIndex);
		key(Canvas.KEY_NUM4);
		assertEquals(5, midlet.menu.selectedIndex);
		// The target is 6 * 60 - 176 = 184, bringing the last cell's right edge to the screen's
		// right edge.
		assertEquals(6 * 60 - 176, menu("targetOffset"));
		// NUM2 and UP each move one cell left: 5, 4, 3.
		key(Canvas.KEY_NUM2);
		key(midlet.engine.getKeyCode(Canvas.UP));
		assertEquals(3, midlet.menu.selectedIndex);
		assertEquals(4 * 60 - 88, menu("scrollOffset"));
		// NUM8 and two NUM6 move right, 3 to 4 to 5 and round to 0, scrolling back to 0.
		key(Canvas.KEY_NUM8);
		key(Canvas.KEY_NUM6);
		key(Canvas.KEY_NUM6);
		assertEquals(0, midlet.menu.selectedIndex);
		assertEquals(0, menu("scrollOffset"));
		key(Canvas.KEY_NUM6);
		key(Canvas.KEY_NUM5);
		// Choosing sends nothing at once; the command for index 1 comes one step later and closes
		// the bar.
		assertTrue(quiet());
		step(1);
		assertEquals("command 2 12001 1 0", next());
		assertFalse(midlet.menu.active);
		midlet.open();
		key(Canvas.KEY_NUM6);
		key(-6);
		step(1);
		assertEquals("command 2 12001 0 0", next());
		assertFalse(midlet.menu.active);
	}

	@Test
	public void aTapChoosesTheCellUnderItTenFramesLater() throws Exception
	{
		// The tap at 90 falls in cell 1 (61 to 120 with originX 1); its command comes only on the
		// ninth step after the release.
		drag(170, 90);
		release();
		assertEquals(1, midlet.menu.selectedIndex);
		step(8);
		assertTrue(quiet());
		step(1);
		assertEquals("command 2 12001 1 0", next());
		assertFalse(midlet.menu.active);
		reopen();
		midlet.engine.pointerPressed(150, 170);
		midlet.engine.pointerReleased(150, 170);
		step(11);
		assertEquals("command 2 12001 2 0", next());
	}

	@Test
	public void aTapThatDriftsPastTheLastCellBeforeItsReleaseChoosesThatCell() throws Exception
	{
		openWithNoContacts();
		// The two cells span 28 to 148: the press at 146 lies in cell 1 and the release at 150
		// past it, yet cell 1 is chosen.
		midlet.engine.pointerPressed(146, 170);
		step(1);
		midlet.engine.pointerReleased(150, 170);
		step(1);
		assertEquals(1, midlet.menu.selectedIndex);
		step(9);
		assertEquals("command 2 12008 0 0", next());
	}

	@Test
	public void aDragScrollsAtHalfSpeedPastTheEndsAndEasesBack() throws Exception
	{
		drag(170, 150, 100, 60, 60, 60, 60);
		release();
		assertEquals(90, menu("scrollOffset"));
		assertEquals(90, menu("targetOffset"));
		drag(170, 20, 120, 200);
		assertEquals(0, menu("scrollOffset"));
		// From 90, the move of 100 counts in full and the next 80 at half, giving -50, while
		// scrollOffset stops at 0.
		assertEquals(90 - 100 - 80 / 2, menu("targetOffset"));
		release();
		int eased = (Integer)menu("targetOffset");
		assertTrue(eased > -50 && eased < 0);
		step(20);
		assertEquals(0, menu("targetOffset"));
		assertEquals(-1, midlet.menu.selectedIndex);
		assertTrue(quiet());
	}

	@Test
	public void aQuickDragFlingsAndAPressOnlyStopsIt() throws Exception
	{
		drag(170, 150, 130, 110, 90, 70);
		// Moves of 20 pixels give offset 80; the fling then adds 10 on release and 9 on the next
		// step.
		assertEquals(80, menu("scrollOffset"));
		release();
		assertEquals(80 + 10, menu("scrollOffset"));
		step(1);
		assertEquals(80 + 10 + 9, menu("scrollOffset"));
		drag(170, 100);
		release();
		Object stopped = menu("scrollOffset");
		// A press and release during the fling zero dragSpeed and select nothing; the offset then
		// holds for 12 steps.
		assertEquals(0, menu("dragSpeed"));
		step(12);
		assertEquals(stopped, menu("scrollOffset"));
		assertEquals(-1, midlet.menu.selectedIndex);
		assertTrue(quiet());
	}

	@Test
	public void aLongPressSelectsAndTheReleaseChooses() throws Exception
	{
		midlet.engine.pointerPressed(150, 170);
		// Holding the press seven steps selects cell 2 before the release, which then chooses it
		// one step later.
		step(7);
		assertEquals(2, midlet.menu.selectedIndex);
		midlet.engine.pointerReleased(150, 170);
		step(1);
		assertEquals("command 2 12001 2 0", next());
		assertFalse(midlet.menu.active);
	}

	@Test
	public void closingTellsTheServerOnceAndTheLeftSoftKeyReopens() throws Exception
	{
		key(-7);
		assertFalse(midlet.menu.active);
		assertEquals("command 1 4711 12 0", next());
		// Pressed again while closed, -7 sends nothing; -6 reopens with no selection.
		key(-7);
		key(-6);
		assertTrue(midlet.menu.active);
		assertEquals(-1, midlet.menu.selectedIndex);
		// A release at (20, 88) closes the bar with the same command, and a second one while
		// closed sends nothing.
		drag(20, 88);
		release();
		assertFalse(midlet.menu.active);
		assertEquals("command 1 4711 12 0", next());
		drag(20, 88);
		release();
		assertTrue(quiet());
	}
}
