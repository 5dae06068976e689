/*
 * Builds and animates a sprite-based skill effect whose definition arrives as a byte array through
 * ImageCache, keyed by the skill id. Construction, and any later paint while the effect is
 * inactive, calls loadFromCache. It either parses the cached bytes with loadData or, the first
 * time an id is seen, stores an empty CacheEntry and asks Messenger for the data. loadData fills
 * the clip rectangles, the front and back frame lists per layer, the timeline of layer indices and
 * the trailing byte tables. A caller then alternates updateFrame, which moves through the timeline
 * under the current mode and pause state, with the paint methods, which draw clipped regions of
 * the skill's sprite image. All state, including the shared consts table, lives in this one
 * object, with no locking.
 */
package app.effect;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Each instance stays inactive and draws nothing until loadData has parsed a definition. Every
 * paint call before that retries the cache lookup through isActive, so data that arrives later is
 * picked up without any extra call.
 */
public final class SkillEffect {
    /**
     * Becomes true inside loadData once the three frame tables are read; nothing in this class
     * sets it back to false.
     */
    public boolean active;
    /**
     * Source rectangles in the sprite image, indexed by EffectFrame.clipIndex; rebuilt from
     * scratch on every loadData call.
     */
    private EffectClip[] clips;
    /**
     * Key for both ImageCache.getSprite and ImageCache.entries (as its decimal string), and the id
     * sent with the effect request.
     */
    public short skillId;
    /**
     * One EffectLayer per layer record in the data; the timeline stores indices into this vector.
     */
    public Vector layers;
    /**
     * Chooses the branch taken in updateFrame; a value with no matching case leaves the animation
     * frozen.
     */
    private byte mode;
    /**
     * Four bytes filled at the end of loadData, the last one copied from the third.
     */
    private byte[] offsets;
    /**
     * Three byte tables read after the timeline, stored at indices consts[1], consts[9] and
     * consts[4].
     */
    private byte[][] frames;
    /**
     * Layer index currently shown by the *Current paint methods, always copied from
     * timeline[frameIndex].
     */
    private byte currentFrame;
    /**
     * Position in the timeline; each updateFrame case wraps it back to consts[1] once it reaches
     * the timeline length.
     */
    private short frameIndex;
    /**
     * Shared by every instance; built by initConstants and set to null by clears, after which any
     * method that reads it throws.
     */
    private static int[] consts;
    /**
     * Read as shorts and narrowed to bytes, so each entry keeps only the low eight bits of what
     * was stored.
     */
    public byte[] timeline;
    /**
     * Taken from fixed timeline positions when cacheEnabled; kind also sizes the empty weights and
     * extraBytes fallbacks.
     */
    public byte kind;
    public byte frameCount;
    public byte loopStart;
    /**
     * While true, updateFrame only waits for the deadline and the *Current paint methods draw
     * nothing.
     */
    private boolean paused;
    /**
     * Absolute wall-clock time in ms after which the endTime-checking updateFrame branch sets
     * finished.
     */
    public long endTime;
    /**
     * Absolute time at which a pause started by setPaused ends; only meaningful while paused.
     */
    private long deadline;
    /**
     * Pause length in ms; zero or negative means setPaused never pauses.
     */
    public int duration;
    public boolean repeat;
    /**
     * Assigned only from consts[9] in updateFrame and never reset by this class, so callers read
     * it as a one-way end signal.
     */
    public boolean finished;
    /**
     * Scratch lists filled only when cacheEnabled, one per timeline segment, and emptied after
     * toByteArray copies them out.
     */
    private Vector segment6List;
    private Vector segment4List;
    private Vector segment2List;
    private Vector segment3List;
    private Vector segment7List;
    private Vector segment5List;
    private Vector segment8List;
    /**
     * Byte arrays produced from the segment lists; see loadData for which segment feeds which
     * field.
     */
    public byte[] xBytes;
    public byte[] anchorBytes;
    public byte[] segment3Bytes;
    public byte[] segment4Bytes;
    public byte[] segment5Bytes;
    public byte[] weights;
    public byte[] extraBytes;
    /**
     * When false, loadData skips all timeline segment parsing and leaves kind, the byte arrays and
     * the lists untouched.
     */
    private boolean cacheEnabled;
    public long lastTime;

    static {
        // Registers the class with Static and then builds the consts table, so the table exists
        // before any constructor runs.
        Static.regClass(66);
        initStatics();
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    /**
     * Three-way comparison returning -1, 0 or 1, used to test exact sentinel start times.
     */
    private static int compareLongs(long first, long second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    /**
     * Draws the front frames of an explicit layer, ignoring currentFrame and the pause state, and
     * can mirror them for a facing direction. The layerIndex is checked against the layer count
     * before use; a failure inside the draw loop is printed and aborts the remaining frames.
     */
    public final void paintFrontLayer(Graphics painter, int x, int y, int layerIndex, int direction) {
        int index;
        Vector frameList;
        // isActive has a side effect: on an unloaded effect it retries the cache load and returns
        // false for this call.
        if (!SkillEffect.isNonZero(this.isActive() ? 1 : 0) || !(boolean)SkillEffect.isLess(layerIndex, this.layers.size())) {
            return;
        }
        EffectLayer effectLayer = (EffectLayer)this.layers.elementAt(layerIndex);
        try {
            frameList = effectLayer.front;
            index = consts[1];
            if (" ".length() >= "  ".length()) return;
            while (!(boolean)SkillEffect.isAtLeast(index, frameList.size())) {
                EffectFrame effectFrame = (EffectFrame)frameList.elementAt(index);
                EffectClip effectClip = this.clips[effectFrame.clipIndex];
                // The sprite is fetched per frame, so an image that finishes loading mid-loop is
                // drawn for the remaining frames.
                SpriteImage sprite = ImageCache.getSprite(this.skillId);
                if (SkillEffect.isNotNull(sprite) && SkillEffect.isNotNull(sprite.image)) {
                    int drawX;
                    int transform;
                    int baseTransform;
                    int resultTransform;
                    int offsetX = effectFrame.x;
                    int clipWidth = effectClip.width;
                    int clipHeight = effectClip.height;
                    int srcX = effectClip.srcX;
                    int srcY = effectClip.srcY;
                    int imageWidth = sprite.image.getWidth();
                    int imageHeight = sprite.image.getHeight();
                    // Clamps the clip to the image so drawRegion gets a valid region. Example:
                    // srcX 100, width 40 and image width 120 gives a clipWidth of 20. An origin
                    // past the edge is first reset to consts[1].
                    if ((boolean)SkillEffect.isGreater(srcX, imageWidth)) {
                        srcX = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcY, imageHeight)) {
                        srcY = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcX + clipWidth, imageWidth)) {
                        clipWidth = imageWidth - srcX;
                    }
                    if ((boolean)SkillEffect.isGreater(srcY + clipHeight, imageHeight)) {
                        clipHeight = imageHeight - srcY;
                    }
                    // A frame flip value equal to consts[9] selects transform consts[2]; any other
                    // value draws untransformed.
                    if ((boolean)SkillEffect.isEqual(effectFrame.flip, consts[9])) {
                        baseTransform = consts[2];
                        if (-(0x56 ^ 0x53) >= 0) return;
                    } else {
                        baseTransform = consts[1];
                    }
                    transform = baseTransform;
                    drawX = offsetX;
                    // directions 2 and 6 mirror the frame horizontally
                    if (!(boolean)SkillEffect.notEqual(direction, consts[2]) || SkillEffect.isEqual(direction, consts[6])) {
                        if ((boolean)SkillEffect.isEqual(transform, consts[2])) {
                            resultTransform = consts[1];
                            if (null != null) return;
                        } else {
                            resultTransform = consts[2];
                        }
                        transform = resultTransform;
                        drawX = -(drawX + clipWidth);
                    }
                    resultTransform = transform;
                    int drawOffset = drawX;
                    // Anchor consts[1] is used for every draw, so x and y place the same corner of
                    // each region.
                    painter.drawRegion(sprite.image, srcX, srcY, clipWidth, clipHeight, resultTransform, x + drawOffset, y + effectFrame.y, consts[1]);
                }
                ++index;
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Sets the animation mode from a start-time sentinel: -1 picks consts[4], 0 picks consts[9],
     * anything else picks consts[2]. Unlike the four-argument constructor, it does not recompute
     * endTime, so endTime keeps its earlier value.
     */
    public final void updateMode(long time) {
        if ((boolean)SkillEffect.isZero(SkillEffect.compareTimes(time, -1L))) {
            this.mode = (byte)consts[4];
            if ("   ".length() >= (0x4B ^ 0x4F)) return;
            return;
        } else {
            if ((boolean)SkillEffect.isZero(SkillEffect.compareTimes(time, 0L))) {
                this.mode = (byte)consts[9];
                if (((0x22 ^ 0x1 ^ (0xD ^ 0x7A)) & (0x37 ^ 0x2F ^ (0x13 ^ 0x72) ^ -" ".length())) < -" ".length()) return;
                return;
            }
            this.mode = (byte)consts[2];
            return;
        }
    }

    /**
     * Returns the active flag, but on an inactive effect first calls loadFromCache(null) so that
     * polling paints eventually trigger parsing once the data is cached.
     */
    private boolean isActive() {
        if ((boolean)SkillEffect.isNonZero(this.active ? 1 : 0)) {
            return consts[9] != 0;
        }
        this.loadFromCache(null);
        return consts[1] != 0;
    }

    /**
     * Leaves the effect with skillId consts[1] and no loaded data; the first paint reaches
     * loadFromCache through isActive and looks that id up.
     */
    public SkillEffect() {
        this.layers = new Vector();
        // frames and offsets are sized consts[0]; loadData writes indices consts[1], consts[9],
        // consts[2] and consts[4], so all must fit below it.
        this.frames = new byte[consts[0]][];
        this.mode = (byte)(this.skillId = (short)consts[1]);
        this.offsets = new byte[consts[0]];
        this.repeat = consts[1] != 0;
        this.segment2List = new Vector();
        this.segment3List = new Vector();
        this.segment4List = new Vector();
        this.segment5List = new Vector();
        this.segment6List = new Vector();
        this.segment7List = new Vector();
        this.segment8List = new Vector();
    }

    /**
     * Advances one timeline step per call; nothing here reads the clock to decide whether a step
     * is due, so the caller's call rate sets the animation speed. Does nothing until at least one
     * layer is loaded.
     */
    public final void updateFrame() {
        if (!SkillEffect.isPositive(this.layers.size())) {
            return;
        }
        try {
            if ((boolean)SkillEffect.isZero(this.paused ? 1 : 0)) {
                switch (this.mode) {
                    // Loops forever, setting finished on each wrap back to the start.
                    case 1: {
                        ++this.frameIndex;
                        if (SkillEffect.isAtLeast(this.frameIndex, this.timeline.length)) {
                            this.frameIndex = (byte)consts[1];
                            this.finished = consts[9] != 0;
                        }
                        this.currentFrame = this.timeline[this.frameIndex];
                        return;
                    }
                    // Keeps looping but sets finished once the wall clock has passed endTime,
                    // regardless of timeline position.
                    case 2: {
                        ++this.frameIndex;
                        if (SkillEffect.isNegative(SkillEffect.compareDeadlines(this.endTime - System.currentTimeMillis(), 0L))) {
                            this.finished = consts[9] != 0;
                        }
                        if (SkillEffect.isAtLeast(this.frameIndex, this.timeline.length)) {
                            this.frameIndex = (byte)consts[1];
                        }
                        this.currentFrame = this.timeline[this.frameIndex];
                        return;
                    }
                    // Same result as the first case, with finished set before the index is reset.
                    case 0: {
                        ++this.frameIndex;
                        if (SkillEffect.isAtLeast(this.frameIndex, this.timeline.length)) {
                            this.finished = consts[9] != 0;
                            this.frameIndex = (byte)consts[1];
                        }
                        this.currentFrame = this.timeline[this.frameIndex];
                        return;
                    }
                    // Wraps and then requests a pause, so the effect holds off for duration ms
                    // between passes. With a duration of zero or less, setPaused refuses and this
                    // loops like the others.
                    case 3: {
                        ++this.frameIndex;
                        if (SkillEffect.isAtLeast(this.frameIndex, this.timeline.length)) {
                            this.frameIndex = (byte)consts[1];
                            this.setPaused(consts[9] != 0);
                        }
                        this.currentFrame = this.timeline[this.frameIndex];
                        return;
                    }
                }
                if (-"  ".length() < 0) return;
                return;
            } else {
                // Stays paused until the deadline passes, then resumes; the frame is not advanced
                // on the call that unpauses.
                if (!SkillEffect.isNegative(SkillEffect.compareDeadlines(this.deadline - System.currentTimeMillis(), 0L))) return;
                this.setPaused(consts[1] != 0);
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Pausing is allowed only with a positive duration, and each pause restarts the deadline at
     * now plus duration. Example: duration 500 at clock 20000 gives a deadline of 20500.
     */
    private void setPaused(boolean pause) {
        if (SkillEffect.isPositive(this.duration)) {
            this.paused = pause;
            if (!SkillEffect.isNonZero(this.paused ? 1 : 0)) return;
            this.deadline = System.currentTimeMillis() + this.duration;
            return;
        } else {
            this.paused = consts[1] != 0;
            return;
        }
    }

    /**
     * Fills the ten shared constants used as indices, sentinels, modes and transforms throughout
     * the class; must run before any instance is built or used.
     */
    private static void initConstants() {
        consts = new int[10];
        SkillEffect.consts[0] = 109 + 123 - 152 + 112 ^ 151 + 87 - 197 + 155;
        SkillEffect.consts[1] = (0 ^ 0x37 ^ (0x98 ^ 0xAF)) & (44 ^ 0x3F ^ (0 ^ 0x2) ^ -" ".length());
        SkillEffect.consts[2] = "  ".length();
        SkillEffect.consts[3] = -" ".length();
        SkillEffect.consts[4] = "   ".length();
        SkillEffect.consts[5] = 33 + 26 - -95 + 9 ^ 10 + 48 - -8 + 100;
        SkillEffect.consts[6] = 0x7A ^ 0x7C;
        SkillEffect.consts[7] = 0x71 ^ 0x76;
        SkillEffect.consts[8] = 0xBE ^ 0xB6;
        SkillEffect.consts[9] = " ".length();
    }

    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Draws the front frames of the layer chosen by currentFrame at (x, y), without direction
     * mirroring. Draws nothing while inactive or paused; a failing frame prints the stack trace
     * and the skill id.
     */
    public final void paintFrontCurrent(Graphics painter, int x, int y) {
        Vector frameList;
        int index;
        try {
            if (!SkillEffect.isNonZero(this.isActive() ? 1 : 0) || (boolean)SkillEffect.isNonZero(this.paused ? 1 : 0)) {
                return;
            }
            // currentFrame comes from the timeline, so this guards against timeline entries that
            // exceed the loaded layer count.
            if (!(boolean)SkillEffect.isLess(this.currentFrame, this.layers.size())) {
                return;
            }
            frameList = ((EffectLayer)this.layers.elementAt(this.currentFrame)).front;
            index = consts[1];
            if ("  ".length() == " ".length()) return;
            while (!(boolean)SkillEffect.isAtLeast(index, frameList.size())) {
                EffectFrame effectFrame = (EffectFrame)frameList.elementAt(index);
                EffectClip effectClip = this.clips[effectFrame.clipIndex];
                SpriteImage sprite = ImageCache.getSprite(this.skillId);
                if (SkillEffect.isNotNull(sprite) && SkillEffect.isNotNull(sprite.image)) {
                    int offsetX = effectFrame.x;
                    int clipWidth = effectClip.width;
                    int clipHeight = effectClip.height;
                    int srcX = effectClip.srcX;
                    int srcY = effectClip.srcY;
                    if ((boolean)SkillEffect.isGreater(srcX, sprite.image.getWidth())) {
                        srcX = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcY, sprite.image.getHeight())) {
                        srcY = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcX + clipWidth, sprite.image.getWidth())) {
                        clipWidth = sprite.image.getWidth() - srcX;
                    }
                    if ((boolean)SkillEffect.isGreater(srcY + clipHeight, sprite.image.getHeight())) {
                        clipHeight = sprite.image.getHeight() - srcY;
                    }
                    // Same flip rule as the layer painters: flip equal to consts[9] selects
                    // transform consts[2].
                    int transform = (boolean)SkillEffect.isEqual(effectFrame.flip, consts[9]) ? consts[2] : consts[1];
                    int anchor = consts[1];
                    painter.drawRegion(sprite.image, srcX, srcY, clipWidth, clipHeight, transform, x + offsetX, y + effectFrame.y, anchor);
                }
                ++index;
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + this.skillId);
            return;
        }
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Public entry that rebuilds consts; needed to use the class again after clears.
     */
    public static void initStatics() {
        SkillEffect.initConstants();
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static int compareTimes(long first, long second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    private static int compareDeadlines(long first, long second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    /**
     * Parses one definition, in order: clip count and clips, layer count and per-layer frames,
     * timeline, then the trailing tables and offsets. The read order is the data format, so
     * reordering any read misaligns everything after it. Any exception abandons the parse
     * silently; layers and clips are already reset by then.
     */
    private void loadData(byte[] data) {
        if (!(boolean)SkillEffect.isNotNull(data)) {
            return;
        }
        DataInputStream dataInputStream = null;
        try {
            int index;
            int segment;
            int layerIndex;
            int clipIndex;
            this.layers.removeAllElements();
            this.clips = null;
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            // Signed byte, so the data can describe at most 127 clips.
            byte clipCount = dataInputStream.readByte();
            this.clips = new EffectClip[clipCount];
            clipIndex = consts[1];
            if ("   ".length() <= 0) return;
            while (!(boolean)SkillEffect.isAtLeast(clipIndex, clipCount)) {
                // Each clip is built from five unsigned bytes, each in 0..255.
                this.clips[clipIndex] = new EffectClip(dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte());
                ++clipIndex;
            }
            short layerCount = dataInputStream.readShort();
            layerIndex = consts[1];
            if (null != null) return;
            while (!(boolean)SkillEffect.isAtLeast(layerIndex, layerCount)) {
                byte layerFrameCount = dataInputStream.readByte();
                Vector frontFrames = new Vector();
                Vector backFrames = new Vector();
                index = consts[1];
                if (null != null) return;
                while (!(boolean)SkillEffect.isAtLeast(index, layerFrameCount)) {
                    // Two shorts and a byte, then flip and layer bytes. The third value must be a
                    // valid clips index, because the painters dereference clips[clipIndex] without
                    // a check.
                    EffectFrame effectFrame = new EffectFrame(dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readByte());
                    effectFrame.flip = dataInputStream.readByte();
                    effectFrame.layer = dataInputStream.readByte();
                    // Layer byte zero puts the frame in the front list; every other value goes to
                    // the back list.
                    if ((boolean)SkillEffect.isZero(effectFrame.layer)) {
                        frontFrames.addElement(effectFrame);
                        if (null != null) return;
                    } else {
                        backFrames.addElement(effectFrame);
                    }
                    ++index;
                }
                this.layers.addElement(new EffectLayer(frontFrames, backFrames));
                ++layerIndex;
            }
            // Unsigned byte count, so a timeline holds 0 to 255 entries.
            short timelineLength = (short)dataInputStream.readUnsignedByte();
            this.timeline = new byte[timelineLength];
            segment = consts[1];
            index = consts[1];
            if ((0x52 ^ 0x63 ^ (0x20 ^ 0x4)) < 0) return;
            while (!(boolean)SkillEffect.isAtLeast(index, timelineLength)) {
                this.timeline[index] = (byte)dataInputStream.readShort();
                // With cacheEnabled, the timeline is also split into numbered segments; segment
                // starts at consts[1] and rises at each entry equal to consts[3]. The separator
                // itself is never stored in a segment list.
                if ((boolean)SkillEffect.isNonZero(this.cacheEnabled ? 1 : 0)) {
                    // values are grouped into segments separated by -1
                    if (SkillEffect.isEqual(segment, consts[2]) && SkillEffect.notEqual(this.timeline[index], consts[3])) {
                        // Segment numbers consts[2], consts[4], consts[0], consts[5], consts[6],
                        // consts[7] and consts[8] feed segment2List through segment8List. Entries
                        // in any other segment are ignored.
                        this.segment2List.addElement(String.valueOf(this.timeline[index]));
                    }
                    if (SkillEffect.isEqual(segment, consts[4]) && SkillEffect.notEqual(this.timeline[index], consts[3])) {
                        this.segment3List.addElement(String.valueOf(this.timeline[index]));
                    }
                    if (SkillEffect.isEqual(segment, consts[0]) && SkillEffect.notEqual(this.timeline[index], consts[3])) {
                        this.segment4List.addElement(String.valueOf(this.timeline[index]));
                    }
                    if (SkillEffect.isEqual(segment, consts[5]) && SkillEffect.notEqual(this.timeline[index], consts[3])) {
                        this.segment5List.addElement(String.valueOf(this.timeline[index]));
                    }
                    if (SkillEffect.isEqual(segment, consts[6]) && SkillEffect.notEqual(this.timeline[index], consts[3])) {
                        this.segment6List.addElement(String.valueOf(this.timeline[index]));
                    }
                    if (SkillEffect.isEqual(segment, consts[7]) && SkillEffect.notEqual(this.timeline[index], consts[3])) {
                        this.segment7List.addElement(String.valueOf(this.timeline[index]));
                    }
                    if (SkillEffect.isEqual(segment, consts[8]) && SkillEffect.notEqual(this.timeline[index], consts[3])) {
                        this.segment8List.addElement(String.valueOf(this.timeline[index]));
                    }
                    // The segment number rises only after the current entry has been tested, so a
                    // separator closes its segment.
                    if ((boolean)SkillEffect.isEqual(this.timeline[index], consts[3])) {
                        ++segment;
                    }
                }
                ++index;
            }
            if ((boolean)SkillEffect.isNonZero(this.cacheEnabled ? 1 : 0)) {
                // Header values read from fixed timeline positions. A timeline shorter than
                // consts[4] + 1 entries throws here and abandons the rest of the parse.
                this.kind = this.timeline[consts[1]];
                this.frameCount = this.timeline[consts[2]];
                this.loopStart = this.timeline[consts[4]];
                this.anchorBytes = SkillEffect.toByteArray(this.segment2List);
                this.segment3Bytes = SkillEffect.toByteArray(this.segment3List);
                this.segment4Bytes = SkillEffect.toByteArray(this.segment4List);
                this.segment5Bytes = SkillEffect.toByteArray(this.segment5List);
                // xBytes comes from segment6List and anchorBytes from segment2List, so the field
                // names do not match segment order.
                this.xBytes = SkillEffect.toByteArray(this.segment6List);
                this.weights = SkillEffect.toByteArray(this.segment7List);
                // An empty segment falls back to a zeroed array of kind bytes, so readers always
                // get an array.
                if (!SkillEffect.isNotNull(this.weights) || SkillEffect.isZero(this.weights.length)) {
                    this.weights = new byte[this.kind];
                }
                this.extraBytes = SkillEffect.toByteArray(this.segment8List);
                if (!SkillEffect.isNotNull(this.extraBytes) || SkillEffect.isZero(this.extraBytes.length)) {
                    this.extraBytes = new byte[this.kind];
                }
                // Clearing the lists here keeps a later reload from appending to the previous
                // definition's values.
                this.segment2List.removeAllElements();
                this.segment3List.removeAllElements();
                this.segment4List.removeAllElements();
                this.segment5List.removeAllElements();
                this.segment6List.removeAllElements();
                this.segment7List.removeAllElements();
                this.segment8List.removeAllElements();
            }
            // Skips one byte before the three length-prefixed frame tables.
            dataInputStream.readByte();
            // Each table size is a signed byte, so each holds at most 127 entries.
            byte size = dataInputStream.readByte();
            this.frames[consts[1]] = new byte[size];
            index = consts[1];
            if (-"  ".length() >= 0) return;
            while (!(boolean)SkillEffect.isAtLeast(index, size)) {
                this.frames[consts[1]][index] = dataInputStream.readByte();
                ++index;
            }
            size = dataInputStream.readByte();
            this.frames[consts[9]] = new byte[size];
            index = consts[1];
            if (" ".length() <= 0) return;
            while (!(boolean)SkillEffect.isAtLeast(index, size)) {
                this.frames[consts[9]][index] = dataInputStream.readByte();
                ++index;
            }
            size = dataInputStream.readByte();
            this.frames[consts[4]] = new byte[size];
            index = consts[1];
            if (((0x8B ^ 0x32) & ~(69 + 120 - 96 + 94 ^ 41 + 25 - -15 + 129)) < 0) return;
            while (!(boolean)SkillEffect.isAtLeast(index, size)) {
                this.frames[consts[4]][index] = dataInputStream.readByte();
                ++index;
            }
            // Marked active before the offsets are read, so a definition cut off after the tables
            // still draws.
            this.active = consts[9] != 0;
            try {
                // Provisional offsets computed from the table lengths; the byte reads that follow
                // overwrite all four, and any failure in this block is ignored.
                this.offsets[consts[1]] = (byte)(this.frames[consts[1]].length - consts[7]);
                this.offsets[consts[9]] = (byte)(this.frames[consts[9]].length - consts[7]);
                this.offsets[consts[2]] = (byte)(this.frames[consts[4]].length - consts[7]);
                this.offsets[consts[4]] = (byte)(this.frames[consts[4]].length - consts[7]);
            }
            catch (Exception exception) {
            }
            // The last offset slot repeats the third value read rather than taking its own byte.
            this.offsets[consts[1]] = dataInputStream.readByte();
            this.offsets[consts[9]] = dataInputStream.readByte();
            this.offsets[consts[2]] = dataInputStream.readByte();
            this.offsets[consts[4]] = this.offsets[consts[2]];
            return;
        }
        catch (Exception exception) {
        }
        finally {
            try {
                // dataInputStream is always assigned when control reaches here, because null data
                // returns before the try block.
                dataInputStream.close();
            }
            catch (Exception exception) {
            }
        }
    }

    /**
     * Back-list counterpart of paintFrontCurrent, with the same active, paused and frame-range
     * guards and the same clamping and flip handling.
     */
    public final void paintBackCurrent(Graphics painter, int x, int y) {
        Vector frameList;
        int index;
        try {
            if (!SkillEffect.isNonZero(this.isActive() ? 1 : 0) || (boolean)SkillEffect.isNonZero(this.paused ? 1 : 0)) {
                return;
            }
            if (!(boolean)SkillEffect.isLess(this.currentFrame, this.layers.size())) {
                return;
            }
            frameList = ((EffectLayer)this.layers.elementAt(this.currentFrame)).back;
            index = consts[1];
            if ("   ".length() == (0x5C ^ 0x58)) return;
            while (!(boolean)SkillEffect.isAtLeast(index, frameList.size())) {
                EffectFrame effectFrame = (EffectFrame)frameList.elementAt(index);
                EffectClip effectClip = this.clips[effectFrame.clipIndex];
                SpriteImage sprite = ImageCache.getSprite(this.skillId);
                if (SkillEffect.isNotNull(sprite) && SkillEffect.isNotNull(sprite.image)) {
                    int offsetX = effectFrame.x;
                    int clipWidth = effectClip.width;
                    int clipHeight = effectClip.height;
                    int srcX = effectClip.srcX;
                    int srcY = effectClip.srcY;
                    if ((boolean)SkillEffect.isGreater(srcX, sprite.image.getWidth())) {
                        srcX = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcY, sprite.image.getHeight())) {
                        srcY = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcX + clipWidth, sprite.image.getWidth())) {
                        clipWidth = sprite.image.getWidth() - srcX;
                    }
                    if ((boolean)SkillEffect.isGreater(srcY + clipHeight, sprite.image.getHeight())) {
                        clipHeight = sprite.image.getHeight() - srcY;
                    }
                    int transform = (boolean)SkillEffect.isEqual(effectFrame.flip, consts[9]) ? consts[2] : consts[1];
                    int anchor = consts[1];
                    painter.drawRegion(sprite.image, srcX, srcY, clipWidth, clipHeight, transform, x + offsetX, y + effectFrame.y, anchor);
                }
                ++index;
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + this.skillId);
            return;
        }
    }

    /**
     * Looks up the cached entry for skillId and parses its bytes when present. The first lookup
     * for an id stores an empty entry and sends one request. Later calls find that placeholder and
     * wait rather than request again. The data argument is only a local slot here, since every
     * caller passes null.
     */
    private void loadFromCache(byte[] data) {
        try {
            CacheEntry entry = (CacheEntry)ImageCache.entries.get(String.valueOf(this.skillId));
            if (SkillEffect.isNotNull(entry) && SkillEffect.isNotNull(entry.data)) {
                data = entry.data;
            }
            // Storing the placeholder before requesting is what limits the request to once per id
            // while the data is pending.
            if ((boolean)SkillEffect.isNull(entry)) {
                CacheEntry newEntry = new CacheEntry();
                ImageCache.entries.put(String.valueOf(this.skillId), newEntry);
                Messenger.instance().requestEffect(this.skillId);
            }
            // Null or empty data leaves the effect inactive; isActive will retry on the next
            // paint.
            if (!SkillEffect.isNotNull(data) || !SkillEffect.isPositive(data.length)) return;
            this.loadData(data);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Loads immediately, and when cacheEnabled is true also parses the timeline segments into the
     * header fields and byte arrays. mode stays at its initial value unless updateMode is called.
     */
    public SkillEffect(short skillId, boolean cacheEnabled) {
        this.layers = new Vector();
        this.frames = new byte[consts[0]][];
        this.mode = (byte)(this.skillId = (short)consts[1]);
        this.offsets = new byte[consts[0]];
        this.repeat = consts[1] != 0;
        this.segment2List = new Vector();
        this.segment3List = new Vector();
        this.segment4List = new Vector();
        this.segment5List = new Vector();
        this.segment6List = new Vector();
        this.segment7List = new Vector();
        this.segment8List = new Vector();
        // skillId must be set before loadFromCache, which keys the cache lookup and the request on
        // it.
        this.skillId = skillId;
        this.cacheEnabled = cacheEnabled;
        this.loadFromCache(null);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Back-list counterpart of paintFrontLayer, with the same clamping, per-frame flip and
     * direction mirroring.
     */
    public final void paintBackLayer(Graphics painter, int x, int y, int layerIndex, int direction) {
        int index;
        Vector frameList;
        if (!SkillEffect.isNonZero(this.isActive() ? 1 : 0) || !(boolean)SkillEffect.isLess(layerIndex, this.layers.size())) {
            return;
        }
        EffectLayer effectLayer = (EffectLayer)this.layers.elementAt(layerIndex);
        try {
            frameList = effectLayer.back;
            index = consts[1];
            if (((0xDD ^ 0x89) & ~(0xD2 ^ 0x86)) >= "  ".length()) return;
            while (!(boolean)SkillEffect.isAtLeast(index, frameList.size())) {
                EffectFrame effectFrame = (EffectFrame)frameList.elementAt(index);
                EffectClip effectClip = this.clips[effectFrame.clipIndex];
                SpriteImage sprite = ImageCache.getSprite(this.skillId);
                if (SkillEffect.isNotNull(sprite) && SkillEffect.isNotNull(sprite.image)) {
                    int drawX;
                    int transform;
                    int baseTransform;
                    int resultTransform;
                    int offsetX = effectFrame.x;
                    int clipWidth = effectClip.width;
                    int clipHeight = effectClip.height;
                    int srcX = effectClip.srcX;
                    int srcY = effectClip.srcY;
                    int imageWidth = sprite.image.getWidth();
                    int imageHeight = sprite.image.getHeight();
                    if ((boolean)SkillEffect.isGreater(srcX, imageWidth)) {
                        srcX = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcY, imageHeight)) {
                        srcY = consts[1];
                    }
                    if ((boolean)SkillEffect.isGreater(srcX + clipWidth, imageWidth)) {
                        clipWidth = imageWidth - srcX;
                    }
                    if ((boolean)SkillEffect.isGreater(srcY + clipHeight, imageHeight)) {
                        clipHeight = imageHeight - srcY;
                    }
                    if ((boolean)SkillEffect.isEqual(effectFrame.flip, consts[9])) {
                        baseTransform = consts[2];
                        if ((0x28 ^ 0x62 ^ (0x3 ^ 0x4D)) < -" ".length()) return;
                    } else {
                        baseTransform = consts[1];
                    }
                    transform = baseTransform;
                    drawX = offsetX;
                    // directions 2 and 6 mirror the frame horizontally
                    if (!(boolean)SkillEffect.notEqual(direction, consts[2]) || SkillEffect.isEqual(direction, consts[6])) {
                        if ((boolean)SkillEffect.isEqual(transform, consts[2])) {
                            resultTransform = consts[1];
                            if ((0x45 ^ 0xA2 ^ (0xB1 ^ 0x89)) <= 0) return;
                        } else {
                            resultTransform = consts[2];
                        }
                        transform = resultTransform;
                        drawX = -(drawX + clipWidth);
                    }
                    resultTransform = transform;
                    int drawOffset = drawX;
                    painter.drawRegion(sprite.image, srcX, srcY, clipWidth, clipHeight, resultTransform, x + drawOffset, y + effectFrame.y, consts[1]);
                }
                ++index;
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Converts a list of decimal strings back to bytes in order; an empty list yields a
     * zero-length array, which loadData replaces for two of the fields.
     */
    private static byte[] toByteArray(Vector list) {
        byte[] bytes = new byte[list.size()];
        int index = consts[1];
        if ("  ".length() != "  ".length()) return null;
        while (!(boolean)SkillEffect.isAtLeast(index, bytes.length)) {
            bytes[index] = Byte.parseByte((String)list.elementAt(index));
            ++index;
        }
        return bytes;
    }

    /**
     * startTime is a sentinel or a relative delay: -1 and 0 pick fixed modes, and any other value
     * becomes an absolute endTime. cacheEnabled stays false here, so no segment parsing happens
     * during this load.
     */
    public SkillEffect(short skillId, long startTime, int duration, boolean repeat) {
        this.layers = new Vector();
        this.frames = new byte[consts[0]][];
        this.mode = (byte)(this.skillId = (short)consts[1]);
        this.offsets = new byte[consts[0]];
        this.repeat = consts[1] != 0;
        this.segment2List = new Vector();
        this.segment3List = new Vector();
        this.segment4List = new Vector();
        this.segment5List = new Vector();
        this.segment6List = new Vector();
        this.segment7List = new Vector();
        this.segment8List = new Vector();
        this.skillId = skillId;
        this.endTime = startTime;
        this.duration = duration;
        this.repeat = repeat;
        this.loadFromCache(null);
        if ((boolean)SkillEffect.isZero(SkillEffect.compareLongs(startTime, -1L))) {
            this.mode = (byte)consts[4];
            if (((0x1B ^ 0x75 ^ (0x1 ^ 0x29)) & (0x2 ^ 0x2C ^ (0xEF ^ 0x87) ^ -" ".length())) != 0) throw null;
        } else if ((boolean)SkillEffect.isZero(SkillEffect.compareLongs(startTime, 0L))) {
            this.mode = (byte)consts[9];
            if ((0xA1 ^ 0xA5) <= ((0x8B ^ 0xAA) & ~(0x6 ^ 0x27))) throw null;
        } else {
            // Converts the delay to an absolute time. Example: startTime 1500 at clock 10000 gives
            // an endTime of 11500, checked later by updateFrame.
            this.endTime = System.currentTimeMillis() + this.endTime;
            this.mode = (byte)consts[2];
        }
    }

    /**
     * Drops the shared constants; initStatics must run again before any instance is built, updated
     * or painted.
     */
    public static void clears() {
        SkillEffect.consts = null;
    }
}
