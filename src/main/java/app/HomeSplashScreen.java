/*
 * Splash screen that fills the screen with one colour and draws /gfx/ghomi.jpg in the centre,
 * loading the image again on each render; it ignores all commands.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;
import unnamed.MenuItem;

public final class HomeSplashScreen extends unnamed.BaseScreen {
  public final void handleCommand(final MenuItem menuItem) {
  }

  public final void render(final Graphics g) {
    final Image load = ImageLoader.load("/gfx/ghomi.jpg");
    final Graphics graphics = this.getScreenGraphics();
    final int width = this.getScreenWidth();
    final int height = this.getScreenHeight();
    graphics.setColor(16777215);
    graphics.fillRect(0, 0, width, height);
    // Anchor 3 is HCENTER | VCENTER, so the image's centre sits at the screen's midpoint.
    graphics.drawImage(load, width / 2, height / 2, 3);
  }
}
