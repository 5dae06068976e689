/*
 * Starts from its application properties: sets up statics, connects so the contacts arrive, then
 * builds the canvas with a timed effect and a decoded effect of the same id. It opens the contact
 * bar and starts the loop, which runs while Navigator.screen is this canvas; destroying it clears
 * that field first, ending the loop, then closes the link.
 */
package app.menu2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: links to the server, opens the bar from its contacts, plays the effect and runs the loop. */
public final class Midlet extends MIDlet {
	protected void startApp() {
		MenuScreen.initStatics();
		SkillEffect.initStatics();
		Messenger.get().connect(getAppProperty("Game-Server"));
		Session2.connected = "true".equals(getAppProperty("Select-Mode"));
		short effectId = Short.parseShort(getAppProperty("Effect-Id"));
		Screen screen = new Screen(
				new SkillEffect(effectId, Long.parseLong(getAppProperty("Effect-Time")), Integer.parseInt(getAppProperty("Effect-Pause")), false),
				new SkillEffect(effectId, true),
				Integer.parseInt(getAppProperty("Facing")));
		Display.getDisplay(this).setCurrent(screen);
		Navigator.screen = screen;
		screen.open();
		new Thread(screen).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		Navigator.screen = null;
		MenuScreen.clears();
		SkillEffect.clears();
		Messenger.get().close();
	}
}
