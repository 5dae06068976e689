/*
 * Runs the effect MIDlet on the key-only device with Select-Mode on and Effect-Time -1. Before
 * each test it reopens the bar and marks the session active. Each press delivers one key and steps
 * one frame; a choice reaches the server as a command line that Emu.expect checks. All tests in
 * the class share one MIDlet, so each starts from openBar() rather than from a fresh start.
 */
package app.effect;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The key-only device in select mode: keys, removing a contact, blinking names. */
public class KeyOnlyTest {
    ItemListScreen bar;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start(true, "Effect-Time: -1\nSelect-Mode: true\n");
    }

    @Before
    public void open() {
        bar = Emu.screen.bar;
        Emu.screen.openBar();
        // highlighted() depends on this flag: the names only blink while it is true.
        Session2.sessionActive = true;
    }

    void press(int keyCode) {
        Emu.screen.keyPressed(keyCode);
        Emu.frames(1);
    }

    int game(int action) {
        return Emu.screen.getKeyCode(action);
    }

    @Test
    public void keysMoveWrapScrollAndChooseTwoFramesLater() throws Exception {
        assertEquals(0, bar.selectedIndex);
        press(game(Canvas.LEFT));
        // LEFT from the first cell wraps to the last of six and scrolls the offset to 184.
        assertEquals(5, bar.selectedIndex);
        assertEquals(184, Emu.offset());
        // NUM8 steps right, so from the last cell it wraps to the first and the offset returns to
        // 0.
        press(Canvas.KEY_NUM8);
        assertEquals(0, bar.selectedIndex);
        assertEquals(0, Emu.offset());
        press(game(Canvas.RIGHT));
        press(Canvas.KEY_NUM6);
        // The scroll eases toward its target, so one frame after the key it is still short of 92.
        assertTrue(Emu.offset() < 92);
        Emu.frames(30);
        assertEquals(2, bar.selectedIndex);
        assertEquals(92, Emu.offset());
        // Together these four keys make two steps back, taking the selection from 2 to 0.
        press(Canvas.KEY_NUM2);
        press(game(Canvas.UP));
        press(game(Canvas.DOWN));
        press(Canvas.KEY_NUM4);
        assertEquals(0, bar.selectedIndex);
        // press has already stepped one frame, so the command arrives on the second frame after
        // FIRE, when the bar stops animating.
        press(game(Canvas.FIRE));
        assertTrue(bar.animating);
        Emu.frames(1);
        // For a contact cell the second value is the contact's index, here 0.
        Emu.expect("command 2 12001 0 0");
        assertFalse(bar.animating);
        // -6 reopens the closed bar, RIGHT selects index 1, and a second -6 chooses it.
        press(-6);
        press(game(Canvas.RIGHT));
        press(-6);
        Emu.frames(1);
        Emu.expect("command 2 12001 1 0");
        // The choice has already closed the bar, so -7 sends nothing.
        press(-7);
        Emu.quiet();
    }

    @Test
    public void aKeyPressedWhileAFramePaintsReachesTheNextFrameOnce() {
        Thread stepper = Thread.currentThread();
        // The posted key press waits until the stepping thread is blocked inside a frame. Three
        // frames later the selection has moved exactly once, from 0 to 1.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            while (stepper.getState() != Thread.State.WAITING) {
                Thread.yield();
            }
            Emu.screen.keyPressed(Canvas.KEY_NUM6);
        });
        Emu.frames(3);
        assertEquals(1, bar.selectedIndex);
    }

    @Test
    public void selectingAContactOfStatusTwoOffersItsRemoval() throws Exception {
        // Bob has status 2, so in Select-Mode choosing him removes him from the book.
        Contact bob = ContactBook.instance().findByName("Bob");
        press(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM5);
        assertFalse(ContactBook.instance().hasName("Bob"));
        // Puts Bob back at index 1 for later tests; the open bar keeps the list it built after the
        // removal.
        ContactBook.instance().contacts.insertElementAt(bob, 1);
        Vector items = (Vector) Emu.field(bar, "items");
        String[] texts = {"Alice", "Carol", "Maximilian-Alexander", Strings.newContactLabel, Strings.settingsLabel};
        for (int i = 0; i < 5; i++) {
            assertEquals(texts[i], ((ListItem) items.elementAt(i)).text);
        }
        // Carol's cell holds 1, her index in the book after Bob left.
        assertEquals(new Integer(1), ((ListItem) items.elementAt(1)).data);
        assertEquals(5, items.size());
        assertTrue(bar.animating);
        press(game(Canvas.FIRE));
        Emu.frames(1);
        Emu.expect("command 2 12001 1 0");
    }

    @Test
    public void removalLeavingANarrowRowCentresItWithNoScrollAndNoHitPastIt() throws Exception {
        // Leaves only Bob in the book, so the bar shows him plus the two fixed cells; choosing him
        // leaves two cells.
        Vector contacts = ContactBook.instance().contacts;
        Vector all = (Vector) contacts.clone();
        contacts.removeAllElements();
        contacts.addElement(all.elementAt(1));
        Emu.screen.openBar();
        Emu.frames(1);
        press(Canvas.KEY_NUM5);
        contacts.removeAllElements();
        contacts.addAll(all);
        // The far-left column stays black because the two remaining cells are centred.
        assertEquals(0, Emu.at(Emu.draw(g -> bar.paint(g)), 10, 150));
        Emu.screen.pointerPressed(100, 170);
        for (int x = 100; x >= 70; x -= 10) {
            Emu.screen.pointerDragged(x, 170);
            Emu.frames(1);
        }
        Emu.screen.pointerReleased(70, 170);
        Emu.frames(20);
        // The two cells fit on screen, so dragging leaves the offset at 0.
        assertEquals(0, Emu.offset());
        // A tap right of the centred cells hits none of them and closes the bar, sending command 1
        // with the greeting's two ints.
        Emu.screen.pointerPressed(160, 170);
        Emu.screen.pointerReleased(160, 170);
        Emu.frames(2);
        Emu.expect("command 1 4711 12 0");
    }

    /**
     * Sets the blink phase and reports whether any pure yellow pixel was painted.
     */
    boolean highlighted(int frame) {
        Screen.frameCounter = frame;
        int[] rgb = Emu.draw(g -> bar.paint(g));
        for (int pixel : rgb) {
            if ((pixel & 0xFFFFFF) == 0xFFFF00) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void contactNamesBlinkWhileSelectModeHolds() {
        // Frame 6 shows the highlight and frame 5 does not; with the session inactive there is no
        // highlight even on frame 6.
        assertTrue(highlighted(6));
        assertFalse(highlighted(5));
        Session2.sessionActive = false;
        assertFalse(highlighted(6));
    }
}
