package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The full-screen canvas: input state, and the loop that steps and paints the start's parts. */
final class Engine extends Canvas implements Runnable
{
	static boolean touchScreen;
	static int screenWidth;
	static int screenHeight;
	/** Indexed by digit, UP 2, LEFT 4, RIGHT 6, DOWN 8, FIRE 5, left soft key 12, right soft key 13. */
	static boolean[] keyStates = new boolean[14];
	static int pointerX;
	static int pointerY;
	static boolean pointerDown;
	static boolean pointerReleased;
	/** A press that no frame has seen yet: it stays down for one frame, and its release reaches the frame after. */
	static boolean pressUnseen;
	static boolean releaseWaiting;
	static int frameCounter;
	static Game.Entity currentScene = new Game.Entity();

	private final Midlet midlet;
	boolean running = true;

	Engine(Midlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		touchScreen = hasPointerEvents();
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	/** About 10 frames a second. */
	public void run()
	{
		while(running)
		{
			step();
			repaint();
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	/** One frame: the start's parts step, then the input of the frame is cleared. */
	void step()
	{
		pressUnseen = false;
		midlet.step();
		frameCounter++;
		flushPointer();
		flushKeys();
		if(releaseWaiting)
		{
			releaseWaiting = false;
			pointerDown = false;
			pointerReleased = true;
		}
	}

	protected void paint(Graphics g)
	{
		midlet.paint(g);
	}

	protected void keyPressed(int keyCode)
	{
		int i = -1;
		if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			i = keyCode - KEY_NUM0;
		else if(keyCode == -6)
			i = 12;
		else if(keyCode == -7)
			i = 13;
		else
			switch(getGameAction(keyCode))
			{
			case UP:
				i = 2;
				break;
			case LEFT:
				i = 4;
				break;
			case RIGHT:
				i = 6;
				break;
			case DOWN:
				i = 8;
				break;
			case FIRE:
				i = 5;
				break;
			}
		if(i >= 0)
			keyStates[i] = true;
	}

	protected void pointerPressed(int x, int y)
	{
		pointerDown = true;
		pressUnseen = true;
		pointerDragged(x, y);
	}

	protected void pointerDragged(int x, int y)
	{
		pointerX = x;
		pointerY = y;
	}

	protected void pointerReleased(int x, int y)
	{
		pointerDragged(x, y);
		if(pressUnseen)
			releaseWaiting = true;
		else
		{
			pointerDown = false;
			pointerReleased = true;
		}
	}

	static boolean isPointerIn(int x, int y, int width, int height)
	{
		return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
	}

	static void flushPointer()
	{
		pointerReleased = false;
	}

	static void flushKeys()
	{
		for(int i = 0; i < keyStates.length; i++)
			keyStates[i] = false;
	}

	/** The image at that resource path, or null. */
	static Image loadImage(String path)
	{
		try
		{
			return Image.createImage(path);
		}
		catch(IOException e)
		{
			return null;
		}
	}
}
