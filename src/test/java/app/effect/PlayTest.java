/*
 * Exercises SkillEffect's looping, script-only, timed and pausing play on the touch device with
 * Effect-Time 0. Frames are stepped through the screen, or updateFrame is called directly. drawn
 * paints the current front layer at the screen centre on a black image and reports any non-black
 * pixel.
 */
package app.effect;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The effect's three modes of play, stepped by the start's loop. */
public class PlayTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start(false, "Effect-Time: 0\nSelect-Mode: false\n");
    }

    boolean drawn(SkillEffect effect) {
        for (int pixel : Emu.draw(g -> effect.paintFrontCurrent(g, 88, 110))) {
            if ((pixel & 0xFFFFFF) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loopingIsFinishedAfterOneLoopAndDropped() {
        // With a time of 0 an effect plays one six-step loop: it is still unfinished after five
        // frames and is removed on the sixth.
        Emu.frames(7);
        assertNull(Emu.screen.effect);
        Emu.screen.effect = new SkillEffect((short) 1, 0L, 500, true);
        Emu.frames(5);
        assertFalse(Emu.screen.effect.finished);
        Emu.frames(1);
        assertNull(Emu.screen.effect);
    }

    @Test
    public void anEffectWithNoPlayModeIsFinishedOnTheStepThatEndsItsScript() {
        // Without a play mode, the sixth updateFrame ends the script and sets finished.
        SkillEffect effect = new SkillEffect((short) 1, false);
        for (int i = 0; i < 5; i++) {
            effect.updateFrame();
        }
        assertFalse(effect.finished);
        effect.updateFrame();
        assertTrue(effect.finished);
    }

    @Test
    public void timedPlayIsFinishedAfterItsTimeAndDropped() throws Exception {
        SkillEffect effect = new SkillEffect((short) 1, 300L, 500, true);
        Emu.screen.effect = effect;
        Emu.frames(6);
        assertEquals(TouchTest.BLUE, Emu.at(Emu.draw(g -> effect.paintFrontCurrent(g, 88, 110)), 80, 100));
        Emu.frames(2);
        assertNotNull(Emu.screen.effect);
        // Once its 300 ms have passed, the next frame removes the effect.
        Thread.sleep(350);
        Emu.frames(1);
        assertNull(Emu.screen.effect);
    }

    @Test
    public void pausingPlayRestsAtEachLoopEnd() throws Exception {
        // A time of -1 rests 300 ms at each loop end. The effect is blank from the sixth frame
        // until the pause has passed, drawn again afterwards, blank at the end of the next
        // six-frame loop, and never removed.
        SkillEffect effect = new SkillEffect((short) 1, -1L, 300, true);
        Emu.screen.effect = effect;
        Emu.frames(5);
        assertTrue(drawn(effect));
        Emu.frames(1);
        assertFalse(drawn(effect));
        Emu.frames(2);
        assertFalse(drawn(effect));
        Thread.sleep(350);
        Emu.frames(1);
        assertTrue(drawn(effect));
        Emu.frames(6);
        assertFalse(drawn(effect));
        assertSame(effect, Emu.screen.effect);
    }
}
