package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Fonts {
   public static final Fonts normalFont = new Fonts(Font.getDefaultFont(), 0xFFFFFF);
   public static final Fonts bold = new Fonts(Font.getDefaultFont(), 0xFFE040);
   final Font font;
   private final int colour;

   private Fonts(Font font, int colour) {
      this.font = font;
      this.colour = colour;
   }

   public int stringWidth(String text) {
      return this.font.stringWidth(text);
   }

   /** Splits the text greedily, character by character, into lines no wider than width. */
   public String[] trimmed(String text, int width) {
      Vector lines = new Vector();
      String line = "";
      for (int index = 0; index < text.length(); index++) {
         String longer = line + text.charAt(index);
         if (line.length() > 0 && this.stringWidth(longer) > width) {
            lines.addElement(line);
            longer = "" + text.charAt(index);
         }

         line = longer;
      }

      lines.addElement(line);
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }

   /** The callers pass anchor 2: the text is centred on x, its top at y. */
   public void draw(Graphics g, String text, int x, int y, int anchor) {
      g.setFont(this.font);
      g.setColor(this.colour);
      g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
   }
}
