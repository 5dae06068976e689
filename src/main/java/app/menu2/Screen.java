package app.menu2;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The full-screen canvas: input, the loop and the painting of the bar and the two effects. */
final class Screen extends Canvas implements Runnable {
	static boolean touchScreen;
	static int width;
	static int height;
	/** Pressed this frame: digits 0 to 9, UP 2, LEFT 4, RIGHT 6, DOWN 8, FIRE 5, soft keys 12 and 13. */
	static final boolean[] keys = new boolean[14];
	static int pointerX;
	static int pointerY;
	static boolean pointerDown;
	static boolean pointerReleased;
	/** A press that no frame has seen yet: it stays down for one frame, and its release reaches the frame after. */
	static boolean pressUnseen;
	static boolean releaseWaiting;
	static int frameCount;
	static final Player player = new Player();

	final MenuScreen menu;
	/** The effect played at the centre; dropped once finished. */
	SkillEffect effect;
	/** The effect made with sections decoded, drawn track by track. */
	final SkillEffect decoded;
	private final int facing;

	Screen(SkillEffect effect, SkillEffect decoded, int facing) {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		touchScreen = hasPointerEvents();
		this.menu = new MenuScreen();
		this.effect = effect;
		this.decoded = decoded;
		this.facing = facing;
	}

	/** Opens the bar: a cell per contact, then the two fixed cells; a close then notifies the server. */
	void open() {
		Vector items = new Vector();
		for (int i = 0; i < ContactBook.get().contacts.size(); i++) {
			items.addElement(new ListItem(((Contact) ContactBook.get().contacts.elementAt(i)).name, null, 12001, new Integer(i)));
		}
		items.addElement(new ListItem(Strings.contactMenuExtra, null, 12006, null));
		items.addElement(new ListItem(Strings.contactMenuLast, null, 12008, null));
		menu.setItems(items);
		menu.reportClose = true;
	}

	/** About ten frames a second, while the start keeps this canvas. */
	public void run() {
		while (Navigator.screen == this) {
			step();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
	}

	void step() {
		pressUnseen = false;
		menu.update();
		menu.advance();
		if (!menu.open && keys[12]) {
			open();
		}
		if (effect != null) {
			effect.update();
			if (effect.finished) {
				effect = null;
			}
		}
		frameCount++;
		repaint();
		resetKeys();
		resetPointer();
		if (releaseWaiting) {
			releaseWaiting = false;
			pointerDown = false;
			pointerReleased = true;
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		SkillEffect played = effect;
		if (played != null) {
			played.paintBottom(g, width / 2, height / 2);
			played.paintTop(g, width / 2, height / 2);
		}
		int tracks = decoded.layers.size();
		int track = tracks == 0 ? 0 : frameCount % tracks;
		decoded.paintAltLayerBottom(g, width / 2, height / 4, track, facing);
		decoded.paintLayer(g, width / 2, height / 4, track, facing);
		if (menu.open) {
			menu.draw(g);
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
			switch (getGameAction(keyCode)) {
			case UP:
				keys[2] = true;
				break;
			case LEFT:
				keys[4] = true;
				break;
			case RIGHT:
				keys[6] = true;
				break;
			case DOWN:
				keys[8] = true;
				break;
			case FIRE:
				keys[5] = true;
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
			pointerReleased = true;
		}
	}

	static boolean inside(int x, int y, int w, int h) {
		return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	static void resetPointer() {
		pointerReleased = false;
	}

	static void resetKeys() {
		for (int i = 0; i < keys.length; i++) {
			keys[i] = false;
		}
	}

	static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException ex) {
			return null;
		}
	}

	static final class Player {
		int id;
	}
}
