/*
 * Plays an endless caption animation over a fixed backdrop until the user goes back to the start
 * screen. The constructor paints the backdrop (black fill, centred background image, back image
 * bottom-left) into buffer once, and onShow copies it to the screen and starts one thread on run.
 * Each pass of run copies buffer into a fresh image and calls the step methods in a fixed order.
 * Each step redraws that image plus its moving piece every frame, then commits the finished piece
 * so later steps draw over it, while removal steps repaint areas from buffer.
 */
package about.samatoos;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Portlet;
import unnamed.FrameDelay;
import unnamed.ImageLoader;
import unnamed.MenuItem;
import unnamed.Rect;

public final class LogoScreen extends Portlet implements Runnable {
    /**
     * Finished backdrop; removal steps copy regions back from it to erase what earlier steps drew.
     */
    private Image buffer;
    private int width;
    private int height;
    private StartScreen startScreen;
    private Thread thread;
    /**
     * Set by stopAnimation and polled by every frame loop; once true, the current step ends and
     * run leaves its loop.
     */
    private volatile boolean stop;
    /**
     * True only while run executes, so stopAnimation can wait until no more frames are drawn.
     */
    private volatile boolean threadStarted;
    private Image icon;
    private Rect backRect;

    public LogoScreen(StartScreen startScreen) {
        stop = false;
        this.startScreen = startScreen;
        width = getScreenWidth();
        height = getScreenHeight();
        Image bkGB = ImageLoader.load("/abo/ba2.bin");
        buffer = Image.createImage(width, height);
        Graphics g = buffer.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        // Anchor 3 (HCENTER|VCENTER) centres the background image on the screen.
        g.drawImage(bkGB, width / 2, height / 2, 3);
        icon = ImageLoader.load("/abo/oas/c.bin");
        Image back = ImageLoader.load("/abo/bk.bin");
        // Anchor 20 (TOP|LEFT) puts the back image 5 pixels in from the left and bottom edges.
        g.drawImage(back, 5, height - back.getHeight() - 5, 20);
        // 30x30 touch area in the bottom-left corner that handlePointer treats as "back".
        backRect = new Rect(0, height - 30, 30, 30);
    }

    public final void onShow() {
        Graphics g = getScreenGraphics();
        g.drawImage(buffer, 0, 0, 20);
        // The thread is created only once, so showing the screen again repaints it without
        // starting a second animation thread.
        if(thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void handleCommand(MenuItem menuitem) {
    }

    public final void run() {
        threadStarted = true;
        int bar = 1;
        // each pass builds up the panel for captions 1 to 4, holds it and takes it down again
        do {
            if(stop)
                break;
            // i takes the current caption number before bar advances; after i is 4, bar reaches 5
            // and is reset to 1 below, so the captions cycle 1, 2, 3, 4, 1.
            int i = bar++;
            System.gc();
            int v1 = 5;
            // Vertical offset that centres a 320-pixel-high layout: height 400 gives (400-320)/2+5
            // = 45, and any height up to 320 keeps 5.
            if(height > 320)
                v1 = (height - 320) / 2 + 5;
            // Right edge of a 240-pixel-wide layout centred horizontally, 3 pixels in: width 240
            // gives 237, width 360 gives 360-60-3 = 297.
            int h1 = width - (width - 240) / 2 - 3;
            // A fresh image each pass, so whatever the previous pass committed is gone.
            Image back = Image.createImage(width, height);
            Graphics g = back.getGraphics();
            g.drawImage(buffer, 0, 0, 20);
            Image panel = ImageLoader.load("/abo/oas/l1.bin");
            // Anchor 24 (TOP|RIGHT) places the panel's right edge at h1.
            g.drawImage(panel, h1, v1, 24);
            getScreenGraphics().drawImage(back, 0, 0, 20);
            getScreenGraphics().drawImage(icon, h1 - panel.getWidth() + 10, v1 + 43, 3);
            flushScreen();
            FrameDelay.pause(1000, this);
            slideInText(i, v1, h1 - panel.getWidth(), back);
            wipeDown(v1 + 43, h1 - 10, back);
            // Bar top is v1+170; with v1 = 5 it is 175, and the panel passed to slideInPanel is
            // centred 9 pixels lower at 184.
            revealBar((v1 + 40) - 10 + 140, h1 - 7, back);
            FrameDelay.pause(300, this);
            slideInPanel(i, (v1 + 40) - 10 + 140 + 9, h1 - 25, back);
            System.gc();
            // Holds the complete layout for three seconds before the reverse steps take it apart
            // in the opposite order.
            FrameDelay.pause(3000, this);
            slideOutPanel((v1 + 40) - 10 + 140 + 9, h1 - 25, back);
            hideBar((v1 + 40) - 10 + 140, h1 - 7, back);
            wipeUp(v1 + 43, h1 - 10, back);
            slideOutText(v1, h1 - panel.getWidth(), back);
            System.gc();
            FrameDelay.pause(1000, this);
            if(bar == 5)
                bar = 1;
            FrameDelay.pause(10);
        } while(true);
        threadStarted = false;
    }

    /**
     * Text and caption are anchored top-right at h1 (the panel's left edge), so they sit to the
     * left of the panel.
     */
    private void slideInText(int idx, int v1, int h1, Image back) {
        Image text = ImageLoader.load("/abo/oas/t.bin");
        Image caption = ImageLoader.load("/abo/oas/t" + idx + ".bin");
        Graphics g = getScreenGraphics();
        // delta grows to the text width; the caption region below also uses the text image's width
        // and height.
        FrameDelay delay = new FrameDelay(300, text.getWidth());
        do {
            // Once the animation finishes, both images are committed in full into back; when
            // stopped, nothing is committed.
            if(!delay.active) {
                back.getGraphics().drawImage(text, h1, v1, 24);
                back.getGraphics().drawImage(caption, h1, v1, 24);
                break;
            }
            if(stop)
                break;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            // Shows the rightmost delta columns with their right edge fixed at h1, so the text
            // appears to grow leftwards.
            g.drawRegion(text, text.getWidth() - delay.delta, 0, delay.delta, text.getHeight(), 0, h1, v1, 24);
            g.drawRegion(caption, text.getWidth() - delay.delta, 0, delay.delta, text.getHeight(), 0, h1, v1, 24);
            g.drawImage(icon, h1 + 10, v1 + 43, 3);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
    }

    /**
     * Reverses slideInPanel: first erases the widened background from left to right, then closes
     * the remaining narrow column from top and bottom towards its middle.
     */
    private void slideOutPanel(int v1, int h1, Image back) {
        Image wm = ImageLoader.load("/abo/oas/bg.bin");
        Graphics g = getScreenGraphics();
        FrameDelay delay = new FrameDelay(500, wm.getWidth() - 14);
        // v5 is the left edge and v6 the top of the area slideInPanel drew.
        int v5 = h1 + 8 - wm.getWidth();
        int v6 = v1 - wm.getHeight() / 2 + 10;
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            // v4 runs from v5 (delta 0) to h1-6 (delta = width-14), so the restored strip from v5
            // to v4 widens to the right.
            int v4 = (h1 - 14 + 8) - (wm.getWidth() - 14 - delay.delta);
            g.drawImage(back, 0, 0, 20);
            g.drawRegion(buffer, v5, v6, v4 - v5, wm.getHeight(), 0, v5, v6, 20);
            g.drawImage(icon, h1 - 18, v1 - 8, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        // Commits the erased wide part into back before the column is closed.
        back.getGraphics().drawRegion(buffer, v5, v6, wm.getWidth() - 14, wm.getHeight(), 0, v5, v6, 20);
        FrameDelay.pause(300, this);
        delay = new FrameDelay(250, wm.getHeight() / 2);
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            g.setColor(0xffffff);
            // Restores the top delta rows of the 9-pixel column; the next line restores the bottom
            // delta rows, so the two erased parts meet at the middle after height/2 steps.
            g.drawRegion(buffer, h1 - 14 + 8, v1 - wm.getHeight() / 2 + 10, 9, delay.delta, 0, h1 - 14 + 8, v1 - wm.getHeight() / 2 + 10, 20);
            g.drawRegion(buffer, h1 - 14 + 8, (v1 + wm.getHeight() / 2) + 10 - delay.delta, 9, delay.delta, 0, h1 - 14 + 8, (v1 + wm.getHeight() / 2 - delay.delta) + 10, 20);
            g.drawImage(icon, h1 - 18, v1 - 8, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        back.getGraphics().drawRegion(buffer, h1 - 14 + 8, v1 - wm.getHeight() / 2 + 10, 9, wm.getHeight(), 0, h1 - 14 + 8, v1 - wm.getHeight() / 2 + 10, 20);
    }

    /**
     * Two stages: a 14-pixel column of the background image opens up and down from its centre,
     * then the image widens leftwards while the numbered panel image is revealed inside it.
     */
    private void slideInPanel(int idx, int v1, int h1, Image back) {
        Image wm = ImageLoader.load("/abo/oas/bg.bin");
        Image panel = ImageLoader.load("/abo/oas/" + idx + ".bin");
        Graphics g = getScreenGraphics();
        FrameDelay delay = new FrameDelay(500, wm.getHeight() / 2);
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            // Takes a slice 2*delta high around the middle of the image's rightmost 14 columns and
            // draws it at x = h1-6, centred 10 pixels below v1.
            g.drawRegion(wm, wm.getWidth() - 14, wm.getHeight() / 2 - delay.delta, 14, delay.delta * 2, 0, h1 - 14 + 8, (v1 - delay.delta) + 10, 20);
            g.drawImage(icon, h1 - 18, v1 - 8, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        FrameDelay.pause(300, this);
        delay = new FrameDelay(500, wm.getWidth() - 14);
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            // Shows the rightmost 14+delta columns, with the left edge moving delta pixels left of
            // h1-6, so the right edge stays put.
            g.drawRegion(wm, (wm.getWidth() - 14) - delay.delta, 0, 14 + delay.delta, wm.getHeight(), 0, h1 - 14 + 8 - delay.delta, v1 - wm.getHeight() / 2 + 10, 20);
            drawImage(g, panel, h1 + 8, 14 + delay.delta, v1 - wm.getHeight() / 2 + 10);
            g.drawImage(icon, h1 - 18, v1 - 8, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        // Commits the last frame into back using the final delta, so the panel stays visible
        // during the hold.
        back.getGraphics().drawRegion(wm, (wm.getWidth() - 14) - delay.delta, 0, 14 + delay.delta, wm.getHeight(), 0, h1 - 14 + 8 - delay.delta, v1 - wm.getHeight() / 2 + 10, 20);
        drawImage(back.getGraphics(), panel, h1 + 8, 14 + delay.delta, v1 - wm.getHeight() / 2 + 10);
    }

    // draws the right-hand part of the image that the opening background has uncovered so far
    private static void drawImage(Graphics g, Image image, int h1, int v2, int v4) {
        // Nothing appears until the visible background is wider than 17 pixels.
        if(v2 < 17)
            return;
        if(v2 > image.getWidth()) {
            g.drawImage(image, h1 - 17, v4 + 90, 10);
            return;
        }
        // Anchor 10 (VCENTER|RIGHT) fixes the right edge at h1-17; with width 100 and v2 50 it
        // copies columns 67 to 99, and the full image is drawn only once v2 exceeds its width.
        g.drawRegion(image, image.getWidth() - v2 + 17, 0, v2 - 17, image.getHeight(), 0, h1 - 17, v4 + 90, 10);
    }

    private void hideBar(int v1, int h1, Image back) {
        Image panel = ImageLoader.load("/abo/oas/l3.bin");
        Graphics g = getScreenGraphics();
        FrameDelay delay = new FrameDelay(250, 19);
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            // v5 counts down from 19 to 0, so the icon goes back along the path revealBar moved
            // it.
            int v5 = 19 - delay.delta;
            g.drawImage(back, 0, 0, 20);
            // Restores from buffer a strip delta wide starting at the bar's left edge, so the bar
            // is erased from left to right.
            g.drawRegion(buffer, h1 - panel.getWidth(), v1, delay.delta, panel.getHeight(), 0, h1 - panel.getWidth(), v1, 20);
            g.drawImage(icon, (h1 - 17) - v5, v1 + v5 / 2 - 8, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        back.getGraphics().drawRegion(buffer, h1 - panel.getWidth(), v1, 19, panel.getHeight(), 0, h1 - panel.getWidth(), v1, 20);
    }

    private void revealBar(int v1, int h1, Image back) {
        Image panel = ImageLoader.load("/abo/oas/l3.bin");
        Graphics g = getScreenGraphics();
        FrameDelay delay = new FrameDelay(250, 19);
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            // Reveals up to 19 rightmost columns of l3, right-aligned at h1; the icon moves one
            // pixel left and half a pixel down per step.
            g.drawRegion(panel, panel.getWidth() - delay.delta, 0, delay.delta, panel.getHeight(), 0, h1, v1, 24);
            g.drawImage(icon, (h1 - 17) - delay.delta, v1 + delay.delta / 2 - 8, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        // Commits the whole l3 image, not only the 19 animated columns.
        back.getGraphics().drawRegion(panel, 0, 0, panel.getWidth(), panel.getHeight(), 0, h1, v1, 24);
    }

    private void wipeUp(int v1, int h1, Image back) {
        Image panel = ImageLoader.load("/abo/oas/l2.bin");
        Graphics g = getScreenGraphics();
        FrameDelay delay = new FrameDelay(250, 130);
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            // Restores a band of delta rows that ends at v1+130, so the line is erased from the
            // bottom upwards with the icon riding its top.
            g.drawRegion(buffer, h1, (v1 + 130) - delay.delta, panel.getWidth(), delay.delta, 0, h1, (v1 + 130) - delay.delta, 20);
            g.drawImage(icon, h1 - 14, (v1 + 130 - delay.delta) - 10, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        back.getGraphics().drawRegion(buffer, h1, v1, panel.getWidth(), 130, 0, h1, v1, 20);
    }

    private void wipeDown(int v1, int h1, Image back) {
        Image panel = ImageLoader.load("/abo/oas/l2.bin");
        Graphics g = getScreenGraphics();
        FrameDelay delay = new FrameDelay(250, 130);
        do {
            if(!delay.active)
                break;
            if(stop)
                return;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            // Draws the top delta rows of l2, so the line grows downwards to 130 rows with the
            // icon following its lower end.
            g.drawRegion(panel, 0, 0, panel.getWidth(), delay.delta, 0, h1, v1, 20);
            g.drawImage(icon, h1 - 14, (v1 + delay.delta) - 10, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        back.getGraphics().drawRegion(panel, 0, 0, panel.getWidth(), 130, 0, h1, v1, 20);
    }

    private void slideOutText(int v1, int h1, Image back) {
        Image panel = ImageLoader.load("/abo/oas/t.bin");
        Graphics g = getScreenGraphics();
        FrameDelay delay = new FrameDelay(300, panel.getWidth());
        do {
            if(!delay.active)
                break;
            if(stop)
                break;
            delay.advance();
            g.drawImage(back, 0, 0, 20);
            // Restores the text area from buffer delta columns at a time, from its left edge; back
            // is left unchanged because the next pass starts from a fresh copy.
            g.drawRegion(buffer, h1 - panel.getWidth(), v1, delay.delta, panel.getHeight(), 0, h1 - panel.getWidth(), v1, 20);
            g.drawImage(icon, h1 + 10, v1 + 43, 3);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
    }

    public final boolean handleKey(int key, boolean repeated) {
        if(super.handleKey(key, repeated))
            return true;
        // Key code -6 stops the animation before showing the start screen; every key not taken by
        // the superclass is reported as handled.
        if(key == -6) {
            stopAnimation();
            navigator.show(startScreen);
        }
        return true;
    }

    public final boolean handlePointer(int x, int y) {
        if(super.handlePointer(x, y))
            return true;
        if(backRect.contains(x, y)) {
            stopAnimation();
            navigator.show(startScreen);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets stop, then polls every 10 ms until run clears threadStarted; if the thread has not yet
     * set it, the wait ends at once.
     */
    private void stopAnimation() {
        stop = true;
        do {
            if(!threadStarted)
                break;
            FrameDelay.pause(10);
        } while(true);
    }

    public final boolean isStopped() {
        return stop;
    }
}
