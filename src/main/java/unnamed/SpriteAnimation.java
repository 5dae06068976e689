/*
 * Plays frame animations described by a binary resource and draws them onto a MIDP Graphics using
 * a sprite sheet. The bytes come from ResourceCache under dataId: when the entry is missing, an
 * empty entry is cached and a request goes to GameManager, and isActive polls the cache on each
 * paint until the bytes arrive. loadData then parses cell rectangles, tracks whose cells are split
 * by a layer byte, a frame script, and trailing byte blocks. advanceFrame, called once per tick,
 * walks the script to choose the current track under one of four modes and can pause through
 * setPaused. The paint methods draw either that current track or a track chosen by the caller.
 * Every method reads the static constants table, which the static initializer fills and clears()
 * drops.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Instances share only the static constants table and the ResourceCache entries keyed by dataId,
 * so two animations with the same dataId read the same cached bytes and the same sprite sheet.
 */
public final class SpriteAnimation {

    /**
     * Dropping the table makes every constructor and most methods throw NullPointerException until
     * initStatics runs again.
     */
    public static void clears() {
        constants = null;
    }
    /**
     * Small integer constants used throughout this class.
     */
    private static int[] constants;
    /**
     * Resource id of the animation data and of its sprite sheet.
     */
    public short dataId;
    /**
     * Source rectangles on the sprite sheet referenced by the frame cells.
     */
    private CellRect[] cells;
    /**
     * Marker values collected per section of the frame script while loading.
     */
    private Vector listOne;
    /**
     * Collects the values of script section 3 while loading; like every marker list it is emptied
     * once converted to a byte array.
     */
    private Vector listTwo;
    /**
     * Frame sets, one per track of the loaded data.
     */
    public Vector sequences = new Vector();
    /**
     * Collects the values of script section 4, which become xs.
     */
    private Vector listThree;
    /**
     * Collects the values of script section 5, which become ys.
     */
    private Vector listFour;
    /**
     * Four slots; after loading, the first three hold bytes read from the stream and the fourth
     * copies the third.
     */
    private byte[] offsets;
    /**
     * Collects the values of script section 6.
     */
    private Vector listFive;
    /**
     * Collects the values of script section 7.
     */
    private Vector listSix;
    /**
     * Collects the values of script section 8.
     */
    private Vector listSeven;
    /**
     * Time at which timed playback finishes.
     */
    public long finishTime;
    /**
     * True once the animation data has been loaded.
     */
    public boolean active;
    public long endTime;
    /**
     * Script entry at index 2, set only when marker decoding is on.
     */
    public byte kind;
    /**
     * Script entry at index 3, set only when marker decoding is on.
     */
    public byte layerCount;
    /**
     * Values of script section 2, the first section collected.
     */
    public byte[] delays;
    /**
     * Values of script section 5.
     */
    public byte[] ys;
    /**
     * Frame script: the track shown at each step.
     */
    public byte[] sequence;
    /**
     * Values of script section 4.
     */
    public byte[] xs;
    /**
     * Values of script section 3.
     */
    public byte[] ids;
    /**
     * Values of script section 6.
     */
    public byte[] markersFive;
    /**
     * Values of script section 7, or a zero-filled array of frameCount bytes when that section is
     * empty.
     */
    public byte[] markersSix;
    /**
     * Values of script section 8, or a zero-filled array of frameCount bytes when that section is
     * empty.
     */
    public byte[] markersSeven;
    /**
     * Changed only through setPaused; while true, advanceFrame only watches the deadline, and
     * paintCurrent and paintBottom draw nothing.
     */
    private boolean paused;
    /**
     * Script entry at index 0; it also sets the length of the zero-filled defaults for markersSix
     * and markersSeven.
     */
    public byte frameCount;
    /**
     * Set only by the two-argument constructor, so the other constructors leave marker decoding
     * off.
     */
    private boolean withEffects;
    /**
     * Four slots; loadData fills slots 0, 1 and 3 from length-prefixed blocks, and slot 2 stays
     * null.
     */
    private byte[][] frameData;
    /**
     * Position in sequence. It is incremented before the read, so the first step shows
     * sequence[1], not sequence[0].
     */
    private int frameIndex;
    /**
     * Playback mode used by advanceFrame.
     */
    private byte mode;
    /**
     * Set true by modes 0, 1 and 2 of advanceFrame; nothing in this class sets it back to false.
     */
    public boolean finished;
    /**
     * Length of a pause in milliseconds.
     */
    public int durationMs;
    /**
     * Absolute time in milliseconds at which a pause ends, set by setPaused only when a pause
     * starts.
     */
    private long deadline;
    /**
     * Track currently shown.
     */
    private byte current;
    /**
     * Holds the overlay argument of the four-argument constructor, and false otherwise.
     */
    public boolean reverse;

    /**
     * Sets the default state that every constructor repeats: four frameData and offset slots,
     * dataId 0, mode 0 and empty marker lists. Nothing is loaded here, so the first isActive call
     * looks up id 0 in the cache.
     */
    public SpriteAnimation() {
        this.frameData = new byte[constants[0]][];
        this.dataId = (short) constants[1];
        this.mode = (byte) constants[1];
        this.offsets = new byte[constants[0]];
        this.reverse = constants[1] != 0;
        this.listOne = new Vector();
        this.listTwo = new Vector();
        this.listThree = new Vector();
        this.listFour = new Vector();
        this.listFive = new Vector();
        this.listSix = new Vector();
        this.listSeven = new Vector();
    }

    /**
     * Creates an animation in the default playback mode.
     *
     * @param dataId resource id of the animation data.
     * @param withEffects whether the marker lists of the frame script are decoded.
     */
    public SpriteAnimation(short dataId, boolean withEffects) {
        this.frameData = new byte[constants[0]][];
        this.dataId = (short) constants[1];
        this.mode = (byte) constants[1];
        this.offsets = new byte[constants[0]];
        this.reverse = constants[1] != 0;
        this.listOne = new Vector();
        this.listTwo = new Vector();
        this.listThree = new Vector();
        this.listFour = new Vector();
        this.listFive = new Vector();
        this.listSix = new Vector();
        this.listSeven = new Vector();
        // dataId and withEffects must be set before loadCached, because the cache key and the
        // marker decoding in loadData read them.
        this.dataId = dataId;
        this.withEffects = withEffects;
        loadCached(null);
    }

    /**
     * Returns true once loaded. Otherwise it polls the cache again, which may load the data during
     * this call, yet still returns false, so freshly loaded data is first drawn on the next paint
     * call.
     */
    private boolean isActive() {
        if (isNonZero(this.active ? 1 : 0)) {
            return constants[9] != 0;
        }
        loadCached(null);
        return constants[1] != 0;
    }

    /**
     * Picks the playback mode: -1 pauses at each loop end, 0 loops, anything else plays until a set time.
     *
     * @param tick tick.
     */
    public final void chooseMode(long tick) {
        // Only the mode changes here. Unlike the four-argument constructor, finishTime is left as
        // it is, so mode 2 compares against its current value.
        if (isZero(compareTimes(tick, -1L))) {
            this.mode = (byte) constants[4];
        } else if (isZero(compareTimes(tick, 0L))) {
            this.mode = (byte) constants[9];
        } else {
            this.mode = (byte) constants[2];
        }
    }

    /**
     * Loads the animation data for dataId from the resource cache, requesting it when it is not cached yet.
     *
     * @param data data.
     */
    private void loadCached(byte[] data) {
        try {
            CacheEntry resource;
            // The cache key is dataId as a decimal string. An entry can exist with null data while
            // its request is pending, and in that case nothing loads.
            if (isNotNull(resource = (CacheEntry) ResourceCache.cache.get(String.valueOf(this.dataId))) && isNotNull(resource.data)) {
                data = resource.data;
            }
            // Caching an empty entry before the request means later polls find it and do not
            // request the same id again.
            if (isNull(resource)) {
                resource = new CacheEntry();
                ResourceCache.cache.put(String.valueOf(this.dataId), resource);
                GameManager.getInstance().requestData(this.dataId);
            }
            // The argument is used only when the cache holds no bytes; every call in this class
            // passes null.
            if (isNotNull(data) && isPositive(data.length)) {
                loadData(data);
            }
        } catch (Exception e) {
            // Failures from the cache lookup or the request leave active unchanged, so isActive
            // retries on the next paint.
            return;
        }
    }

    /**
     * Draws the baseCells of the track chosen by advanceFrame, each at the screen position plus
     * that cell's offset; it draws nothing while paused or before loading.
     */
    public final void paintCurrent(Graphics graphics, int screenX, int screenY) {
        try {
            if (!isNonZero(isActive() ? 1 : 0) || isNonZero(this.paused ? 1 : 0)) {
                return;
            }
            // current comes from the script as a byte; a value at or beyond the track count skips
            // drawing.
            if (!isLess(this.current, this.sequences.size())) {
                return;
            }
            Vector frameSet = ((FrameSet) this.sequences.elementAt(this.current)).baseCells;
            for (int i = constants[1]; !isAtLeast(i, frameSet.size()); ++i) {
                FrameCell frame = (FrameCell) frameSet.elementAt(i);
                CellRect cell = this.cells[frame.cellIndex];
                FrameImage sheet;
                // The sheet is fetched for each cell by dataId; a missing sheet or image skips
                // that cell and the loop continues.
                if (isNotNull(sheet = ResourceCache.getImage(this.dataId)) && isNotNull(sheet.image)) {
                    int regionWidth = cell.width;
                    int regionHeight = cell.height;
                    int srcX = cell.x;
                    int srcY = cell.y;
                    // Clamps the source rectangle to the sheet. Example: on a 100-pixel-wide sheet
                    // a cell at x 90 with width 20 is cut to width 10, while a cell at x 110 is
                    // moved to x 0 and keeps its width.
                    if (isGreater(srcX, sheet.image.getWidth())) {
                        srcX = constants[1];
                    }
                    if (isGreater(srcY, sheet.image.getHeight())) {
                        srcY = constants[1];
                    }
                    if (isGreater(srcX + regionWidth, sheet.image.getWidth())) {
                        regionWidth = sheet.image.getWidth() - srcX;
                    }
                    if (isGreater(srcY + regionHeight, sheet.image.getHeight())) {
                        regionHeight = sheet.image.getHeight() - srcY;
                    }
                    int flipX;
                    // A flip byte of 1 selects transform 2, the MIDP Sprite mirror transform; any
                    // other value draws untransformed.
                    if (isEqual(frame.flip, constants[9])) {
                        flipX = constants[2];
                    } else {
                        flipX = constants[1];
                    }
                    // Anchor 0 is taken by drawRegion as top-left, so the offset places the cell's
                    // top-left corner.
                    graphics.drawRegion(sheet.image, srcX, srcY, regionWidth, regionHeight, flipX, screenX + frame.offsetX, screenY + frame.offsetY, constants[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + this.dataId);
        }
    }

    /**
     * Draws the baseCells of a caller-chosen track, ignoring the pause state; mirrorMode 2 or 6
     * mirrors the drawing about screenX.
     */
    public final void paintUnderlay(Graphics graphics, int screenX, int screenY, int trackIndex, int mirrorMode) {
        if (!isNonZero(isActive() ? 1 : 0)) {
            return;
        }
        // Only the upper bound is checked. The lookup below sits outside the try, so a negative
        // trackIndex throws to the caller.
        if (!isLess(trackIndex, this.sequences.size())) {
            return;
        }
        FrameSet frameSet = (FrameSet) this.sequences.elementAt(trackIndex);
        try {
            Vector cellList = frameSet.baseCells;
            for (int i = constants[1]; !isAtLeast(i, cellList.size()); ++i) {
                FrameCell frame = (FrameCell) cellList.elementAt(i);
                CellRect cell = this.cells[frame.cellIndex];
                FrameImage sheet;
                if (isNotNull(sheet = ResourceCache.getImage(this.dataId)) && isNotNull(sheet.image)) {
                    int drawX = frame.offsetX;
                    int regionWidth = cell.width;
                    int regionHeight = cell.height;
                    int srcX = cell.x;
                    int srcY = cell.y;
                    int sheetWidth = sheet.image.getWidth();
                    int sheetHeight = sheet.image.getHeight();
                    if (isGreater(srcX, sheetWidth)) {
                        srcX = constants[1];
                    }
                    if (isGreater(srcY, sheetHeight)) {
                        srcY = constants[1];
                    }
                    if (isGreater(srcX + regionWidth, sheetWidth)) {
                        regionWidth = sheetWidth - srcX;
                    }
                    if (isGreater(srcY + regionHeight, sheetHeight)) {
                        regionHeight = sheetHeight - srcY;
                    }
                    int flipX;
                    if (isEqual(frame.flip, constants[9])) {
                        flipX = constants[2];
                    } else {
                        flipX = constants[1];
                    }
                    // Example of mirroring: with screenX 100, an offset of 10 and a width of 20,
                    // the cell normally spans 110 to 130, and mirrored it spans 70 to 90 with its
                    // flip toggled.
                    if (notEqual(mirrorMode, constants[2]) && !isEqual(mirrorMode, constants[6])) {
                        graphics.drawRegion(sheet.image, srcX, srcY, regionWidth, regionHeight, flipX, screenX + drawX, screenY + frame.offsetY, constants[1]);
                    } else {
                        // Mirrored drawing: toggle the flip and reflect the horizontal offset.
                        if (isEqual(flipX, constants[2])) {
                            flipX = constants[1];
                        } else {
                            flipX = constants[2];
                        }
                        graphics.drawRegion(sheet.image, srcX, srcY, regionWidth, regionHeight, flipX, screenX - (drawX + regionWidth), screenY + frame.offsetY, constants[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like paintUnderlay, but over layerCells, the cells whose layer byte was non-zero.
     */
    public final void paintOverlay(Graphics graphics, int screenX, int screenY, int trackIndex, int mirrorMode) {
        if (!isNonZero(isActive() ? 1 : 0)) {
            return;
        }
        // Only the upper bound is checked, and the lookup is outside the try, so a negative
        // trackIndex reaches the caller.
        if (!isLess(trackIndex, this.sequences.size())) {
            return;
        }
        FrameSet frameSet = (FrameSet) this.sequences.elementAt(trackIndex);
        try {
            Vector cellList = frameSet.layerCells;
            for (int i = constants[1]; !isAtLeast(i, cellList.size()); ++i) {
                FrameCell frame = (FrameCell) cellList.elementAt(i);
                CellRect cell = this.cells[frame.cellIndex];
                FrameImage sheet;
                if (isNotNull(sheet = ResourceCache.getImage(this.dataId)) && isNotNull(sheet.image)) {
                    int drawX = frame.offsetX;
                    int regionWidth = cell.width;
                    int regionHeight = cell.height;
                    int srcX = cell.x;
                    int srcY = cell.y;
                    int sheetWidth = sheet.image.getWidth();
                    int sheetHeight = sheet.image.getHeight();
                    if (isGreater(srcX, sheetWidth)) {
                        srcX = constants[1];
                    }
                    if (isGreater(srcY, sheetHeight)) {
                        srcY = constants[1];
                    }
                    if (isGreater(srcX + regionWidth, sheetWidth)) {
                        regionWidth = sheetWidth - srcX;
                    }
                    if (isGreater(srcY + regionHeight, sheetHeight)) {
                        regionHeight = sheetHeight - srcY;
                    }
                    int flipX;
                    if (isEqual(frame.flip, constants[9])) {
                        flipX = constants[2];
                    } else {
                        flipX = constants[1];
                    }
                    // mirrorMode 2 or 6 takes the mirrored branch; every other value draws as
                    // stored.
                    if (notEqual(mirrorMode, constants[2]) && !isEqual(mirrorMode, constants[6])) {
                        graphics.drawRegion(sheet.image, srcX, srcY, regionWidth, regionHeight, flipX, screenX + drawX, screenY + frame.offsetY, constants[1]);
                    } else {
                        // Mirrored drawing: toggle the flip and reflect the horizontal offset.
                        if (isEqual(flipX, constants[2])) {
                            flipX = constants[1];
                        } else {
                            flipX = constants[2];
                        }
                        graphics.drawRegion(sheet.image, srcX, srcY, regionWidth, regionHeight, flipX, screenX - (drawX + regionWidth), screenY + frame.offsetY, constants[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like paintCurrent, but draws the layerCells of the current track.
     */
    public final void paintBottom(Graphics graphics, int screenX, int screenY) {
        try {
            if (!isNonZero(isActive() ? 1 : 0) || isNonZero(this.paused ? 1 : 0)) {
                return;
            }
            // A current value at or past the track count skips drawing.
            if (!isLess(this.current, this.sequences.size())) {
                return;
            }
            Vector frameSet = ((FrameSet) this.sequences.elementAt(this.current)).layerCells;
            for (int i = constants[1]; !isAtLeast(i, frameSet.size()); ++i) {
                FrameCell frame = (FrameCell) frameSet.elementAt(i);
                CellRect cell = this.cells[frame.cellIndex];
                FrameImage sheet;
                if (isNotNull(sheet = ResourceCache.getImage(this.dataId)) && isNotNull(sheet.image)) {
                    int regionWidth = cell.width;
                    int regionHeight = cell.height;
                    int srcX = cell.x;
                    int srcY = cell.y;
                    if (isGreater(srcX, sheet.image.getWidth())) {
                        srcX = constants[1];
                    }
                    if (isGreater(srcY, sheet.image.getHeight())) {
                        srcY = constants[1];
                    }
                    if (isGreater(srcX + regionWidth, sheet.image.getWidth())) {
                        regionWidth = sheet.image.getWidth() - srcX;
                    }
                    if (isGreater(srcY + regionHeight, sheet.image.getHeight())) {
                        regionHeight = sheet.image.getHeight() - srcY;
                    }
                    int flipX;
                    if (isEqual(frame.flip, constants[9])) {
                        flipX = constants[2];
                    } else {
                        flipX = constants[1];
                    }
                    graphics.drawRegion(sheet.image, srcX, srcY, regionWidth, regionHeight, flipX, screenX + frame.offsetX, screenY + frame.offsetY, constants[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + this.dataId);
        }
    }

    /**
     * Steps the frame script according to the playback mode; while paused, waits for the pause deadline.
     */
    public final void advanceFrame() {
        // With no tracks loaded this returns at once, so sequence, which is null before loading,
        // is never read.
        if (!isPositive(this.sequences.size())) {
            return;
        }
        try {
            // While paused the frame does not move. When the deadline passes the pause lifts, but
            // this call still skips the step, so movement resumes on the next call.
            if (!isZero(this.paused ? 1 : 0)) {
                if (isNegative(compareDeadlines(this.deadline - System.currentTimeMillis(), 0L))) {
                    setPaused(constants[1] != 0);
                }
                return;
            }
            // Mode 0, the constructor default, and mode 1 both set finished when the script wraps
            // and keep looping. Mode 2 keeps looping and sets finished once finishTime has passed.
            switch (this.mode) {
                case 3:
                    // Pauses each time the script wraps.
                    ++this.frameIndex;
                    // Example with a 3-entry script: frameIndex goes 1, 2, then wraps to 0 and
                    // pauses. current becomes sequence[0], but nothing is drawn until the pause
                    // ends.
                    if (isAtLeast(this.frameIndex, this.sequence.length)) {
                        this.frameIndex = constants[1];
                        setPaused(constants[9] != 0);
                    }
                    this.current = this.sequence[this.frameIndex];
                    break;
                case 1:
                    ++this.frameIndex;
                    if (isAtLeast(this.frameIndex, this.sequence.length)) {
                        this.frameIndex = constants[1];
                        this.finished = constants[9] != 0;
                    }
                    this.current = this.sequence[this.frameIndex];
                    break;
                case 2:
                    // Loops until finishTime has passed.
                    ++this.frameIndex;
                    // The time is checked before the wrap, so finished turns true on the first
                    // step after finishTime whether or not the script wraps on that step.
                    if (isNegative(compareDeadlines(this.finishTime - System.currentTimeMillis(), 0L))) {
                        this.finished = constants[9] != 0;
                    }
                    if (isAtLeast(this.frameIndex, this.sequence.length)) {
                        this.frameIndex = constants[1];
                    }
                    this.current = this.sequence[this.frameIndex];
                    break;
                case 0:
                    ++this.frameIndex;
                    // finished is set on every wrap, not only the first, and the index wraps to 0
                    // in the same step.
                    if (isAtLeast(this.frameIndex, this.sequence.length)) {
                        this.finished = constants[9] != 0;
                        this.frameIndex = constants[1];
                    }
                    this.current = this.sequence[this.frameIndex];
                    break;
                // Mode values outside 0 to 3 leave the frame unchanged.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When durationMs is zero or negative a pause is refused and paused is forced false, so mode 3
     * then just loops. The deadline is set only when a pause starts.
     */
    private void setPaused(boolean paused) {
        if (isPositive(this.durationMs)) {
            this.paused = paused;
            if (isNonZero(this.paused ? 1 : 0)) {
                this.deadline = System.currentTimeMillis() + this.durationMs;
            }
        } else {
            this.paused = constants[1] != 0;
        }
    }

    /**
     * Creates an animation whose mode follows startTime: -1 pauses for duration ms at each loop end,
     * 0 loops, any other value plays for that many milliseconds from now.
     */
    public SpriteAnimation(short dataId, long startTime, int duration, boolean overlay) {
        this.frameData = new byte[constants[0]][];
        this.dataId = (short) constants[1];
        this.mode = (byte) constants[1];
        this.offsets = new byte[constants[0]];
        this.reverse = constants[1] != 0;
        this.listOne = new Vector();
        this.listTwo = new Vector();
        this.listThree = new Vector();
        this.listFour = new Vector();
        this.listFive = new Vector();
        this.listSix = new Vector();
        this.listSeven = new Vector();
        // finishTime first holds the raw startTime; only the timed branch below turns it into an
        // absolute time, so for -1 or 0 it stays -1 or 0.
        this.dataId = dataId;
        this.finishTime = startTime;
        this.durationMs = duration;
        this.reverse = overlay;
        // withEffects stays false here, so the marker lists are not decoded, and the data loads
        // before the mode is chosen.
        loadCached(null);
        if (isZero(compareStartTimes(startTime, -1L))) {
            this.mode = (byte) constants[4];
        } else if (isZero(compareStartTimes(startTime, 0L))) {
            this.mode = (byte) constants[9];
        } else {
            // Example: startTime 5000 at current time T gives finishTime T + 5000, after which
            // advanceFrame in mode 2 sets finished.
            this.finishTime += System.currentTimeMillis();
            this.mode = (byte) constants[2];
        }
    }

    /**
     * Parses, in order: cell rectangles, tracks, the frame script, one skipped byte, three byte
     * blocks and three offset bytes. Any exception ends parsing silently, and active stays false
     * if the failure comes before the byte blocks are read.
     */
    private void loadData(byte[] bytes) {
        if (!isNotNull(bytes)) {
            return;
        }
        DataInputStream stream = null;
        try {
            // Clearing the tracks first makes a reload replace earlier data instead of adding to
            // it.
            this.sequences.removeAllElements();
            this.cells = null;
            stream = new DataInputStream(new ByteArrayInputStream(bytes));
            // The count is a signed byte, so a value above 127 reads as negative, the allocation
            // throws, and the catch returns with nothing loaded.
            byte cellCount = stream.readByte();
            this.cells = new CellRect[cellCount];
            for (int i = constants[1]; !isAtLeast(i, cellCount); ++i) {
                // Five unsigned bytes per rectangle, each 0 to 255, passed to CellRect in file
                // order.
                this.cells[i] = new CellRect(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
            }
            int trackCount = stream.readShort();
            for (int i = constants[1]; !isAtLeast(i, trackCount); ++i) {
                // Each track holds a signed byte cell count, then for every cell a short, a short
                // and a byte for the constructor, followed by the flip and layer bytes.
                byte prev = stream.readByte();
                Vector marker2 = new Vector();
                Vector prev1 = new Vector();
                for (int prev2 = constants[1]; !isAtLeast(prev2, prev); ++prev2) {
                    FrameCell frame;
                    (frame = new FrameCell(stream.readShort(), stream.readShort(), stream.readByte())).flip = stream.readByte();
                    frame.layer = stream.readByte();
                    // Layer 0 cells go into the first list given to FrameSet, and all other layers
                    // into the second.
                    if (isZero(frame.layer)) {
                        marker2.addElement(frame);
                    } else {
                        prev1.addElement(frame);
                    }
                }
                this.sequences.addElement(new FrameSet(marker2, prev1));
            }
            // The script length is an unsigned byte from 0 to 255; each entry is stored in the
            // file as a short but cut down to a byte here.
            int marker1 = stream.readUnsignedByte();
            this.sequence = new byte[marker1];
            // Entries of -1 separate the sections of the script; the values of each section go to their own list.
            int count = constants[1];
            int proof = constants[1];
            while (!isAtLeast(proof, marker1)) {
                this.sequence[proof] = (byte) stream.readShort();
                if (isNonZero(this.withEffects ? 1 : 0)) {
                    // Sections 0 and 1 are not collected, and sections 2 to 8 go to listOne
                    // through listSeven in order. A separator is counted only after these checks
                    // and is never added. Example: the script 4, -1, 9, -1, 5, 6 puts 5 and 6 into
                    // listOne.
                    if (isEqual(count, constants[2]) && notEqual(this.sequence[proof], constants[3])) {
                        this.listOne.addElement(String.valueOf(this.sequence[proof]));
                    }
                    if (isEqual(count, constants[4]) && notEqual(this.sequence[proof], constants[3])) {
                        this.listTwo.addElement(String.valueOf(this.sequence[proof]));
                    }
                    if (isEqual(count, constants[0]) && notEqual(this.sequence[proof], constants[3])) {
                        this.listThree.addElement(String.valueOf(this.sequence[proof]));
                    }
                    if (isEqual(count, constants[5]) && notEqual(this.sequence[proof], constants[3])) {
                        this.listFour.addElement(String.valueOf(this.sequence[proof]));
                    }
                    if (isEqual(count, constants[6]) && notEqual(this.sequence[proof], constants[3])) {
                        this.listFive.addElement(String.valueOf(this.sequence[proof]));
                    }
                    if (isEqual(count, constants[7]) && notEqual(this.sequence[proof], constants[3])) {
                        this.listSix.addElement(String.valueOf(this.sequence[proof]));
                    }
                    if (isEqual(count, constants[8]) && notEqual(this.sequence[proof], constants[3])) {
                        this.listSeven.addElement(String.valueOf(this.sequence[proof]));
                    }
                    if (isEqual(this.sequence[proof], constants[3])) {
                        ++count;
                    }
                }
                ++proof;
            }
            if (isNonZero(this.withEffects ? 1 : 0)) {
                // These are read from fixed script positions 0, 2 and 3, which are also steps of
                // the script that advanceFrame walks. A script shorter than four entries throws
                // here and stops the load before active is set.
                this.frameCount = this.sequence[constants[1]];
                this.kind = this.sequence[constants[2]];
                this.layerCount = this.sequence[constants[4]];
                this.delays = toBytes(this.listOne);
                this.ids = toBytes(this.listTwo);
                this.xs = toBytes(this.listThree);
                this.ys = toBytes(this.listFour);
                this.markersFive = toBytes(this.listFive);
                this.markersSix = toBytes(this.listSix);
                // An empty section 7 or 8 becomes a zero-filled array frameCount long.
                if (!isNotNull(this.markersSix) || isZero(this.markersSix.length)) {
                    this.markersSix = new byte[this.frameCount];
                }
                this.markersSeven = toBytes(this.listSeven);
                if (!isNotNull(this.markersSeven) || isZero(this.markersSeven.length)) {
                    this.markersSeven = new byte[this.frameCount];
                }
                // Emptying the lists lets a later reload start from fresh lists.
                this.listOne.removeAllElements();
                this.listTwo.removeAllElements();
                this.listThree.removeAllElements();
                this.listFour.removeAllElements();
                this.listFive.removeAllElements();
                this.listSix.removeAllElements();
                this.listSeven.removeAllElements();
            }
            // One byte is read and discarded.
            stream.readByte();
            // Three blocks follow, each a signed byte length and then that many bytes, stored in
            // frameData slots 0, 1 and 3.
            byte byteArray = stream.readByte();
            this.frameData[constants[1]] = new byte[byteArray];
            for (int byteIndex = constants[1]; !isAtLeast(byteIndex, byteArray); ++byteIndex) {
                this.frameData[constants[1]][byteIndex] = stream.readByte();
            }
            byte byteArray3 = stream.readByte();
            this.frameData[constants[9]] = new byte[byteArray3];
            for (byte byteIndex = (byte) constants[1]; !isAtLeast(byteIndex, byteArray3); ++byteIndex) {
                this.frameData[constants[9]][byteIndex] = stream.readByte();
            }
            byte byteArray4 = stream.readByte();
            this.frameData[constants[4]] = new byte[byteArray4];
            for (byte byteIndex = (byte) constants[1]; !isAtLeast(byteIndex, byteArray4); ++byteIndex) {
                this.frameData[constants[4]][byteIndex] = stream.readByte();
            }
            // active is set before the trailing offset bytes are read, so a stream that ends after
            // this point still leaves the animation drawable.
            this.active = constants[9] != 0;
            // Offsets derived from the frame data lengths, then replaced by the stored values.
            try {
                this.offsets[constants[1]] = (byte) (this.frameData[constants[1]].length - constants[7]);
                this.offsets[constants[9]] = (byte) (this.frameData[constants[9]].length - constants[7]);
                this.offsets[constants[2]] = (byte) (this.frameData[constants[4]].length - constants[7]);
                this.offsets[constants[4]] = (byte) (this.frameData[constants[4]].length - constants[7]);
            } catch (Exception ignored) {
            }
            this.offsets[constants[1]] = stream.readByte();
            this.offsets[constants[9]] = stream.readByte();
            this.offsets[constants[2]] = stream.readByte();
            // The fourth offset copies the third rather than reading its own byte.
            this.offsets[constants[4]] = this.offsets[constants[2]];
        } catch (Exception e) {
            return;
        } finally {
            try {
                // The finally block closes the stream on every path, including the early return
                // from the catch.
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Index 1 holds 0 and index 9 holds 1, which the class uses as the first index and as its
     * false and true values.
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

    private static int compareStartTimes(long startA, long startB) {
        // Returns -1, 0 or 1 by ordering, like Long comparison; compareDeadlines and compareTimes
        // below do the same.
        return startA < startB ? -1 : (startA == startB ? 0 : 1);
    }

    private static int compareDeadlines(long deadlineA, long deadlineB) {
        return deadlineA < deadlineB ? -1 : (deadlineA == deadlineB ? 0 : 1);
    }

    private static int compareTimes(long timeA, long timeB) {
        return timeA < timeB ? -1 : (timeA == timeB ? 0 : 1);
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static byte[] toBytes(Vector list) {
        // An empty list gives an empty array, never null.
        byte[] bytes = new byte[list.size()];
        for (int idx = constants[1]; !isAtLeast(idx, bytes.length); ++idx) {
            // The strings come from String.valueOf on byte values, so each one parses back within
            // the byte range.
            bytes[idx] = Byte.parseByte((String) list.elementAt(idx));
        }
        return bytes;
    }

    /**
     * Rebuilds the table dropped by clears(); it must have run before any constructor or loading
     * method is used.
     */
    public static void initStatics() {
        initConstants();
    }

    static {
        Static.regClass(66);
        // The table is built when the class initializes, so constructors work without an explicit
        // initStatics call until clears() runs.
        initStatics();
    }
}
