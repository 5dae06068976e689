package app.menu2;

import static app.menu2.Fixture.*;
import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The MIDlet on the touch device with the stand-in server; tests run in name order, kept by their leading letter, the restart last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTouchTest {
	/**
	 * Fill colour of a menu cell. The colours below are the ones effect 1's sheet is expected to
	 * draw.
	 */
	static final int CELL = 0x465A78;
	static final int RED = 0xC82828;
	static final int GREEN = 0x28A03C;
	static final int BLUE = 0x2850C8;
	static final int YELLOW = 0xDCC828;
	static Screen s;

	@BeforeClass
	public static void startMidlet() throws Exception {
		s = start(null, "false", false);
		// Setup waits until the start has asked the server for effect 1 once.
		await("request 1", 1);
	}

	@Before
	public void forgetSent() {
		sent.clear();
	}

	@AfterClass
	public static void stopServer() {
		stop();
	}

	static int scrollPos() throws Exception {
		// scrollPos is a static field of MenuScreen, so it is read through the class rather than
		// an instance.
		return (Integer) field(MenuScreen.class, "scrollPos");
	}

	/**
	 * Sends a press or release at the bar's height y 170 and then runs one frame.
	 */
	static void pointer(int x, boolean down) {
		if (down) {
			s.pointerPressed(x, 170);
		} else {
			s.pointerReleased(x, 170);
		}
		s.step();
	}

	static void drag(int x) {
		s.pointerDragged(x, 170);
		s.step();
	}

	@Test
	public void a_keyCodesMapToKeyIndices() {
		// The five presses set exactly indices 2, 5, 6, 12 and 13 of the 14-slot key array.
		// resetKeys afterwards keeps them from leaking into later tests.
		Screen.resetKeys();
		s.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM2);
		s.keyPressed(s.getKeyCode(javax.microedition.lcdui.Canvas.RIGHT));
		s.keyPressed(s.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
		s.keyPressed(-6);
		s.keyPressed(-7);
		assertEquals("[false, false, true, false, false, true, true, false, false, false, false, false, true, true]",
				java.util.Arrays.toString(Screen.keys));
		Screen.resetKeys();
	}

	@Test
	public void b_effectWithoutDataIsAskedOnceAndNotDrawn() throws Exception {
		SkillEffect missing = new SkillEffect((short) 9, 0L, 0, false);
		// Effect 9 has no data, so its first construction asks the server once. A second
		// construction, and painting or updating the missing effect, add no further request.
		await("request 9", 1);
		new SkillEffect((short) 9, true);
		Image image = Image.createImage(176, 220);
		missing.paintBottom(image.getGraphics(), 88, 110);
		missing.update();
		// Without data the effect has no layers and no sprite is cached for id 9.
		assertEquals(0, missing.layers.size());
		assertNull(ResourceCache.getSprite((short) 9));
		await("request 9", 1);
	}

	@Test
	public void c_opensBarFromGreeting() throws Exception {
		s.open();
		Vector items = (Vector) field(s.menu, "items");
		assertEquals(6, items.size());
		assertEquals("Carol", ((ListItem) items.elementAt(2)).text);
		assertEquals("Add contact", ((ListItem) items.elementAt(5)).text);
		assertNull(((ListItem) items.elementAt(0)).lines);
		String[] lines = ((ListItem) items.elementAt(3)).lines;
		// Only the wide name gets wrapped lines: short labels keep lines null. The wrapped parts
		// join back to the full name, each at most 52 pixels wide.
		assertEquals("Maximilian-Alexander", String.join("", lines));
		for (String line : lines) {
			assertTrue(line, Fonts.body.width(line) <= 52);
		}
		// Six cells start at originX 1 rather than being centred, and a touch opening selects
		// nothing (-1).
		assertEquals(1, field(s.menu, "originX"));
		assertEquals(-1, s.menu.selected);
		assertEquals(CELL, rgb(paint(s), 31, 150));
	}

	@Test
	public void d_keysMoveWrapAndChoose() throws Exception {
		s.open();
		key(s, 6);
		assertEquals(0, s.menu.selected);
		key(s, 4);
		assertEquals(5, s.menu.selected);
		// Wrapping left from cell 0 to cell 5 scrolls to 184.
		assertEquals(184, scrollPos());
		key(s, 8);
		key(s, 2);
		key(s, 6);
		key(s, 6);
		assertEquals(1, s.menu.selected);
		// After keys 8, 2, 6 and 6 cell 1 is selected and the scroll heads for 32.
		assertEquals(32, field(MenuScreen.class, "targetScroll"));
		key(s, 5);
		assertTrue(s.menu.open);
		s.step();
		// The choice takes effect one step after the choosing key.
		assertFalse(s.menu.open);
		await("command 2 12001 1 0", 1);
		key(s, 12);
		key(s, 6);
		// Key index 12 on an open bar chooses the hovered cell. Here that is cell 0, reached by
		// key 6 right after the bar was reopened by the first 12.
		key(s, 12);
		steps(s, 1);
		await("command 2 12001 0 0", 1);
		key(s, 12);
		key(s, 4);
		key(s, 4);
		key(s, 5);
		s.step();
		await("command 2 12006 0 0", 1);
	}

	@Test
	public void e_pointerTapsDragsFlingsAndLongPresses() throws Exception {
		s.open();
		pointer(40, true);
		pointer(40, false);
		// A tap at x 40 selects cell 0, and the bar closes on the ninth step after the release.
		assertEquals(0, s.menu.selected);
		steps(s, 8);
		assertTrue(s.menu.open);
		s.step();
		assertFalse(s.menu.open);
		await("command 2 12001 0 0", 1);
		s.open();
		// The press is sent without a step of its own, and the release at x 100 chooses cell 1
		// after ten steps.
		s.pointerPressed(100, 170);
		pointer(100, false);
		steps(s, 10);
		await("command 2 12001 1 0", 1);

		s.open();
		pointer(20, true);
		drag(40);
		assertEquals(-20, scrollPos());
		drag(60);
		// Dragging past the start from 20 to 40 gives -20, but the further 20 pixels to 60 add
		// only -10.
		assertEquals(-30, scrollPos());
		pointer(60, false);
		steps(s, 20);
		// After the release the overscroll eases back to 0 within 20 steps.
		assertEquals(0, scrollPos());

		pointer(150, true);
		drag(135);
		drag(120);
		drag(105);
		pointer(105, false);
		int before = scrollPos();
		s.step();
		int first = scrollPos() - before;
		s.step();
		int second = scrollPos() - before - first;
		// After a quick 45-pixel drag the scroll keeps moving: the first step after release moves
		// further than the second, and both move forward.
		assertTrue(first + " then " + second, first > second && second > 0);
		pointer(100, true);
		pointer(100, false);
		int stopped = scrollPos();
		steps(s, 12);
		assertEquals(-1, s.menu.selected);
		assertTrue(s.menu.open);
		// A press and release stop the fling: nothing is selected, the bar stays open and the
		// target scroll is frozen at the stopped position.
		assertEquals(stopped, field(MenuScreen.class, "targetScroll"));

		pointer(100, true);
		steps(s, 6);
		// Held for six steps at x 100, the press selects cell (stopped + 99) / 60. For example, a
		// stop at 40 gives 139 / 60, which is cell 2. The release then chooses that cell at once.
		assertEquals((stopped + 99) / 60, s.menu.selected);
		pointer(100, false);
		assertFalse(s.menu.open);
		await("command 2 12001 " + (stopped + 99) / 60 + " 0", 1);
	}

	@Test
	public void f_closesAndNotifiesOncePerOpening() throws Exception {
		key(s, 12);
		assertTrue(s.menu.open);
		key(s, 13);
		assertFalse(s.menu.open);
		// Once closed, the bar no longer paints its cells, so the sampled pixel is black.
		assertEquals(0, rgb(paint(s), 31, 150));
		key(s, 13);
		key(s, 12);
		s.pointerReleased(88, 20);
		s.step();
		// A release at y 20, outside the bar, closes it.
		assertFalse(s.menu.open);
		// Two openings end in exactly two close notifications; the extra key 13 on a closed bar
		// adds none.
		await("command 1 12 4711 0", 2);
	}

	@Test
	public void g_removalsToANarrowRowCentreItAndDragsEndAtZero() throws Exception {
		s.open();
		while (ContactBook.get().contacts.size() > 0) {
			// Event 1000 removes the given contact; the loop runs it until the book is empty.
			s.menu.handleEvent(1000, ContactBook.get().contacts.elementAt(0));
		}
		assertEquals(28, field(s.menu, "originX"));
		// With only the fixed cells left, the row is centred at originX 28 and is 119 pixels wide
		// to touch.
		assertEquals(119, field(s.menu, "touchWidth"));
		pointer(100, true);
		drag(80);
		drag(60);
		pointer(60, false);
		steps(s, 20);
		// A drag on the narrow row always eases back to scroll 0.
		assertEquals(0, scrollPos());
		key(s, 13);
	}

	@Test
	public void h_effectDataAskedOnceParsedAndDecoded() throws Exception {
		new SkillEffect((short) 1, true);
		// Effect 1 is already cached, so building it again sends no request.
		await("request 1", 0);
		assertEquals(3, s.effect.layers.size());
		paint(s);
		SkillEffect decoded = s.decoded;
		assertEquals(3, decoded.layers.size());
		assertEquals(2, decoded.cellCount);
		assertEquals(1, decoded.mode);
		assertEquals(2, decoded.kind);
		assertEquals(0, decoded.main.length);
		assertEquals(2, decoded.head.length);
		// Painting decodes effect 1 into the fields asserted here.
		assertEquals(2, decoded.tail.length);
	}

	@Test
	public void i_playsLoopsPausesAndTimes() throws Exception {
		SkillEffect loop = new SkillEffect((short) 1, 0L, 0, false);
		for (int i = 0; i < 5; i++) {
			loop.update();
		}
		assertFalse(loop.finished);
		loop.update();
		// With time 0 the effect is still playing after five updates and finished after the sixth.
		assertTrue(loop.finished);

		SkillEffect paused = new SkillEffect((short) 1, -1L, 200, false);
		for (int i = 0; i < 6; i++) {
			paused.update();
		}
		Image image = Image.createImage(176, 220);
		paused.paintBottom(image.getGraphics(), 88, 110);
		// With time -1 and pause 200, the effect draws nothing at the end of a loop, so the white
		// image shows through. After 250 ms it plays again and blue is drawn.
		assertEquals(0xFFFFFF, rgb(image, 80, 100));
		Thread.sleep(250);
		paused.update();
		paused.paintBottom(image.getGraphics(), 88, 110);
		assertEquals(BLUE, rgb(image, 80, 100));

		SkillEffect timed = new SkillEffect((short) 1, 60000L, 0, false);
		SkillEffect plain = new SkillEffect((short) 1, false);
		for (int i = 0; i < 6; i++) {
			timed.update();
			plain.update();
		}
		// After six updates a positive time keeps the effect playing, while the plain effect is
		// finished.
		assertTrue(plain.finished);
		image = Image.createImage(176, 220);
		timed.paintBottom(image.getGraphics(), 88, 110);
		assertEquals(BLUE, rgb(image, 80, 100));

		s.effect = new SkillEffect((short) 1, 150L, 0, false);
		s.step();
		assertNotNull(s.effect);
		Thread.sleep(200);
		s.step();
		// The screen's step drops an effect whose 150 ms have run out: it is kept before the sleep
		// and gone after it.
		assertNull(s.effect);
	}

	@Test
	public void j_drawsFramesClippedAndMirrored() throws Exception {
		s.effect = new SkillEffect((short) 1, 0L, 0, false);
		Screen.frameCount = 1;
		Image image = paint(s);
		assertEquals(RED, rgb(image, 78, 90));
		assertEquals(GREEN, rgb(image, 98, 90));
		assertEquals(BLUE, rgb(image, 78, 47));
		assertEquals(YELLOW, rgb(image, 98, 47));
		// On frame count 1 the frame's cells land at these pixels in these colours.
		assertEquals(BLUE, rgb(image, 76, 63));
	}

	@Test
	public void k_destroyClearsAndStartInitialises() throws Exception {
		MenuScreen.clears();
		s.menu.open = true;
		assertEquals(0, rgb(paint(s), 31, 150));
		MenuScreen.initStatics();
		// clears empties the statics so an open bar paints nothing, and initStatics brings the
		// cells back.
		assertEquals(CELL, rgb(paint(s), 31, 150));

		Midlet midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
		midlet.destroyApp(true);
		// destroyApp closes the link, which the server reports, and clears SkillEffect's
		// constants.
		await("closed", 1);
		assertNull(field(SkillEffect.class, "constants"));
		midlet.startApp();
		s = takeOver();
		await("connected", 1);
		assertNotNull(field(SkillEffect.class, "constants"));
		assertEquals(CELL, rgb(paint(s), 31, 150));
		// After startApp and takeOver the link reconnects, the constants return, the bar paints
		// again and no new request for effect 1 is sent.
		await("request 1", 0);
	}
}
