/*
 * Starts the app by setting up static tables, then reading the server greeting before the bar is
 * built, so that the contacts are present. It then makes a frame-played effect and a track-drawn
 * effect of one id and starts the screen's loop thread. Closing clears the running flag, then the
 * statics and the link, without waiting for the loop to end.
 */
package app.menu;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: connects to the game server, opens the bar from its contacts, plays the effect and runs
 * the loop on the canvas.
 */
public class Midlet extends MIDlet {
   Screen screen;

   protected void startApp() {
      ScrollMenu.initStatics();
      SkillEffectData.initStatics();
      SkillManager.instance().connect(this.getAppProperty("Game-Server"));
      // Building the screen also registers it with Navigator, which later repaint requests use.
      this.screen = new Screen();
      this.screen.menu = new ScrollMenu();
      this.screen.open();
      short id = Short.parseShort(this.getAppProperty("Effect-Id"));
      this.screen.effect = new SkillEffectData(
         id, Long.parseLong(this.getAppProperty("Effect-Time")), Integer.parseInt(this.getAppProperty("Effect-Pause")), false
      );
      this.screen.sections = new SkillEffectData(id, true);
      this.screen.facing = Integer.parseInt(this.getAppProperty("Facing"));
      Session2.selectMode = "true".equals(this.getAppProperty("Select-Mode"));
      Display.getDisplay(this).setCurrent(this.screen);
      new Thread(this.screen).start();
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      this.screen.running = false;
      ScrollMenu.clears();
      SkillEffectData.clears();
      SkillManager.instance().close();
   }
}
