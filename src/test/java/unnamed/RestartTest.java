/*
 * Destroys and restarts a running midlet, and drives the link against a port with no listener.
 * Each test begins with destroyApp and ends with startAgain, so the two tests may run in either
 * order.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start destroyed and started again; the link without a server. */
public class RestartTest
{
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		start(false);
		assertEquals("request 1", next());
		answer(1);
	}

	static void startAgain() throws Exception
	{
		// greet() runs on its own thread while startApp runs; join waits at most five seconds for
		// it.
		Thread greeter = greet();
		midlet.startApp();
		greeter.join(5000);
		stopLoop();
	}

	@Test
	public void destroyingClearsTheTwoClassesAndStartingInitialisesThemAgain() throws Exception
	{
		midlet.destroyApp(true);
		assertNull(next());
		Field constants = ListMenu.class.getDeclaredField("constants");
		constants.setAccessible(true);
		assertNull(constants.get(null));
		// After destroyApp, building a SpriteAnimation must throw NullPointerException; fail()
		// runs if it does not.
		try
		{
			new SpriteAnimation();
			fail();
		}
		catch(NullPointerException e)
		{
		}
		startAgain();
		assertNotNull(constants.get(null));
		assertTrue(midlet.menu.active);
		assertEquals(6, ((Vector)menu("items")).size());
		assertEquals(4, GameState.getInstance().players.size());
		assertTrue(midlet.effect.active);
		assertTrue(quiet());
		key(-7);
		assertEquals("command 1 4711 12 0", next());
	}

	@Test
	public void withoutAServerTheLinkSaysWhyAndDropsWhatItIsGiven() throws Exception
	{
		midlet.destroyApp(true);
		// Port 0 lets the system pick a free port, and closing it at once leaves an address with
		// no listener.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said, true));
		GameManager.getInstance().connect("socket://localhost:" + closed.getLocalPort());
		System.setOut(out);
		assertTrue(said.toString().startsWith("cannot connect to socket://localhost:" + closed.getLocalPort() + ": "));
		// With no connection these calls must return without throwing.
		GameManager.getInstance().requestData((short)1);
		GameManager.getInstance().sendCommand((byte)2, 1, 2, 3);
		GameManager.getInstance().close();
		startAgain();
	}
}
