/*
 * Shows a menu texture inside a fixed rectangle on a static backdrop, with an icon running around
 * the rectangle's border and an on/off indicator under it. The constructor paints the backdrop
 * (black fill, centred background, offset shadow, back image) into buffer, and onShow starts one
 * thread running run, which repaints everything each frame. level is 0 or 1; keys or a tap on the
 * indicator change it and scroll offset by the rectangle's height in the calling thread, while run
 * keeps drawing the texture at the current offset. stopAnimation sets stop and waits for run to
 * finish.
 */
package about.samatoos;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Portlet;
import unnamed.FrameDelay;
import unnamed.ImageLoader;
import unnamed.MenuItem;
import unnamed.Rect;

public final class MenuScreen extends Portlet implements Runnable{
    private StartScreen startScreen;
    private Image buffer;
    private int width;
    private int height;
    private Image menuTexture;
    /**
     * Vertical scroll position in menuTexture: 0 at level 0 and 239 more at level 1.
     */
    private int offset;
    private int level;
    private Thread thread;
    private Rect menuRect;
    private Image icon;
    private int phase;
    private int iX;
    private int iY;
    private volatile boolean stop;
    private volatile boolean threadStarted;
    private Image onOffImage;
    private Rect onOffRect;
    private Rect backRect;

    public MenuScreen(StartScreen startScreen) {
        offset = 0;
        level = 0;
        stop = false;
        threadStarted = false;
        this.startScreen = startScreen;
        width = getScreenWidth();
        height = getScreenHeight();
        Image bkGB = ImageLoader.load("/abo/ba2.bin");
        buffer = Image.createImage(width, height);
        Graphics g = buffer.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.drawImage(bkGB, width / 2, height / 2, 3);
        Image shadow = ImageLoader.load("/abo/ab/ba.bin");
        g.drawImage(shadow, width / 2 + 5, height / 2 + 5, 3);
        menuTexture = ImageLoader.load("/abo/ab/t.bin");
        // Centres a 240x320 layout: on a 240x320 screen the 207x239 menu rectangle starts at (16,
        // 38).
        int x = (width - 240) / 2 + 16;
        int y = (height - 320) / 2 + 38;
        menuRect = new Rect(x, y, 207, 239);
        icon = ImageLoader.load("/abo/oas/c.bin");
        onOffImage = ImageLoader.load("/a/menu/absr.png");
        onOffRect = new Rect(menuRect);
        // 12x10 indicator, horizontally centred and 5 pixels below the menu rectangle.
        onOffRect.x = (width - 12) / 2;
        onOffRect.width = 12;
        onOffRect.y = menuRect.y + menuRect.height + 5;
        onOffRect.height = 10;
        Image back = ImageLoader.load("/abo/bk.bin");
        g.drawImage(back, 5, height - back.getHeight() - 5, 20);
        backRect = new Rect(0, height - 30, 30, 30);
    }

    public final void onShow() {
        Graphics g = getScreenGraphics();
        g.drawImage(buffer, 0, 0, 20);
        if(thread == null) {
            thread = new Thread(this);
            phase = 0;
            // The icon starts at the rectangle's top-left corner, phase 0, moving right.
            iX = menuRect.x;
            iY = menuRect.y;
            thread.start();
        }
    }

    public final void handleCommand(MenuItem menuitem) {
    }

    public final void run() {
        Graphics g = getScreenGraphics();
        threadStarted = true;
        do {
            if(stop)
                break;
            // the icon travels clockwise along the border of the menu rectangle
            switch(phase) {
            case 0:
                // Each frame moves the icon one pixel; one full loop takes 2*(207+239) = 892
                // frames.
                if(++iX == menuRect.x + menuRect.width)
                    phase = 1;
                break;

            case 1:
                if(++iY == menuRect.y + menuRect.height)
                    phase = 2;
                break;

            case 2:
                if(--iX == menuRect.x)
                    phase = 3;
                break;

            case 3:
                if(--iY == menuRect.y)
                    phase = 0;
                break;
            }
            g.drawImage(buffer, 0, 0, 20);
            // The height is capped both by the window (239-10 = 229) and by the texture rows left
            // below offset, so the region never runs past the texture.
            getScreenGraphics().drawRegion(menuTexture, 0, offset, menuTexture.getWidth(), Math.min(menuRect.height - 10, menuTexture.getHeight() - offset), 0, menuRect.x + 7, menuRect.y + 5, 20);
            g.drawImage(icon, iX, iY, 3);
            // Level 1 shows the 12x10 cell at (48, 0) of the indicator image, level 0 the cell at
            // (12, 10).
            if(level != 0)
                g.drawRegion(onOffImage, 48, 0, 12, 10, 0, onOffRect.x, onOffRect.y, 20);
            else
                g.drawRegion(onOffImage, 12, 10, 12, 10, 0, onOffRect.x, onOffRect.y, 20);
            flushScreen();
            FrameDelay.pause(10);
        } while(true);
        threadStarted = false;
    }

    /**
     * Key code -6 goes back, -2 raises and -1 lowers the level; the result is false for every key
     * the superclass does not consume.
     */
    public final boolean handleKey(int key, boolean repeated) {
        if(super.handleKey(key, repeated))
            return true;
        switch(key) {
        case -6:
            stopAnimation();
            navigator.show(startScreen);
            break;

        case -2:
            increaseLevel();
            break;

        case -1:
            decreaseLevel();
            break;
        }
        return false;
    }

    private void stopAnimation() {
        stop = true;
        do {
            if(!threadStarted)
                break;
            FrameDelay.pause(10);
        } while(true);
    }

    /**
     * Scrolls offset up by menuRect.height from its current value, blocking the caller until the
     * scroll ends or stop is set.
     */
    private void decreaseLevel() {
        if(level == 0)
            return;
        level--;
        FrameDelay fd = new FrameDelay(500, menuRect.height);
        int k = offset;
        do {
            if(!fd.active)
                break;
            fd.advance();
            offset = k - fd.delta;
            FrameDelay.pause(10);
            if(stop)
                break;
        } while(true);
    }

    /**
     * Mirrors decreaseLevel, scrolling offset down; at level 1 it does nothing, so offset only
     * moves between two positions.
     */
    private void increaseLevel() {
        if(level == 1)
            return;
        level++;
        FrameDelay fd = new FrameDelay(500, menuRect.height);
        int k = offset;
        do {
            if(!fd.active)
                break;
            fd.advance();
            offset = k + fd.delta;
            FrameDelay.pause(10);
            if(stop)
                break;
        } while(true);
    }

    public final boolean handlePointer(int x, int y) {
        if(super.handlePointer(x, y))
            return true;
        if(backRect.contains(x, y)) {
            stopAnimation();
            navigator.show(startScreen);
            return true;
        }
        // A tap on the indicator toggles between the two levels.
        if(onOffRect.contains(x, y)) {
            if(level == 0)
                increaseLevel();
            else
                decreaseLevel();
            return true;
        } else {
            return false;
        }
    }
}
