package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws an icon, a glyph sequence, a row of tick lines and an action button along one horizontal
 * band, right-aligned against the given edge.
 */
public final class ScrollBar extends LabelItem {

    private static int barColor = 0x535353;

    /** The scroll track and thumb images and their widths, set by LoadingScreen for SideScroller. */
    public static Image trackImage;
    public static int trackWidth;
    public static Image thumbImage;
    public static int thumbWidth;

    public final void drawBar(Graphics g, int right, int left, int top, int rightMargin) {
        refresh();

        ClipManager clipManager;
        // The clip height passed is zero; the whole drawing stops when the intersected clip is
        // empty, and the clip is put back.
        if(!(clipManager = new ClipManager(g)).intersectClip(left, top, right - left, 0)) {
            clipManager.restoreClip();
            return;
        }

        TextFont font = CommandBar.getFont();
        // Each bar slot takes 14 pixels times the screen scale, so with three bars at scale 2 the
        // text starts 84 pixels left of the right edge plus the margin.
        int x = right - barCount * 14 * sama.framework.app.AppUtils.displayMode + rightMargin;
        if (icon != null) {
            g.drawImage(icon, x, top + font.lineHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
            x -= icon.getWidth();
        }

        font.drawSequence(g, top + (0 - font.lineHeight) / 2, x, codes);

        g.setColor(barColor);
        int barX = 0;
        for (int i = 0; i < barCount; i++) {
            // The step here is 14 unscaled pixels, unlike the scaled step used for the text start.
            barX = right - i * 14 - 5 + rightMargin;
            if(i == barCount - 1)
                g.drawLine(barX, top, barX, top);
            else
                g.drawLine(barX, top, barX, top);
        }
        g.drawLine(barX - 5, top, barX, top);

        Image actBtn = null;
        if(altIcon)
            actBtn = ButtonImages.getAltButton();
        else
            actBtn = ButtonImages.getButton();
        // The button is aligned to the slot of the last bar, (barCount - 1) * 14 pixels from the
        // right edge.
        g.drawImage(actBtn, right - (barCount - 1) * 14 + rightMargin, top + (0 - actBtn.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);

        clipManager.restoreClip();
    }
}
