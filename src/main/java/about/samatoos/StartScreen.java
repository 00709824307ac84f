package about.samatoos;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Portlet;
import unnamed.ImageLoader;
import unnamed.Rect;

/**
 * First screen of the about program: lists its two animations, the menu (MenuScreen) and the
 * logo (LogoScreen), and opens the one picked. Back shows the parent screen, or ends the program
 * when there is none.
 */
public final class StartScreen extends Portlet {
    private static final String[] LABELS = {"Menu", "Logo"};

    private Portlet parent;
    private int selected;
    private Font font;
    private Rect[] choiceRects;
    private Image back;
    private Rect backRect;

    public StartScreen(Portlet parent) {
        this.parent = parent;
        selected = 0;
        int width = getScreenWidth();
        int height = getScreenHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // The 16 extra pixels are padding. paint centres the label in the row, leaving 8 pixels
        // above and 8 below the text.
        int rowHeight = font.getHeight() + 16;
        choiceRects = new Rect[LABELS.length];
        // Centres the rows, each followed by a 10-pixel gap. At height 320 and row height 40 the
        // block is 2 * 50 = 100, so y starts at 110. A screen shorter than the block gives a
        // negative start.
        int y = (height - LABELS.length * (rowHeight + 10)) / 2;
        for(int i = 0; i < LABELS.length; i++) {
            choiceRects[i] = new Rect(20, y, width - 40, rowHeight);
            y += rowHeight + 10;
        }
        // Same back icon and 30x30 bottom-left touch target as MenuScreen and LogoScreen.
        back = ImageLoader.load("/abo/bk.bin");
        backRect = new Rect(0, height - 30, 30, 30);
    }

    public final void paint() {
        Graphics g = getScreenGraphics();
        int width = getScreenWidth();
        int height = getScreenHeight();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString("About", width / 2, 10, Graphics.TOP | Graphics.HCENTER);
        for(int i = 0; i < choiceRects.length; i++) {
            Rect r = choiceRects[i];
            // The highlight is filled before the outline and the label, so both draw over it.
            if(i == selected) {
                g.setColor(0x3366cc);
                g.fillRect(r.x, r.y, r.width, r.height);
            }
            g.setColor(0xffffff);
            r.draw(g);
            g.drawString(LABELS[i], r.x + r.width / 2, r.y + (r.height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        // Anchor 20 is TOP | LEFT, which puts the icon 5 pixels in from the bottom-left corner.
        g.drawImage(back, 5, height - back.getHeight() - 5, 20);
    }

    public final boolean handleKey(int key, boolean repeated) {
        if(super.handleKey(key, repeated))
            return true;
        switch(key) {
        // Keys -1 and -2 move the choice back and forward. The choice stops at the first and last
        // entry, and the screen repaints only when the choice moves.
        case -1:
            if(selected > 0) {
                selected--;
                requestRepaint();
            }
            return true;

        case -2:
            if(selected < LABELS.length - 1) {
                selected++;
                requestRepaint();
            }
            return true;

        // Held keys only move the choice, so a back or fire still held from the screen before
        // does not act here too.
        case -5:
        case -7:
            if(!repeated)
                open(selected);
            return true;

        case -6:
            if(!repeated)
                goBack();
            return true;
        }
        return false;
    }

    public final boolean handlePointer(int x, int y) {
        if(super.handlePointer(x, y))
            return true;
        // Choices are tested before backRect, so a press inside both opens the choice.
        for(int i = 0; i < choiceRects.length; i++) {
            if(choiceRects[i].contains(x, y)) {
                selected = i;
                open(i);
                return true;
            }
        }
        if(backRect.contains(x, y)) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Builds a new screen each time: MenuScreen and LogoScreen start their animation only on
     * their first show and cannot restart it once stopped.
     */
    private void open(int choice) {
        if(choice == 0)
            navigator.show(new MenuScreen(this));
        else
            navigator.show(new LogoScreen(this));
    }

    private void goBack() {
        if(parent != null)
            navigator.show(parent);
        else
            Application.quitApp();
    }
}
