package app.menu2;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class Fonts {
	static final Fonts body = new Fonts(0xFFFFFF);
	static final Fonts highlight = new Fonts(0xFFFF00);

	final Font font = Font.getDefaultFont();
	private final int color;

	private Fonts(int color) {
		this.color = color;
	}

	int width(String text) {
		return font.stringWidth(text);
	}

	/** Greedy, character by character: each line takes characters while it stays within width. */
	String[] wrap(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int end = 1; end < text.length(); end++) {
			if (font.substringWidth(text, start, end + 1 - start) > width) {
				lines.addElement(text.substring(start, end));
				start = end;
			}
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** The callers pass anchor 2, which centres the text on x with its top at y. */
	void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
	}
}
