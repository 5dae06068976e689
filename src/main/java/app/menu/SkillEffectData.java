package app.menu;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SkillEffectData {
    public boolean finished;
    public long endTime;
    public long expireTime;
    public boolean repeat;
    public byte kind;
    public byte variant;
    public short skillId;
    public byte frameCount;
    public boolean ready;
    public byte[] names;
    public byte[] paramsA;
    public byte[] paramsB;
    public byte[] dataG;
    public byte[] dataH;
    public int duration;
    public byte[] codes;
    public byte[] extraData;
    public byte[] script;

    private byte opcode;
    private byte currentCode;
    private short scriptIndex;
    private boolean dynamic;
    private boolean paused;
    private long timerEnd;

    public Vector layers = new Vector();
    private byte[][] frames;
    private byte[] buffer;


    private Region[] regions;
    private Vector ownerLayers;
    private Vector rightLayers;
    private Vector topLayers;
    private Vector bottomLayers;
    private Vector leftLayers;
    private Vector hitLayers;
    private Vector extraLayers;

    private static int[] constants;

    static {
        Static.regClass(66);
        initStatics();
    }

    public static void initStatics() {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 4;
        constants[1] = 0;
        constants[2] = " ".length() + " ".length();
        constants[3] = -" ".length();
        constants[4] = " ".length() + " ".length() + " ".length();
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = "\u0001".length();
    }


    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static int compareLongA(long a, long b) {
        return (a < b) ? constants[3] : ((a == b) ? constants[1] : constants[9]);
    }

    public static void clears() {
        constants = null;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static int compareLongB(long a, long b) {
        return (a < b) ? constants[3] : ((a == b) ? constants[1] : constants[9]);
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    // ===== Конструкторы =====

    public SkillEffectData() {
        frames = new byte[constants[0]][];
        skillId = ((short) constants[1]);
        opcode = ((byte) constants[1]);
        buffer = new byte[constants[0]];
        repeat = constants[1] != 0;
        ownerLayers = new Vector();
        rightLayers = new Vector();
        topLayers = new Vector();
        bottomLayers = new Vector();
        leftLayers = new Vector();
        hitLayers = new Vector();
        extraLayers = new Vector();
    }

    public SkillEffectData(short skillId, boolean dynamic) {
        this();
        this.skillId = skillId;
        this.dynamic = dynamic;
        loadFromCache(null);
    }

    public SkillEffectData(short skillId, long playTime, int duration, boolean repeat) {
        this();
        this.skillId = skillId;
        this.endTime = playTime;
        this.duration = duration;
        this.repeat = repeat;
        loadFromCache(null);
        if (isZero(compareLongA(playTime, -1L))) {
            opcode = (byte) constants[4];
        } else if (isZero(compareLongA(playTime, 0L))) {
            opcode = (byte) constants[9];
        } else {
            this.endTime += System.currentTimeMillis();
            opcode = (byte) constants[2];
        }
    }

    private void loadFromCache(byte[] data) {
        try {
            CacheEntry entry = (CacheEntry) SkillCache.entries.get(String.valueOf(this.skillId));
            if (isNotNull(entry)) {
                if (isNotNull(entry.data)) {
                    data = entry.data;
                }
            }

            if (isNull(entry)) {
                entry = new CacheEntry();
                SkillCache.entries.put(String.valueOf(this.skillId), entry);
                SkillManager.instance().requestSkill(this.skillId);
            }

            if (isNotNull(data)) {
                if (isPositive(data.length)) {
                    loadData(data);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static byte[] parseBytes(Vector stringList) {
        byte[] result = new byte[stringList.size()];
        int idx = constants[1];
        while (!isGreaterOrEqual(idx, result.length)) {
            String element = (String) stringList.elementAt(idx);
            result[idx] = Byte.parseByte(element);
            idx++;
        }
        return result;
    }

    private void loadData(byte[] data) {
        if (isNotNull(data)) {
            DataInputStream in = null;
            try {
                layers.removeAllElements();
                regions = null;
                in = new DataInputStream(new ByteArrayInputStream(data));

                // --- чтение списка регионов ---
                byte regionCount = in.readByte();
                regions = new Region[regionCount];
                int r = constants[1];
                while (!isGreaterOrEqual(r, regionCount)) {
                    int a = in.readUnsignedByte();
                    int b = in.readUnsignedByte();
                    int w = in.readUnsignedByte();
                    int h = in.readUnsignedByte();
                    int refPoint = in.readUnsignedByte();
                    regions[r] = new Region(a, b, w, h, refPoint);
                    r++;
                }

                // --- чтение слоёв ---
                short layerCount = in.readShort();
                int layerIdx = constants[1];
                while (!isGreaterOrEqual(layerIdx, layerCount)) {
                    byte blockCount = in.readByte();
                    Vector left = new Vector();
                    Vector right = new Vector();

                    int blockIdx = constants[1];
                    while (!isGreaterOrEqual(blockIdx, blockCount)) {
                        short startRegion = in.readShort();
                        short endRegion = in.readShort();
                        byte zIndex = in.readByte();
                        byte xParam = in.readByte();
                        byte yParam = in.readByte();

                        Cell cell = new Cell(startRegion, endRegion, zIndex);
                        cell.mirror = xParam;
                        cell.depth = yParam;
                        if (isZero(cell.depth)) {
                            left.addElement(cell);
                        } else {
                            right.addElement(cell);
                        }
                        blockIdx++;
                    }
                    layers.addElement(new Layer(left, right));
                    layerIdx++;
                }

                // --- чтение скрипта ---
                short scriptSize = (short) in.readUnsignedByte();
                script = new byte[scriptSize];
                int group = constants[1];
                int pos = constants[1];
                while (!isGreaterOrEqual(pos, scriptSize)) {
                    script[pos] = (byte) in.readShort();
                    if (isNonZero(dynamic ? 1 : 0)) {
                        // значение -1 разделяет группы параметров
                        if (isEqual(group, constants[2]) && isNotEqual(script[pos], constants[3])) {
                            ownerLayers.addElement(String.valueOf(script[pos]));
                        }
                        if (isEqual(group, constants[4]) && isNotEqual(script[pos], constants[3])) {
                            rightLayers.addElement(String.valueOf(script[pos]));
                        }
                        if (isEqual(group, constants[0]) && isNotEqual(script[pos], constants[3])) {
                            topLayers.addElement(String.valueOf(script[pos]));
                        }
                        if (isEqual(group, constants[5]) && isNotEqual(script[pos], constants[3])) {
                            bottomLayers.addElement(String.valueOf(script[pos]));
                        }
                        if (isEqual(group, constants[6]) && isNotEqual(script[pos], constants[3])) {
                            leftLayers.addElement(String.valueOf(script[pos]));
                        }
                        if (isEqual(group, constants[7]) && isNotEqual(script[pos], constants[3])) {
                            hitLayers.addElement(String.valueOf(script[pos]));
                        }
                        if (isEqual(group, constants[8]) && isNotEqual(script[pos], constants[3])) {
                            extraLayers.addElement(String.valueOf(script[pos]));
                        }
                        if (isEqual(script[pos], constants[3])) {
                            group++;
                        }
                    }
                    pos++;
                }
                if (isNonZero(dynamic ? 1 : 0)) {
                    frameCount = script[constants[1]];
                    kind = script[constants[2]];
                    variant = script[constants[4]];
                    names = parseBytes(ownerLayers);
                    dataG = parseBytes(rightLayers);
                    dataH = parseBytes(topLayers);
                    paramsA = parseBytes(bottomLayers);
                    paramsB = parseBytes(leftLayers);
                    codes = parseBytes(hitLayers);
                    if (!isNotNull(codes) || isZero(codes.length)) {
                        codes = new byte[frameCount];
                    }
                    extraData = parseBytes(extraLayers);
                    if (!isNotNull(extraData) || isZero(extraData.length)) {
                        extraData = new byte[frameCount];
                    }
                    ownerLayers.removeAllElements();
                    rightLayers.removeAllElements();
                    topLayers.removeAllElements();
                    bottomLayers.removeAllElements();
                    leftLayers.removeAllElements();
                    hitLayers.removeAllElements();
                    extraLayers.removeAllElements();
                }

                // --- чтение кадров ---
                in.readByte();
                byte firstCount = in.readByte();
                frames[constants[1]] = new byte[firstCount];
                int k = constants[1];
                while (!isGreaterOrEqual(k, firstCount)) {
                    frames[constants[1]][k] = in.readByte();
                    k++;
                }
                byte secondCount = in.readByte();
                frames[constants[9]] = new byte[secondCount];
                k = constants[1];
                while (!isGreaterOrEqual(k, secondCount)) {
                    frames[constants[9]][k] = in.readByte();
                    k++;
                }
                byte thirdCount = in.readByte();
                frames[constants[4]] = new byte[thirdCount];
                k = constants[1];
                while (!isGreaterOrEqual(k, thirdCount)) {
                    frames[constants[4]][k] = in.readByte();
                    k++;
                }
                ready = constants[9] != 0;
                try {
                    buffer[constants[1]] = (byte) (frames[constants[1]].length - constants[7]);
                    buffer[constants[9]] = (byte) (frames[constants[9]].length - constants[7]);
                    buffer[constants[2]] = (byte) (frames[constants[4]].length - constants[7]);
                    buffer[constants[4]] = (byte) (frames[constants[4]].length - constants[7]);
                } catch (Exception ignored) {
                }
                buffer[constants[1]] = in.readByte();
                buffer[constants[9]] = in.readByte();
                buffer[constants[2]] = in.readByte();
                buffer[constants[4]] = buffer[constants[2]];
            } catch (Exception ignored) {
            } finally {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public final void update() {
        if (isPositive(layers.size())) {
            try {
                if (isZero(this.paused ? 1 : 0)) {
                    switch (opcode) {
                        case 0:
                        case 1: {
                            scriptIndex = (short) (scriptIndex + "\u0001".length());
                            boolean b = isGreaterOrEqual(scriptIndex, script.length);
                            if (b) {
                                finished = "\u0001".length() != 0;
                                scriptIndex = (byte) constants[1];
                            }
                            currentCode = script[scriptIndex];
                            return;
                        }
                        case 2: {
                            scriptIndex = (short) (scriptIndex + "\u0001".length());
                            if (isNegative(compareLongB(endTime - System.currentTimeMillis(), 0L))) {
                                finished = "\u0001".length() != 0;
                            }
                            if (isGreaterOrEqual(scriptIndex, script.length)) {
                                scriptIndex = (byte) constants[1];
                            }
                            currentCode = script[scriptIndex];
                            return;
                        }
                        case 3: {
                            scriptIndex = (short) (scriptIndex + "\u0001".length());
                            boolean wrapped = isGreaterOrEqual(scriptIndex, script.length);
                            if (wrapped) {
                                scriptIndex = (byte) constants[1];
                                setPaused("\u0001".length() != 0);
                            }
                            currentCode = script[scriptIndex];
                            return;
                        }
                        default:
                            return;
                    }
                }
                // пауза
                boolean ended = isNegative(compareLongB(timerEnd - System.currentTimeMillis(), 0L));
                if (ended) {
                    setPaused(constants[1] != 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setPlayMode(long duration) {
        boolean isInfinite = isZero(compareLongA(duration, -1L));
        if (isInfinite) {
            opcode = (byte) constants[4];
        } else {
            boolean isZeroDuration = isZero(compareLongA(duration, 0L));
            if (isZeroDuration) {
                opcode = (byte) constants[9];
            } else {
                opcode = (byte) constants[2];
            }
        }
    }

    private void setPaused(boolean pause) {
        boolean posFlag = isPositive(duration);
        if (posFlag) {
            paused = pause;
            boolean isPaused = isNonZero(paused ? 1 : 0);
            if (isPaused) {
                timerEnd = System.currentTimeMillis() + duration;
            }
        } else {
            paused = isNonZero(constants[1]);
        }
    }

    private boolean isVisible() {
        boolean updated = isNonZero(ready ? 1 : 0);
        if (!updated) {
            loadFromCache(null);
            return isNonZero(constants[1]);
        }
        return isNonZero(constants[9]);
    }

    public final void paintBottomAll(Graphics painter, int offsetX, int offsetY) {
        try {
            boolean vis = isNonZero(isVisible() ? 1 : 0);
            if (vis && !isNonZero(paused ? 1 : 0)) {
                boolean inRange = isLess(currentCode, layers.size());
                if (inRange) {
                    Layer layer = (Layer) layers.elementAt(currentCode);
                    Vector okay = layer.bottomCells;
                    int itemIndex = constants[1];

                    de:
                    while (true) {
                        if (isGreaterOrEqual(itemIndex, okay.size())) {
                            break de;
                        }

                        Cell cell = (Cell) okay.elementAt(itemIndex);
                        Region region = regions[cell.regionIndex];
                        ImageHolder holder = SkillCache.getImage(skillId);
                        if (isNotNull(holder)) {
                            boolean present = isNotNull(holder.image);
                            if (present) {
                                int cropX = region.width;
                                int cropY = region.height;
                                int offX = region.srcX;
                                int offY = region.srcY;
                                int imgW = holder.image.getWidth();
                                int imgH = holder.image.getHeight();
                                boolean overflowX = isGreater(offX, imgW);
                                if (overflowX) {
                                    offX = constants[1];
                                }
                                boolean overflowY = isGreater(offY, imgH);
                                if (overflowY) {
                                    offY = constants[1];
                                }
                                if (isGreater(offX + cropX, imgW)) {
                                    cropX = imgW - offX;
                                }
                                if (isGreater(offY + cropY, imgH)) {
                                    cropY = imgH - offY;
                                }
                                int renderAngle;
                                boolean rotate = isEqual(cell.mirror, constants[9]);
                                if (rotate) {
                                    renderAngle = constants[2];
                                } else {
                                    renderAngle = constants[1];
                                }
                                int renderX = offsetX + cell.x;
                                int renderY = offsetY + cell.y;
                                painter.drawRegion(
                                        holder.image,
                                        offX,
                                        offY,
                                        cropX,
                                        cropY,
                                        renderAngle,
                                        renderX,
                                        renderY,
                                        constants[1]
                                );
                            }
                        }
                        itemIndex++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + skillId);
        }
    }

    public final void paintTopAll(Graphics painter, int baseX, int baseY) {
        try {
            boolean outer = isNonZero(isVisible() ? 1 : 0);
            if (!outer) {
                return;
            }
            boolean paused = isNonZero(this.paused ? 1 : 0);
            if (paused) {
                return;
            }
            boolean inLayerRange = isLess(currentCode, layers.size());
            if (!inLayerRange) {
                return;
            }
            Layer layer = (Layer) layers.elementAt(currentCode);
            Vector playList = layer.topCells;
            int idx = constants[1];

            while (true) {
                boolean lastElement = isGreaterOrEqual(idx, playList.size());
                if (lastElement) {
                    return;
                }
                Cell cell = (Cell) playList.elementAt(idx);
                Region region = regions[cell.regionIndex];
                ImageHolder holder = SkillCache.getImage(skillId);
                if (!isNotNull(holder)) {
                    idx++;
                    continue;
                }
                boolean present = isNotNull(holder.image);
                if (!present) {
                    idx++;
                    continue;
                }

                int cx = region.width;
                int cy = region.height;
                int sx = region.srcX;
                int sy = region.srcY;

                int iw = holder.image.getWidth();
                int ih = holder.image.getHeight();

                if (isGreater(sx, iw)) {
                    sx = constants[1];
                }
                if (isGreater(sy, ih)) {
                    sy = constants[1];
                }
                if (isGreater(sx + cx, iw)) {
                    cx = iw - sx;
                }
                if (isGreater(sy + cy, ih)) {
                    cy = ih - sy;
                }

                int angle;
                boolean rotated90 = isEqual(cell.mirror, constants[9]);
                if (rotated90) {
                    angle = constants[2];
                } else {
                    angle = constants[1];
                }
                int fx = cell.x + baseX;
                int fy = baseY + cell.y;

                painter.drawRegion(
                        holder.image,
                        sx,
                        sy,
                        cx,
                        cy,
                        angle,
                        fx,
                        fy,
                        constants[1]
                );

                idx++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Err DataSkillEff  paintBottomEff:" + skillId);
        }
    }

    public final void paintTopEffect(Graphics painter, int xBase, int yBase, int layerIndex, int flip) {
        boolean visible = isNonZero(isVisible() ? 1 : 0);
        if (!visible || !isLess(layerIndex, layers.size())) {
            return;
        }

        Layer layer = (Layer) layers.elementAt(layerIndex);
        try {
            Vector list = layer.topCells;
            int idx = constants[1];

            while (!isGreaterOrEqual(idx, list.size())) {
                Cell cell = (Cell) list.elementAt(idx);
                Region region = regions[cell.regionIndex];
                ImageHolder holder = SkillCache.getImage(skillId);
                if (!isNotNull(holder)) {
                    idx++;
                    continue;
                }
                boolean present = isNotNull(holder.image);
                if (!present) {
                    idx++;
                    continue;
                }

                short ox = cell.x;
                int cx = region.width;
                int cy = region.height;
                int sx = region.srcX;
                int sy = region.srcY;

                int iw = holder.image.getWidth();
                int ih = holder.image.getHeight();

                if (isGreater(sx, iw)) {
                    sx = constants[1];
                }
                if (isGreater(sy, ih)) {
                    sy = constants[1];
                }
                if (isGreater(sx + cx, iw)) {
                    cx = iw - sx;
                }
                if (isGreater(sy + cy, ih)) {
                    cy = ih - sy;
                }

                int angle;
                boolean rotate90 = isEqual(cell.mirror, constants[9]);
                if (rotate90) {
                    angle = constants[2];
                } else {
                    angle = constants[1];
                }

                int effX = ox;
                if (isEqual(flip, constants[2]) || isEqual(flip, constants[6])) {
                    if (isEqual(angle, constants[2])) {
                        angle = constants[1];
                    } else {
                        angle = constants[2];
                    }
                    effX = -(ox + cx);
                }

                painter.drawRegion(
                        holder.image,
                        sx,
                        sy,
                        cx,
                        cy,
                        angle,
                        xBase + effX,
                        yBase + cell.y,
                        constants[1]
                );
                idx++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void paintBottomEffect(Graphics painter, int xBase, int yBase, int layerIndex, int flip) {
        boolean visible = isNonZero(isVisible() ? 1 : 0);
        if (!visible || !isLess(layerIndex, layers.size())) {
            return;
        }

        Layer layer = (Layer) layers.elementAt(layerIndex);
        try {
            Vector list = layer.bottomCells;

            int idx = constants[1];
            while (true) {
                if (isGreaterOrEqual(idx, list.size())) {
                    return;
                }

                Cell cell = (Cell) list.elementAt(idx);
                Region region = regions[cell.regionIndex];
                ImageHolder holder = SkillCache.getImage(skillId);
                if (isNotNull(holder)) {
                    boolean present = isNotNull(holder.image);
                    if (present) {
                        short ox = cell.x;
                        int cx = region.width;
                        int cy = region.height;
                        int sx = region.srcX;
                        int sy = region.srcY;

                        int iw = holder.image.getWidth();
                        int ih = holder.image.getHeight();

                        if (isGreater(sx, iw)) {
                            sx = constants[1];
                        }
                        if (isGreater(sy, ih)) {
                            sy = constants[1];
                        }
                        if (isGreater(sx + cx, iw)) {
                            cx = iw - sx;
                        }
                        if (isGreater(sy + cy, ih)) {
                            cy = ih - sy;
                        }

                        int angle;
                        boolean rotate90 = isEqual(cell.mirror, constants[9]);
                        if (rotate90) {
                            angle = constants[2];
                        } else {
                            angle = constants[1];
                        }

                        int effX = ox;
                        if (isEqual(flip, constants[2]) || isEqual(flip, constants[6])) {
                            if (isEqual(angle, constants[2])) {
                                angle = constants[1];
                            } else {
                                angle = constants[2];
                            }
                            effX = -(ox + cx);
                        }

                        painter.drawRegion(
                                holder.image,
                                sx,
                                sy,
                                cx,
                                cy,
                                angle,
                                xBase + effX,
                                yBase + cell.y,
                                constants[1]
                        );
                    }
                }
                idx++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
