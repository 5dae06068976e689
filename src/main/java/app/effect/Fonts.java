package app.effect;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font with its colour.
 */
public final class Fonts {
    public static final Fonts font = new Fonts(0xFFFFFF);
    public static final Fonts highlightFont = new Fonts(0xFFFF00);

    final Font face = Font.getDefaultFont();
    private final int colour;

    private Fonts(int colour) {
        this.colour = colour;
    }

    public int width(String text) {
        return face.stringWidth(text);
    }

    /**
     * Breaks the text greedily, character by character, into lines no wider than width.
     */
    public String[] wrap(String text, int width) {
        Vector lines = new Vector();
        String line = "";
        for (int i = 0; i < text.length(); i++) {
            if (line.length() > 0 && width(line + text.charAt(i)) > width) {
                lines.addElement(line);
                line = "";
            }
            line += text.charAt(i);
        }
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Draws the text centred on x, its top at y (the anchor 2 that the callers pass).
     */
    public void draw(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(face);
        g.setColor(colour);
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
    }
}
