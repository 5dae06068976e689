package app.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter {
   final Graphics graphics;

   public Painter(Graphics graphics) {
      this.graphics = graphics;
   }

   public void translate(int x, int y) {
      this.graphics.translate(x, y);
   }

   public int getX() {
      return this.graphics.getTranslateX();
   }

   public int getY() {
      return this.graphics.getTranslateY();
   }

   public void drawImage(Image image, int x, int y, int anchor) {
      this.graphics.drawImage(image, x, y, anchor);
   }

   /** Transform 2 is Sprite.TRANS_MIRROR. */
   public void drawRegion(Image image, int x, int y, int width, int height, int transform, int toX, int toY, int anchor) {
      this.graphics.drawRegion(image, x, y, width, height, transform, toX, toY, anchor);
   }
}
