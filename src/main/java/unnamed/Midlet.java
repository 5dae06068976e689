package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/** The start: links to the server, opens the contacts bar, plays the effect and runs the loop. */
public class Midlet extends MIDlet
{
	Engine engine;
	ListMenu menu;
	/** Played by the frame step; dropped once finished. */
	SpriteAnimation effect;
	/** Drawn track by track with the indexed paint. */
	SpriteAnimation trackEffect;
	private int facing;

	protected void startApp()
	{
		ListMenu.initStatics();
		SpriteAnimation.initStatics();
		Settings.selectMode = "true".equals(getAppProperty("Select-Mode"));
		GameManager.getInstance().connect(getAppProperty("Game-Server"));
		Sound.display = Display.getDisplay(this);
		engine = new Engine(this);
		menu = new ListMenu();
		open();
		short id = Short.parseShort(getAppProperty("Effect-Id"));
		effect = new SpriteAnimation(id, Long.parseLong(getAppProperty("Effect-Time")), Integer.parseInt(getAppProperty("Effect-Pause")), false);
		trackEffect = new SpriteAnimation(id, true);
		facing = Integer.parseInt(getAppProperty("Facing"));
		Sound.display.setCurrent(engine);
		new Thread(engine).start();
	}

	/** Opens the bar: a cell per contact, then the two fixed cells; its close is told to the server. */
	void open()
	{
		Vector items = new Vector();
		Vector players = GameState.getInstance().players;
		for(int i = 0; i < players.size(); i++)
			items.addElement(new MenuItem(((Player)players.elementAt(i)).name, null, 12001, new Integer(i)));
		items.addElement(new MenuItem(Strings.extraOptionLabel, null, 12006, null));
		items.addElement(new MenuItem(Strings.finalOptionLabel, null, 12008, null));
		menu.setItems(items);
		menu.reportClose = true;
	}

	/** A frame: the bar's input and animation, the effect's frame step; the left soft key reopens a closed bar. */
	void step()
	{
		menu.update();
		menu.updateScroll();
		if(effect != null)
		{
			effect.advanceFrame();
			if(effect.finished)
				effect = null;
		}
		if(!menu.active && Engine.keyStates[12])
			open();
	}

	void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
		SpriteAnimation a = effect;
		if(a != null)
		{
			a.paintCurrent(g, Engine.screenWidth / 2, Engine.screenHeight / 2);
			a.paintBottom(g, Engine.screenWidth / 2, Engine.screenHeight / 2);
		}
		int track = Engine.frameCounter % Math.max(1, trackEffect.sequences.size());
		trackEffect.paintUnderlay(g, Engine.screenWidth / 2, Engine.screenHeight / 5, track, facing);
		trackEffect.paintOverlay(g, Engine.screenWidth / 2, Engine.screenHeight / 5, track, facing);
		if(menu.active)
			menu.paint(g);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		engine.running = false;
		ListMenu.clears();
		SpriteAnimation.clears();
		GameManager.getInstance().close();
	}
}
