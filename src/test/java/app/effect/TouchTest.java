/*
 * Drives the effect MIDlet on the touch device with Select-Mode off and reopens the bar before
 * each test. It checks the bar's cells, taps, drags, flings, long presses and closing, then how
 * the effect loads and paints. Pointer events lie on row 170, inside the bar, and explicit frames
 * follow them because their results show only once frames are stepped. drag and move feed one
 * pointerDragged per frame, so drag speeds are per frame. The colour constants are the four
 * colours sampled from the sheet.
 */
package app.effect;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The touch device: the bar's opening, pointer and closing; the effect's data and drawing. */
public class TouchTest {
    ItemListScreen bar;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start(false, "Effect-Time: -1\nSelect-Mode: false\n");
    }

    @Before
    public void open() {
        bar = Emu.screen.bar;
        Emu.screen.openBar();
    }

    @Test
    public void opensContactsThenFixedCellsWithNothingSelected() throws Exception {
        Vector items = (Vector) Emu.field(bar, "items");
        String[] texts = {"Alice", "Bob", "Carol", "Maximilian-Alexander", Strings.newContactLabel, Strings.settingsLabel};
        // Every contact cell carries action 12001; the two fixed cells carry 12006 and 12008.
        int[] actions = {12001, 12001, 12001, 12001, 12006, 12008};
        for (int i = 0; i < 6; i++) {
            ListItem item = (ListItem) items.elementAt(i);
            assertEquals(texts[i], item.text);
            assertEquals(actions[i], item.action);
        }
        assertEquals(new Integer(3), ((ListItem) items.elementAt(3)).data);
        // A name too wide for 52 pixels is split into several lines that rejoin into the full
        // name; short names keep lines null.
        String[] lines = ((ListItem) items.elementAt(3)).lines;
        assertTrue(lines.length > 1);
        assertEquals("Maximilian-Alexander", String.join("", lines));
        for (String line : lines) {
            assertTrue(Fonts.font.width(line) <= 52);
        }
        assertNull(((ListItem) items.elementAt(0)).lines);
        // Without select mode, nothing is selected when the bar opens.
        assertEquals(-1, bar.selectedIndex);
        // Six cells give a left margin of 1; two cells are centred with a margin of 28.
        assertEquals(1, Emu.field(bar, "leftMargin"));
        Vector two = new Vector();
        two.addElement(new ListItem("a", 12006));
        two.addElement(new ListItem("b", 12008));
        bar.setItems(two);
        assertEquals(28, Emu.field(bar, "leftMargin"));
    }

    @Test
    public void tapChoosesTheCellTenFramesLater() throws Exception {
        // A tap at x 90 hits cell 1. The bar is still animating nine frames after the release, and
        // the command is sent on the tenth.
        Emu.screen.pointerPressed(90, 170);
        Emu.frames(1);
        Emu.screen.pointerReleased(90, 170);
        Emu.frames(9);
        assertEquals(1, bar.selectedIndex);
        assertTrue(bar.animating);
        Emu.frames(1);
        Emu.expect("command 2 12001 1 0");
        assertFalse(bar.animating);
        Emu.screen.openBar();
        // With the row unscrolled, x 150 hits cell 2.
        Emu.screen.pointerPressed(150, 170);
        Emu.screen.pointerReleased(150, 170);
        Emu.frames(11);
        Emu.expect("command 2 12001 2 0");
        Vector two = new Vector();
        two.addElement(new ListItem("a", 12006));
        two.addElement(new ListItem("b", 12008));
        bar.setItems(two);
        // Press at 145 and release at 152 both land on the second centred cell; a fixed cell sends
        // 0 where a contact cell sends its index.
        Emu.screen.pointerPressed(145, 170);
        Emu.frames(1);
        Emu.screen.pointerReleased(152, 170);
        Emu.frames(11);
        Emu.expect("command 2 12008 0 0");
    }

    /** Presses at x, then drags by step per frame n times. */
    void drag(int x, int step, int n) {
        Emu.screen.pointerPressed(x, 170);
        Emu.frames(1);
        move(x, step, n);
    }

    void move(int x, int step, int n) {
        for (int i = 1; i <= n; i++) {
            Emu.screen.pointerDragged(x + i * step, 170);
            Emu.frames(1);
        }
    }

    @Test
    public void dragScrollsHalfSpeedPastTheEndAndEasesBack() throws Exception {
        // Ten 10-pixel drags from x 170 scroll by exactly 100 and select nothing.
        drag(170, -10, 10);
        assertEquals(100, Emu.offset());
        assertEquals(-1, bar.selectedIndex);
        // Dragging past the end at 184 moves the row less than the finger, so 100 more pixels
        // reach only 195.
        move(70, -10, 10);
        assertEquals(195, Emu.offset());
        Emu.screen.pointerReleased(70, 170);
        // After release the offset eases back to the end at 184 within 20 frames.
        Emu.frames(20);
        assertEquals(184, Emu.offset());
        Emu.quiet();
    }

    @Test
    public void quickDragFlingsWithDecayAndAPressOnlyStopsIt() throws Exception {
        // Two 30-pixel drags in successive frames release as a fling. The release frame already
        // adds 10 beyond the 60 dragged, and the later steps shrink, the last sampled one being 7.
        drag(150, -30, 2);
        Emu.screen.pointerReleased(90, 170);
        Emu.frames(1);
        int[] at = new int[4];
        for (int i = 0; i < 4; i++) {
            at[i] = Emu.offset();
            Emu.frames(1);
        }
        assertEquals(70, at[0]);
        assertEquals(new int[] {9, 8, 7}[2], at[3] - at[2]);
        assertTrue(at[1] - at[0] > at[3] - at[2]);
        // A press stops the fling without choosing: the offset stays put and nothing is sent.
        Emu.screen.pointerPressed(90, 170);
        Emu.frames(1);
        int stopped = Emu.offset();
        Emu.screen.pointerReleased(90, 170);
        Emu.frames(5);
        assertEquals(stopped, Emu.offset());
        assertEquals(-1, bar.selectedIndex);
        Emu.quiet();
    }

    @Test
    public void longPressSelectsAndTheReleaseChooses() throws Exception {
        // Holding still for six frames counts as a long press and selects cell 1; the release then
        // chooses it on the next frame.
        drag(100, 0, 6);
        assertEquals(1, bar.selectedIndex);
        Emu.screen.pointerReleased(100, 170);
        Emu.frames(1);
        Emu.expect("command 2 12001 1 0");
        assertFalse(bar.animating);
    }

    @Test
    public void aReleaseOutsideOrTheRightSoftKeyClosesAndTellsTheServerOnce() throws Exception {
        // Releasing above the bar closes it and sends command 1 with the greeting's two ints. A
        // further -7 on the closed bar sends nothing, while -6 reopens it.
        Emu.screen.pointerReleased(90, 50);
        Emu.frames(1);
        assertFalse(bar.animating);
        Emu.expect("command 1 4711 12 0");
        Emu.screen.keyPressed(-7);
        Emu.frames(1);
        Emu.quiet();
        Emu.screen.keyPressed(-6);
        Emu.frames(1);
        assertTrue(bar.animating);
        Emu.screen.keyPressed(-7);
        Emu.frames(1);
        assertFalse(bar.animating);
        Emu.expect("command 1 4711 12 0");
    }

    @Test
    public void effectDataIsAskedOnceAndParsedOnTheNextFrameOnceArrived() throws Exception {
        // Effect 5 is not cached, so construction requests it.
        SkillEffect effect = new SkillEffect((short) 5, false);
        Emu.expect("request 5");
        // The server answers every id with effect 1's files, so effect 5 gets the same three
        // layers and six timeline entries.
        while (((CacheEntry) ImageCache.entries.get("5")).data == null) {
            Thread.sleep(20);
        }
        assertEquals(0, effect.layers.size());
        // Its layers stay empty until the data has arrived and the next paint parses it.
        Emu.draw(g -> effect.paintFrontCurrent(g, 88, 110));
        assertEquals(3, effect.layers.size());
        assertEquals(6, effect.timeline.length);
        // A second construction of effect 5 sends no further request.
        new SkillEffect((short) 5, false);
        Emu.frames(3);
        Emu.quiet();
        SkillEffect decoded = Emu.screen.tracks;
        assertEquals(2, decoded.kind);
        assertEquals(1, decoded.frameCount);
        assertEquals(2, decoded.loopStart);
        assertEquals(0, decoded.xBytes.length);
        assertEquals(2, decoded.weights.length);
        assertEquals(2, decoded.extraBytes.length);
        // A new effect of the same id has not parsed its cached data yet, so xBytes is still null.
        assertNull(new SkillEffect((short) 5, false).xBytes);
    }

    static final int RED = 0xC82828, GREEN = 0x28A03C, BLUE = 0x2850C8, YELLOW = 0xDCC828;

    @Test
    public void drawsFramesAndTracksFromTheSheetMirroredByFacing() throws Exception {
        SkillEffect effect = Emu.screen.tracks;
        int[] front = Emu.draw(g -> effect.paintFrontCurrent(g, 88, 110));
        assertEquals(RED, Emu.at(front, 60, 80));
        assertEquals(0, Emu.at(front, 100, 80));
        int[] back = Emu.draw(g -> effect.paintBackCurrent(g, 88, 110));
        assertEquals(GREEN, Emu.at(back, 100, 80));
        assertEquals(0, Emu.at(back, 60, 80));
        // Only facings 2 and 6 mirror layer 0 about x 88, which moves its red from x 60 to x 100.
        for (int facing = 0; facing < 8; facing++) {
            int f = facing;
            int[] rgb = Emu.draw(g -> effect.paintFrontLayer(g, 88, 110, 0, f));
            boolean mirrored = facing == 2 || facing == 6;
            assertEquals(mirrored ? 0 : RED, Emu.at(rgb, 60, 80));
            assertEquals(mirrored ? RED : 0, Emu.at(rgb, 100, 80));
        }
        // Layer 1 at facing 0 is yellow left of centre and blue right of it. The back layer's cell
        // is clipped to the sheet, so its yellow ends before x 109.
        int[] flipped = Emu.draw(g -> effect.paintFrontLayer(g, 88, 110, 1, 0));
        assertEquals(YELLOW, Emu.at(flipped, 70, 100));
        assertEquals(BLUE, Emu.at(flipped, 105, 100));
        int[] clipped = Emu.draw(g -> effect.paintBackLayer(g, 88, 110, 1, 0));
        assertEquals(YELLOW, Emu.at(clipped, 100, 118));
        assertEquals(0, Emu.at(clipped, 109, 118));
        // With the bar not animating, screen.paint draws the tracks effect near the top: green at
        // x 70 and red at x 100 on frame 3.
        Screen.frameCounter = 3;
        Emu.screen.bar.animating = false;
        int[] screen = Emu.draw(g -> Emu.screen.paint(g));
        assertEquals(GREEN, Emu.at(screen, 70, 20));
        assertEquals(RED, Emu.at(screen, 100, 20));
        // A played effect adds blue in the middle and lower part of the screen.
        Emu.screen.effect = new SkillEffect((short) 1, 0L, 500, true);
        Emu.frames(2);
        Screen.frameCounter = 4;
        screen = Emu.draw(g -> Emu.screen.paint(g));
        assertEquals(BLUE, Emu.at(screen, 75, 50));
        assertEquals(BLUE, Emu.at(screen, 100, 118));
    }
}
