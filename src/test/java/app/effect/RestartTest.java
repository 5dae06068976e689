/*
 * Starts the effect MIDlet, destroys it, and checks that the server saw the link close and that
 * construction then fails with NullPointerException while the shared constants are cleared. After
 * startApp it takes the new current screen and stops its loop. It then checks the bar, a key, the
 * reloaded effect layers and the close command.
 */
package app.effect;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** Destroying and starting the MIDlet again: clears() and initStatics(). */
public class RestartTest {
    @Test
    public void destroyClearsAndStartInitialisesAgain() throws Exception {
        Emu.start(false, "Effect-Time: -1\nSelect-Mode: false\n");
        Midlet midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        midlet.destroyApp(true);
        Emu.expect("closed");
        try {
            new SkillEffect();
            fail();
        } catch (NullPointerException e) {
            // consts cleared
        }
        try {
            new ItemListScreen();
            fail();
        } catch (NullPointerException e) {
            // constants cleared
        }
        midlet.startApp();
        Emu.screen = Screen.current;
        Emu.screen.running = false;
        // Gives the new loop time to see running false before frames are stepped by hand.
        Thread.sleep(300);
        assertTrue(Emu.screen.bar.animating);
        Emu.screen.keyPressed(Emu.screen.getKeyCode(Canvas.RIGHT));
        Emu.frames(1);
        assertEquals(0, Emu.screen.bar.selectedIndex);
        assertEquals(3, new SkillEffect((short) 1, true).layers.size());
        Emu.screen.keyPressed(-7);
        Emu.frames(1);
        Emu.expect("command 1 4711 12 0");
    }
}
