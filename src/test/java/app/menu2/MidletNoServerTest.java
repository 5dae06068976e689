/*
 * Runs the MIDlet against port 1, where nothing listens. It captures standard output to see the
 * connection error and checks that the bar falls back to its two fixed cells, centred. Keys and
 * taps still select and close the bar without a server to receive commands.
 */
package app.menu2;

import static app.menu2.Fixture.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;
import org.junit.Test;

/** The MIDlet when nothing listens at Game-Server: the link says why and drops what it is given. */
public class MidletNoServerTest {
	@Test
	public void opensFixedCellsCentredAndDropsCommands() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		Screen s;
		try {
			s = start("1", "false", false);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("cannot connect to socket://localhost:1"));
		assertEquals(2, ((Vector) field(s.menu, "items")).size());
		// Two fixed cells make a narrow row, centred at originX 28.
		assertEquals(28, field(s.menu, "originX"));
		paint(s);
		key(s, 6);
		key(s, 5);
		s.step();
		assertFalse(s.menu.open);
		key(s, 12);
		key(s, 13);
		// Key index 12 reopens the bar and 13 closes it again.
		assertFalse(s.menu.open);

		key(s, 12);
		s.pointerPressed(140, 170);
		s.step();
		s.pointerReleased(155, 170);
		steps(s, 10);
		// A press at x 140 with its release at x 155 selects cell 1, and the bar is closed ten
		// steps later.
		assertEquals(1, s.menu.selected);
		assertFalse(s.menu.open);
	}
}
