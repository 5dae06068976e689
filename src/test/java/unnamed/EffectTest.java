/*
 * Tests how unnamed.Midlet loads, plays and draws its sprite animation, using the Harness as a
 * scripted game server. Setup answers the start's request for effect 1, so later tests build
 * animations from that cached data. Some tests instead put hand-made bytes straight into
 * ResourceCache. The tests step frames and sample the painted pixels to check the timing modes:
 * time 0 plays one loop, -1 pauses at each loop end and a positive time plays that many
 * milliseconds. They also check clipping, flipped cells and mirroring by facing.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The effect's data, playing and drawing, as the start shows it. */
public class EffectTest
{
	static final int RED = 0xC82828, GREEN = 0x28A03C, BLUE = 0x2850C8, YELLOW = 0xDCC828;

	@BeforeClass
	public static void startMidlet() throws Exception
	{
		start(false);
		assertEquals("request 1", next());
		// Only "request 1" may arrive before answering; quiet confirms nothing else followed
		// within 150 ms.
		assertTrue(quiet());
		answer(1);
	}

	@Before
	public void closeBar()
	{
		midlet.menu.active = false;
		// Each test starts with the bar inactive and the frame counter at 0, so the same animation
		// frame is drawn first.
		Engine.frameCounter = 0;
	}

	@Test
	public void theDataIsAskedOnceAndDrawnFromTheFrameAfterItsAnswer() throws Exception
	{
		midlet.effect = new SpriteAnimation((short)2, -1L, 500, false);
		assertEquals("request 2", next());
		new SpriteAnimation((short)2, true);
		// Building effect 2 a second time sends no second request.
		assertTrue(quiet());
		assertEquals(0, at(paint(midlet::paint), 70, 90));
		answer(2);
		assertEquals(0, at(paint(midlet::paint), 70, 90));
		// The paint right after the answer is still blank, and the next paint draws red.
		assertEquals(RED, at(paint(midlet::paint), 70, 90));
		SpriteAnimation b = midlet.trackEffect;
		paint(midlet::paint);
		assertEquals(3, b.sequences.size());
		assertEquals(2, b.frameCount);
		assertEquals(1, b.kind);
		assertEquals(2, b.layerCount);
		assertEquals(0, b.delays.length);
		assertEquals(2, b.markersSix.length);
		assertEquals(2, b.markersSeven.length);
	}

	@Test
	public void theScriptsSectionsFillTheirArrays() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		// A hand-built data record: byte 0, short 0, then a count byte and that many shorts,
		// followed by the same tail bytes as in the test below. The -1 entries split the script
		// into sections.
		data.writeByte(0);
		data.writeShort(0);
		int[] script = {3, 0, 1, 2, -1, 5, -1, 7, 8, -1, 9, -1, -1, -1, -1, 4};
		data.writeByte(script.length);
		for(int i = 0; i < script.length; i++)
			data.writeShort(script[i]);
		data.write(new byte[]{0, 1, 10, 0, 0, 1, 2, 3});
		CacheEntry entry = new CacheEntry();
		entry.data = bytes.toByteArray();
		ResourceCache.cache.put("9", entry);
		SpriteAnimation a = new SpriteAnimation((short)9, true);
		assertTrue(a.active);
		assertEquals(3, a.frameCount);
		assertEquals(1, a.kind);
		assertEquals(2, a.layerCount);
		assertArrayEquals(new byte[]{7, 8}, a.delays);
		assertArrayEquals(new byte[]{9}, a.ids);
		assertArrayEquals(new byte[0], a.xs);
		assertArrayEquals(new byte[]{4}, a.markersSix);
		// The sections after the header values land in the arrays as asserted: {7, 8} in delays,
		// {9} in ids, an empty xs, {4} in markersSix, and markersSeven as three zeros.
		assertArrayEquals(new byte[3], a.markersSeven);
		// Built with false, the same data leaves delays null.
		assertNull(new SpriteAnimation((short)9, false).delays);
	}

	@Test
	public void time0IsFinishedAfterOneLoopAndTheStartDropsIt() throws Exception
	{
		midlet.effect = new SpriteAnimation((short)1, 0L, 0, false);
		step(5);
		// With time 0 the effect is kept for five frames and dropped by the sixth step.
		assertNotNull(midlet.effect);
		step(1);
		assertNull(midlet.effect);
	}

	@Test
	public void timeMinus1PausesAtEachLoopEnd() throws Exception
	{
		SpriteAnimation a = new SpriteAnimation((short)1, -1L, 300, false);
		midlet.effect = a;
		step(5);
		assertEquals(GREEN, at(paint(midlet::paint), 100, 90));
		step(1);
		// With time -1 the frame at a loop end draws nothing. It stays blank for two more frames
		// while the 300 ms pause runs.
		assertEquals(0, at(paint(midlet::paint), 100, 90));
		step(2);
		assertEquals(0, at(paint(midlet::paint), 100, 90));
		Thread.sleep(350);
		step(1);
		assertEquals(BLUE, at(paint(midlet::paint), 100, 100));
		// After the pause, play resumes with blue and the same animation object stays in place.
		assertSame(a, midlet.effect);
	}

	@Test
	public void aScriptLongerThan127EntriesPlaysToItsEnd() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		// The count byte 130 is written as (byte) 130, above the signed byte range. The test
		// expects all 130 zero entries to be played.
		data.write(new byte[]{0, 0, 1, 0, (byte)130});
		data.write(new byte[2 * 130]);
		data.write(new byte[]{0, 1, 10, 0, 0, 1, 2, 3});
		CacheEntry entry = new CacheEntry();
		entry.data = bytes.toByteArray();
		ResourceCache.cache.put("10", entry);
		SpriteAnimation a = new SpriteAnimation((short)10, false);
		for(int i = 0; i < 129; i++)
			a.advanceFrame();
		assertFalse(a.finished);
		a.advanceFrame();
		// After 129 advances the animation is still running, and the 130th finishes it.
		assertTrue(a.finished);
	}

	@Test
	public void aPositiveTimePlaysThatLongThenTheStartDropsIt() throws Exception
	{
		midlet.effect = new SpriteAnimation((short)1, 60000L, 0, false);
		step(6);
		// A 60-second effect is still drawing after six frames.
		assertEquals(BLUE, at(paint(midlet::paint), 100, 100));
		midlet.effect = new SpriteAnimation((short)1, 200L, 0, false);
		step(1);
		assertNotNull(midlet.effect);
		Thread.sleep(250);
		step(1);
		// A 200 ms effect is dropped by the first step after 250 ms.
		assertNull(midlet.effect);
	}

	@Test
	public void theCurrentFrameIsDrawnClippedAndFlippedCellsMirrored() throws Exception
	{
		midlet.effect = new SpriteAnimation((short)1, -1L, 500, false);
		int[] rgb = paint(midlet::paint);
		assertEquals(RED, at(rgb, 70, 90));
		assertEquals(GREEN, at(rgb, 100, 90));
		step(2);
		rgb = paint(midlet::paint);
		assertEquals(YELLOW, at(rgb, 75, 100));
		assertEquals(BLUE, at(rgb, 100, 100));
		assertEquals(YELLOW, at(rgb, 100, 120));
		// The cells at x 110, y 120 fall outside the drawn region, so that pixel stays black.
		assertEquals(0, at(rgb, 110, 120));
	}

	@Test
	public void theIndexedPaintDrawsAnyTrackMirroredForFacing2And6() throws Exception
	{
		int[] rgb = paint(midlet::paint);
		assertEquals(GREEN, at(rgb, 70, 30));
		assertEquals(RED, at(rgb, 100, 30));
		rgb = track1(0);
		assertEquals(YELLOW, at(rgb, 75, 35));
		assertEquals(BLUE, at(rgb, 100, 35));
		assertEquals(YELLOW, at(rgb, 100, 55));
		assertEquals(0xFFFFFF, at(rgb, 110, 55));
		rgb = track1(6);
		assertEquals(BLUE, at(rgb, 75, 35));
		assertEquals(YELLOW, at(rgb, 100, 35));
		assertEquals(YELLOW, at(rgb, 75, 55));
		assertEquals(0xFFFFFF, at(rgb, 60, 55));
		// Facing 6 swaps the blue and yellow positions from facing 0. Facing 2 on track 2 draws
		// blue at x 80.
		assertEquals(BLUE, at(paint(g -> midlet.trackEffect.paintUnderlay(g, 88, 44, 2, 2)), 80, 35));
	}

	/** Track 1 by the indexed paint: a flipped cell, and a layer cell whose region is clipped to the sheet. */
	static int[] track1(int facing)
	{
		// Paints the underlay and then the overlay of track 1 at (88, 44) for the given facing,
		// and returns the pixels.
		return paint(g -> {
			midlet.trackEffect.paintUnderlay(g, 88, 44, 1, facing);
			midlet.trackEffect.paintOverlay(g, 88, 44, 1, facing);
		});
	}
}
