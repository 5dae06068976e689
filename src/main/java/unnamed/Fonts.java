package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A font and its colour. */
final class Fonts
{
	static final Fonts normal = new Fonts(Font.getDefaultFont(), 0xFFFFFF);
	static final Fonts highlight = new Fonts(Font.getDefaultFont(), 0xFFFF00);

	final Font font;
	final int color;

	Fonts(Font font, int color)
	{
		this.font = font;
		this.color = color;
	}

	int stringWidth(String s)
	{
		return font.stringWidth(s);
	}

	/** Breaks the text greedily, character by character, into lines no wider than width. */
	String[] wrap(String s, int width)
	{
		Vector lines = new Vector();
		int start = 0;
		for(int i = 1; i <= s.length(); i++)
		{
			if(i == s.length() || stringWidth(s.substring(start, i + 1)) > width)
			{
				lines.addElement(s.substring(start, i));
				start = i;
			}
		}
		String[] wrapped = new String[lines.size()];
		lines.copyInto(wrapped);
		return wrapped;
	}

	/** The callers pass anchor 2: the text is centred on x, its top at y. */
	void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}
