/*
 * Plays the platform's information alert sound on the previously set display.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

final class Sound
{
	static Display display;

	/** The menu sound. */
	static void play()
	{
		AlertType.INFO.playSound(display);
	}
}
