/*
 * Starts the app by setting up static tables, then reading the server greeting before the bar is
 * built, so that the contacts are present. It then makes a frame-played effect and a track-drawn
 * effect of one id and runs the screen's loop thread. Closing stops that loop and waits for it
 * before clearing the statics and closing the link.
 */
package app.effect;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: connects to the game server, opens the contacts bar, plays the effect and runs the loop.
 */
public class Midlet extends MIDlet {
    Screen screen;
    private Thread loop;

    protected void startApp() {
        ItemListScreen.initStatics();
        SkillEffect.initStatics();
        Messenger.instance().connect(getAppProperty("Game-Server"));
        Session2.sessionActive = "true".equals(getAppProperty("Select-Mode"));
        screen = new Screen();
        screen.bar = new ItemListScreen();
        screen.openBar();
        short id = Short.parseShort(getAppProperty("Effect-Id"));
        screen.effect = new SkillEffect(id, Long.parseLong(getAppProperty("Effect-Time")),
                Integer.parseInt(getAppProperty("Effect-Pause")), true);
        screen.tracks = new SkillEffect(id, true);
        screen.facing = Integer.parseInt(getAppProperty("Facing"));
        Display.getDisplay(this).setCurrent(screen);
        loop = new Thread(screen);
        loop.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        screen.running = false;
        try {
            // Waiting here keeps the clears below from running in the middle of a frame.
            loop.join();
        } catch (InterruptedException e) {
            // stopping anyway
        }
        ItemListScreen.clears();
        SkillEffect.clears();
        Messenger.instance().close();
    }
}
