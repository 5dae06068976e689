/*
 * Turns a cached byte blob into a layered sprite animation, steps through its frames and draws the
 * cells of one layer from the effect's sprite image. loadData fetches the blob from ResourceCache
 * by effect id and asks Messenger for it on the first miss. readData parses it into cell
 * rectangles, layers whose cells are split into primary and secondary lists, and a frame sequence
 * of layer indices. update moves frameIndex through that sequence and sets current, which paintTop
 * and paintBottom draw. timerMode decides whether a wrap ends, pauses or just repeats the
 * animation. With decodeGroups, the frame codes are also split into the public group arrays.
 */
package app.menu2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class SkillEffect {
	/**
	 * Set only by readData, after the tile lists are read; until then isEnabled keeps retrying the
	 * load.
	 */
	public boolean active;
	public boolean resetOnStart = false;
	public short effectId = 0;
	public Vector layers = new Vector();
	/**
	 * How long a mode 3 pause lasts after a wrap; zero or less turns off pausing entirely.
	 */
	public int delayMs;
	/**
	 * In mode 2 this is an absolute clock time in milliseconds; the other modes keep the raw start
	 * value passed to the constructor.
	 */
	public long endTime;
	public long timeStamp;
	/**
	 * update only ever sets this to true; nothing in this class clears it.
	 */
	public boolean finished;
	/**
	 * Frame sequence: each entry is the index of the layer shown on that frame; with decodeGroups
	 * it also holds the -1 group separators.
	 */
	public byte[] data = null;
	/**
	 * This field and those below up to head are filled only when decodeGroups is set.
	 */
	public byte cellCount = 0;
	public byte mode = 0;
	public byte kind = 0;
	public byte[] main = null;
	public byte[] sub = null;
	public byte[] tail = null;
	public byte[] handLeft = null;
	public byte[] handRight = null;
	public byte[] pant = null;
	public byte[] head = null;

	/**
	 * Clock time in milliseconds at which a pause set by setPaused ends.
	 */
	private long deadline;
	private boolean decodeGroups;
	private boolean paused;
	private short frameIndex = 0;
	/**
	 * Layer index currently shown; it starts at 0 and is then taken from data by update.
	 */
	private byte current = 0;
	/**
	 * Indexed by EffectCell.cellIndex, so every cell index in the layers must be below the
	 * rectangle count.
	 */
	private CellRect[] cells;
	/**
	 * 0 in the decoding constructor, otherwise 1, 2 or 3 from the start time; see update for what
	 * each mode does.
	 */
	private byte timerMode = 0;
	/**
	 * readData fills slots 0, 1 and 3; slot 2 stays null.
	 */
	private byte[][] tiles = new byte[4][];
	private byte[] sizes = new byte[4];
	/**
	 * String collectors for frame groups 2 to 8; they are emptied after each decode, so a later
	 * parse starts fresh.
	 */
	private Vector codesAt2 = new Vector();
	private Vector codesAt3 = new Vector();
	private Vector codesAt4 = new Vector();
	private Vector codesAt5 = new Vector();
	private Vector codesAt6 = new Vector();
	private Vector codesAt7 = new Vector();
	private Vector codesAt8 = new Vector();

	static {
		// Registers this class with Static under the number 66 before building the constants
		// table.
		Static.regClass(66);
		initStatics();
	}

	public static void initStatics() {
		initConstants();
	}

	public SkillEffect() {
	}

	/**
	 * A startTime of -1 loops and pauses for delayMs after each pass, 0 plays one pass, and any
	 * other value is a duration from now. For example, 3000 at clock 10000 gives endTime 13000.
	 * Data is parsed here only if the cache already holds it.
	 */
	public SkillEffect(short effectId, long startTime, int delayMs, boolean resetFlag) {
		this.effectId = effectId;
		this.endTime = startTime;
		this.delayMs = delayMs;
		this.resetOnStart = resetFlag;
		loadData(null);
		if (-1L == startTime) {
			this.timerMode = 3;
		} else if (0L == startTime) {
			this.timerMode = 1;
		} else {
			this.endTime += System.currentTimeMillis();
			this.timerMode = 2;
		}
	}

	/**
	 * Leaves timerMode at 0, so update raises finished on the first wrap, as in mode 1.
	 */
	public SkillEffect(short effectId, boolean decodeGroups) {
		this.effectId = effectId;
		this.decodeGroups = decodeGroups;
		loadData(null);
	}

	/**
	 * When not yet active it retries loadData but still returns false, so a blob that has just
	 * arrived is drawn only from the next call onward.
	 */
	private boolean isEnabled() {
		boolean result = false;

		if (this.active) {
			result = true;
		} else {
			loadData(null);
			result = false;
		}
		return result;
	}

	/**
	 * The cache key is the decimal text of effectId. The first miss stores an empty CacheBlob and
	 * calls requestEffect, so later calls find the entry and read only once its data is set. Any
	 * exception leaves the effect unloaded.
	 */
	private void loadData(byte[] data) {
		CacheBlob cached = null;
		try {
			if ((null != (cached = ((CacheBlob) ResourceCache.cache.get(String.valueOf(this.effectId)))) && null != cached.data)) {
				data = cached.data;
			}

			if (null == cached) {
				cached = new CacheBlob();
				ResourceCache.cache.put(String.valueOf(this.effectId), cached);
				Messenger.get().requestEffect(this.effectId);
			}

			// A cache entry whose data is still null parses nothing, which leaves active false.
			if ((null != data) && (data.length > 0)) {
				readData(data);
			}

		} catch (Exception ex) {
			return;
		}
	}

	// ========= Layer Painting ==========

	public final void paintTop(Graphics painter, int x, int y) {
		try {
			if (isEnabled() && !isNonZero(this.paused ? 1 : 0)) {
				if (this.current < this.layers.size()) {
					Vector cellList = ((EffectLayer) this.layers.elementAt(this.current)).secondary;

					EffectCell cell = null;
					for (int index = 0; index < cellList.size(); ++index) {
						cell = (EffectCell) cellList.elementAt(index);
						CellRect rect = this.cells[cell.cellIndex];
						ImageSprite sprite = null;
						if (null != (sprite = ResourceCache.getSprite(this.effectId)) && null != sprite.image) {
							int width = rect.width;
							int height = rect.height;
							int srcX = rect.srcX;
							int srcY = rect.srcY;
							// The source rectangle is pulled inside the image. For example, with
							// an image 100 wide, srcX 90 and width 20, width becomes 10.
							if (srcX > sprite.image.getWidth()) {
								srcX = 0;
							}

							if (srcY > sprite.image.getHeight()) {
								srcY = 0;
							}

							if (srcX + width > sprite.image.getWidth()) {
								width = sprite.image.getWidth() - srcX;
							}

							if (srcY + height > sprite.image.getHeight()) {
								height = sprite.image.getHeight() - srcY;
							}

							int transform = 0;
							// Transform 2 is the MIDP horizontal mirror; anchor 0 places the
							// region by its top-left corner.
							if (1 == cell.mirrored) {
								transform = 2;
							}

							painter.drawRegion(sprite.image, srcX, srcY, width, height, transform, x + cell.x, y + cell.y, 0);
						}
					}
				} else {
					return;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("Err DataSkillEff  paintBottomEff:" + this.effectId);
		}
	}

	/**
	 * Same drawing as paintTop, but for the primary cells (layer byte 0) of the current layer.
	 */
	public final void paintBottom(Graphics painter, int x, int y) {

		try {
			if (!isEnabled() || isNonZero(this.paused ? 1 : 0)) return;

			if (this.current < this.layers.size()) {
				Vector cellList = ((EffectLayer) this.layers.elementAt(this.current)).primary;
				EffectCell cell = null;

				for (int index = 0; index < cellList.size(); ++index) {
					cell = (EffectCell) cellList.elementAt(index);
					CellRect rect = this.cells[cell.cellIndex];
					ImageSprite sprite = null;
					if (null == (sprite = ResourceCache.getSprite(this.effectId)) || null == sprite.image) {
						continue;
					}

					int width = rect.width;
					int height = rect.height;
					int srcX = rect.srcX;
					int srcY = rect.srcY;
					if (srcX > sprite.image.getWidth()) {
						srcX = 0;
					}

					if (srcY > sprite.image.getHeight()) {
						srcY = 0;
					}

					if (srcX + width > sprite.image.getWidth()) {
						width = sprite.image.getWidth() - srcX;
					}

					if (srcY + height > sprite.image.getHeight()) {
						height = sprite.image.getHeight() - srcY;
					}

					int transform = 0;
					if (1 == cell.mirrored) {
						transform = 2;
					}
					painter.drawRegion(sprite.image, srcX, srcY, width, height, transform, x + cell.x, y + cell.y, 0);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("Err DataSkillEff  paintBottomEff:" + this.effectId);
		}

	}

	/**
	 * Draws the secondary cells of the given layer, whatever current and paused are, so callers
	 * can pick a layer per facing direction.
	 */
	public final void paintAltLayerBottom(Graphics painter, int x, int y, int layerIndex, int direction) {
		if (isEnabled() && layerIndex < this.layers.size()) {
			EffectLayer layer = (EffectLayer) this.layers.elementAt(layerIndex);

			try {
				Vector cellList = layer.secondary;
				for (int index = 0; index < cellList.size(); ++index) {
					EffectCell cell = (EffectCell) cellList.elementAt(index);
					CellRect rect = this.cells[cell.cellIndex];
					ImageSprite sprite = null;
					if (null == (sprite = ResourceCache.getSprite(this.effectId)) || null == sprite.image) {
						continue;
					}

					int offsetX = cell.x;
					int width = rect.width;
					int height = rect.height;
					int srcX = rect.srcX;
					int srcY = rect.srcY;
					int imageWidth = sprite.image.getWidth();
					int imageHeight = sprite.image.getHeight();
					if (srcX > imageWidth) {
						srcX = 0;
					}

					if (srcY > imageHeight) {
						srcY = 0;
					}

					if (srcX + width > imageWidth) {
						width = imageWidth - srcX;
					}

					if (srcY + height > imageHeight) {
						height = imageHeight - srcY;
					}

					int transform = 0;
					if (1 == cell.mirrored) {
						transform = 2;
					}

					// directions 2 and 6 draw the cell flipped horizontally
					if (2 == direction || 6 == direction) {
						if (2 == transform) {
							transform = 0;
						} else {
							transform = 2;
						}

						// The offset is mirrored about x. For example, cell.x 10 and width 20 give
						// -30, so the cell spans x-30 to x-10 instead of x+10 to x+30.
						offsetX = -(offsetX + width);
					}
					painter.drawRegion(sprite.image, srcX, srcY, width, height, transform, x + offsetX, y + cell.y, 0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Counterpart of paintAltLayerBottom for the primary cells of the given layer, with the same
	 * flip for directions 2 and 6.
	 */
	public final void paintLayer(Graphics painter, int x, int y, int layerIndex, int direction) {
		if (isEnabled() && layerIndex < this.layers.size()) {
			EffectLayer layer = (EffectLayer) this.layers.elementAt(layerIndex);

			try {
				Vector cellList = layer.primary;
				for (int index = 0; index < cellList.size(); ++index) {
					EffectCell cell = (EffectCell) cellList.elementAt(index);
					CellRect rect = this.cells[cell.cellIndex];
					ImageSprite sprite = null;
					if (null == (sprite = ResourceCache.getSprite(this.effectId)) || null == sprite.image) {
						continue;
					}

					int offsetX = cell.x;
					int width = rect.width;
					int height = rect.height;
					int srcX = rect.srcX;
					int srcY = rect.srcY;
					int imageWidth = sprite.image.getWidth();
					int imageHeight = sprite.image.getHeight();
					if (srcX > imageWidth) {
						srcX = 0;
					}

					if (srcY > imageHeight) {
						srcY = 0;
					}

					if (srcX + width > imageWidth) {
						width = imageWidth - srcX;
					}

					if (srcY + height > imageHeight) {
						height = imageHeight - srcY;
					}

					int transform = 0;
					if (1 == cell.mirrored) {
						transform = 2;
					}

					// directions 2 and 6 draw the cell flipped horizontally
					if (2 == direction || 6 == direction) {
						if (2 == transform) {
							transform = 0;
						} else {
							transform = 2;
						}

						offsetX = -(offsetX + width);
					}
					painter.drawRegion(sprite.image, srcX, srcY, width, height, transform, x + offsetX, y + cell.y, 0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	// ========= Update Anim ==========

	public final void update() {

		// An empty layer list means no parse has succeeded, so there is nothing to advance.
		if (this.layers.size() > 0) {
			try {
				if (!this.paused) {
					// Every mode advances one frame per call. Mode 3 wraps and then pauses, mode 2
					// raises finished once its clock time has passed, and modes 0 and 1 raise
					// finished on a wrap.
					switch (this.timerMode) {
					case 3:
						// The index moves before it is read, so data[0] is shown only after a
						// wrap. For example, with four frames, index 3 becomes 4 and wraps to 0.
						this.frameIndex = (short) (this.frameIndex + 1);
						if (this.frameIndex >= this.data.length) {
							this.frameIndex = 0;
							this.setPaused(true);
						}
						this.current = this.data[this.frameIndex];
						break;
					case 2:
						this.frameIndex = (short) (this.frameIndex + 1);
						long remaining = this.endTime - System.currentTimeMillis();
						if (0L > remaining) {
							this.finished = true;
						}

						if (this.frameIndex >= this.data.length) {
							this.frameIndex = 0;
						}

						this.current = this.data[this.frameIndex];
						break;
					case 1:
						this.frameIndex = (short) (this.frameIndex + 1);
						if (this.frameIndex >= this.data.length) {
							this.frameIndex = 0;
							this.finished = true;
						}
						this.current = this.data[this.frameIndex];
						break;
					case 0:
						this.frameIndex = (short) (this.frameIndex + 1);
						if (this.frameIndex >= this.data.length) {
							this.finished = true;
							this.frameIndex = 0;
						}

						this.current = this.data[this.frameIndex];
					}
				} else {
					// While paused, nothing advances until the deadline passes; the call that
					// unpauses does not advance, so the next frame comes on the following call.
					long remaining = this.deadline - System.currentTimeMillis();
					if (!(0L > remaining)) {
						return;
					}

					this.setPaused(false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Pausing is refused when delayMs is zero or less, so mode 3 then simply loops without
	 * stopping.
	 */
	private void setPaused(boolean paused) {
		if (this.delayMs > 0) {
			this.paused = paused;
			if (this.paused) {
				this.deadline = System.currentTimeMillis() + this.delayMs;
			}
		} else {
			this.paused = false;
		}

	}

	/**
	 * Only the mode changes here. endTime is not set from the given time, unlike in the
	 * constructor.
	 */
	public final void setDelay(long delay) {
		if (-1L == delay) {
			this.timerMode = 3;
		} else if (0L == delay) {
			this.timerMode = 1;
		} else {
			this.timerMode = 2;
		}
	}

	/**
	 * Reads, in order: the rectangles, the layers and their cells, the frame codes, one ignored
	 * byte, three tile lists and three size bytes. Any exception stops the parse where it is and
	 * leaves the parts read so far in place.
	 */
	private void readData(byte[] data) {
		if (null != data) {
			DataInputStream stream = null;

			try {
				// Cleared first so that parsing again replaces the old layers instead of adding to
				// them.
				this.layers.removeAllElements();
				this.cells = null;
				stream = new DataInputStream(new ByteArrayInputStream(data));
				// The count is a signed byte, so a file can hold at most 127 rectangles.
				byte rectCount = stream.readByte();
				this.cells = new CellRect[rectCount];

				for (int i = 0; i < rectCount; ++i) {
					this.cells[i] = new CellRect(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
				}

				short layerCount = stream.readShort();

				for (int layer = 0; layer < layerCount; ++layer) {
					byte cellTotal = stream.readByte();
					Vector primaryCells = new Vector();
					Vector secondaryCells = new Vector();

					for (int i = 0; i < cellTotal; ++i) {
						EffectCell cell;
						(cell = new EffectCell(stream.readShort(), stream.readShort(), stream.readByte())).mirrored = stream.readByte();
						cell.layer = stream.readByte();
						// Layer byte 0 puts the cell in primary, which paintBottom and paintLayer
						// draw; any other value puts it in secondary.
						if (0 == cell.layer) {
							primaryCells.addElement(cell);
						} else {
							secondaryCells.addElement(cell);
						}
					}

					this.layers.addElement(new EffectLayer(primaryCells, secondaryCells));
				}

				// Read unsigned, so a sequence holds up to 255 frames.
				short frameCount = (short) stream.readUnsignedByte();
				this.data = new byte[frameCount];
				// groups of frame codes are separated by -1
				int group = 0;
				for (int i = 0; i < frameCount; ++i) {
					// Each code is stored as a short but only its low byte is kept, so 0xFFFF
					// becomes the -1 separator.
					this.data[i] = (byte) stream.readShort();
					// Only with decodeGroups, each -1 moves to the next group, and the codes of
					// groups 2 to 8 are collected. For example, frames 5,-1,3,-1,7,9 put 7 and 9
					// in group 2.
					if (this.decodeGroups) {
						if (2 == group && -1 != this.data[i]) {
							codesAt2.addElement(String.valueOf(this.data[i]));
						}
						if (3 == group && -1 != this.data[i]) {
							codesAt3.addElement(String.valueOf(this.data[i]));
						}
						if (4 == group && -1 != this.data[i]) {
							codesAt4.addElement(String.valueOf(this.data[i]));
						}
						if (5 == group && -1 != this.data[i]) {
							codesAt5.addElement(String.valueOf(this.data[i]));
						}
						if (6 == group && -1 != this.data[i]) {
							codesAt6.addElement(String.valueOf(this.data[i]));
						}
						if (7 == group && -1 != this.data[i]) {
							codesAt7.addElement(String.valueOf(this.data[i]));
						}
						if (8 == group && -1 != this.data[i]) {
							codesAt8.addElement(String.valueOf(this.data[i]));
						}
						if (-1 == this.data[i]) {
							++group;
						}
					}
				}

				if (this.decodeGroups) {
					// These read fixed positions 0, 2 and 3, so decoded data needs at least four
					// frames.
					this.cellCount = this.data[0];
					this.mode = this.data[2];
					this.kind = this.data[3];
					this.main = toByteArray(codesAt2);
					this.sub = toByteArray(codesAt3);
					this.handLeft = toByteArray(codesAt4);
					this.handRight = toByteArray(codesAt5);
					this.pant = toByteArray(codesAt6);
					this.head = toByteArray(codesAt7);
					// An empty group 7 leaves head as cellCount zero bytes instead of an empty
					// array; tail below is handled the same way.
					if (null == this.head || 0 == this.head.length) {
						this.head = new byte[this.cellCount];
					}
					this.tail = toByteArray(codesAt8);
					if (null == this.tail || 0 == this.tail.length) {
						this.tail = new byte[this.cellCount];
					}

					codesAt2.removeAllElements();
					codesAt3.removeAllElements();
					codesAt4.removeAllElements();
					codesAt5.removeAllElements();
					codesAt6.removeAllElements();
					codesAt7.removeAllElements();
					codesAt8.removeAllElements();
				}

				// Read and discarded so that the tile lists start at the right position.
				stream.readByte();

				byte tileCount = stream.readByte();
				this.tiles[0] = new byte[tileCount];

				int i;
				for (i = 0; i < tileCount; ++i) {
					this.tiles[0][i] = stream.readByte();
				}

				tileCount = stream.readByte();
				this.tiles[1] = new byte[tileCount];

				for (i = 0; i < tileCount; ++i) {
					this.tiles[1][i] = stream.readByte();
				}

				tileCount = stream.readByte();
				this.tiles[3] = new byte[tileCount];

				for (i = 0; i < tileCount; ++i) {
					this.tiles[3][i] = stream.readByte();
				}

				// Set before the size bytes are read, so a blob that ends here still counts as
				// loaded.
				this.active = true;

				try {
					this.sizes[0] = (byte) (this.tiles[0].length - 7);
					this.sizes[1] = (byte) (this.tiles[1].length - 7);
					this.sizes[2] = (byte) (this.tiles[3].length - 7);
					this.sizes[3] = (byte) (this.tiles[3].length - 7);
				} catch (Exception ex) {
				}
				// the stored sizes replace the ones derived from the tile lengths
				this.sizes[0] = stream.readByte();
				this.sizes[1] = stream.readByte();
				this.sizes[2] = stream.readByte();
				// Slots 2 and 3 end up equal after a full parse.
				this.sizes[3] = this.sizes[2];

			} catch (Exception ex) {
			} finally {
				try {
					stream.close();
				} catch (Exception ex) {
				}

			}

		}
	}

	/**
	 * clears sets this table to null, and initStatics builds it again.
	 */
	private static void initConstants() {
		constants = new int[10];
		constants[0] = 4;
		constants[1] = 0;
		constants[2] = 2;
		constants[3] = -1;
		constants[4] = 3;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 8;
		constants[9] = 1;
	}

	/**
	 * Turns each stored string back into a byte; an empty collector gives an empty array.
	 */
	private static byte[] toByteArray(Vector list) {
		byte[] result = new byte[list.size()];

		for (int i = 0; i < result.length; ++i) {
			result[i] = Byte.parseByte((String) list.elementAt(i));
		}

		return result;
	}

	public static void clears() {
		constants = null;
	}

	private static int constants[];

	/**
	 * The paint methods pass paused as 1 or 0, so this returns true exactly while paused.
	 */
	private static boolean isNonZero(int a) {
		return a != 0;
	}
}
