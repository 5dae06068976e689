package app.effect;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas: input, the game loop and its drawing.
 */
public final class Screen extends Canvas implements Runnable {
    /** True on a device with pointer events. */
    public static boolean compact;
    public static int width;
    public static int height;
    /** Keys pressed this frame: digits 0-9, UP 2, LEFT 4, FIRE 5, RIGHT 6, DOWN 8, soft keys 12 and 13. */
    public static boolean[] keys = new boolean[14];
    public static int pointerX;
    public static int pointerY;
    public static boolean pointerDown;
    /** True in the frame in which the pointer was released. */
    public static boolean pointerHeld;
    /** A press that no frame has seen yet: it stays down for one frame, and its release reaches the frame after. */
    static boolean pressUnseen;
    static boolean releaseWaiting;
    public static int frameCounter;
    public static final Scene targetInfo = new Scene();
    static Screen current;

    ItemListScreen bar;
    /** Effect A, played by frames; dropped once finished. */
    SkillEffect effect;
    /** Effect B, drawn by track. */
    SkillEffect tracks;
    int facing;
    volatile boolean running = true;

    Screen() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        compact = hasPointerEvents();
        current = this;
    }

    /** Opens the bar with a cell for each contact, then the two fixed cells. */
    void openBar() {
        Vector items = new Vector();
        Vector contacts = ContactBook.instance().contacts;
        for (int i = 0; i < contacts.size(); i++) {
            items.addElement(new ListItem(((Contact) contacts.elementAt(i)).name, null, 12001, new Integer(i)));
        }
        items.addElement(new ListItem(Strings.newContactLabel, null, 12006, null));
        items.addElement(new ListItem(Strings.settingsLabel, null, 12008, null));
        bar.setItems(items);
        bar.reportClose = true;
    }

    /** The game loop, about 10 frames a second. */
    public void run() {
        while (running) {
            frame();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame: the bar's input and animation, the effect's step; then the input is cleared, then drawing. */
    void frame() {
        pressUnseen = false;
        bar.update();
        bar.advanceScroll();
        if (!bar.animating && keys[12]) {
            openBar();
        }
        if (effect != null) {
            effect.updateFrame();
            if (effect.finished) {
                effect = null;
            }
        }
        frameCounter++;
        commit();
        present();
        if (releaseWaiting) {
            releaseWaiting = false;
            pointerDown = false;
            pointerHeld = true;
        }
        repaint();
        serviceRepaints();
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        SkillEffect played = effect;
        if (played != null) {
            played.paintBackCurrent(g, width / 2, height / 2);
            played.paintFrontCurrent(g, width / 2, height / 2);
        }
        int count = tracks.layers.size();
        int track = count > 0 ? frameCounter % count : 0;
        tracks.paintBackLayer(g, width / 2, 40, track, facing);
        tracks.paintFrontLayer(g, width / 2, 40, track, facing);
        if (bar.animating) {
            bar.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            keys[keyCode - KEY_NUM0] = true;
        } else if (keyCode == -6) {
            keys[12] = true;
        } else if (keyCode == -7) {
            keys[13] = true;
        } else {
            int action = getGameAction(keyCode);
            if (action == UP) {
                keys[2] = true;
            } else if (action == LEFT) {
                keys[4] = true;
            } else if (action == FIRE) {
                keys[5] = true;
            } else if (action == RIGHT) {
                keys[6] = true;
            } else if (action == DOWN) {
                keys[8] = true;
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerDown = true;
        pressUnseen = true;
        pointerDragged(x, y);
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y) {
        pointerDragged(x, y);
        if (pressUnseen) {
            releaseWaiting = true;
        } else {
            pointerDown = false;
            pointerHeld = true;
        }
    }

    /** True when the pointer lies in the rectangle. */
    public static boolean inBounds(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** Clears the release flag. */
    public static void commit() {
        pointerHeld = false;
    }

    /** Clears the keys. */
    public static void present() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }

    /** The image at the resource path, or null. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** The scene the player is in. */
    public static final class Scene {
        public int id;
    }
}
