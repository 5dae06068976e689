package app.menu;

public class Metrics {
   /** One text line: the normal font's height. */
   public static final int lineHeight = Fonts.normalFont.font.getHeight();
}
