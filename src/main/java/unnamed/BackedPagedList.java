/*
 * Draws the paged text list over a background image instead of a plain fill, and can add a side
 * scroller beside the text, an overlay scroll indicator, or both. Both draw paths lay down the
 * background, then each visible TextLine stacked by row pitch, then refresh whichever bars exist
 * from the first and last visible lines' offsets. Bars are created lazily in fillVisible once the
 * window fills. Creating the side scroller rewraps every paragraph narrower, rewinds it and
 * refills the window. paint renders into an off-screen image by moving the bounds to the origin
 * for the duration of the call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BackedPagedList extends PagedList {
    private Image backImage;
    /**
     * Bit flags read by createScrollBar: 0x2 builds an OverlayScrollIndicator and 0x1 a
     * SideScroller, so the default 2 gives only the overlay.
     */
    private int mode = 2;
    /**
     * Height given to the side scroller when it is created; zero means the list's own height.
     */
    private int sideHeight = 0;
    private SideScroller sideBar = null;
    /**
     * Checked only by drawWithImage; paint draws the bars whenever one exists.
     */
    private boolean showSideBar = true;

    public BackedPagedList(Graphics canvas, Rect bounds, String contents, TextFont textFont, int fillColor, boolean viewParse, Image backImage) {
        super(canvas, bounds, contents, textFont, 1, true);
        this.backImage = backImage;
    }

    public BackedPagedList(Graphics canvas, Rect bounds, short[] contents, TextFont textFont, int fillColor, boolean viewParse, Image backImage) {
        super(canvas, bounds, contents, textFont, 1, viewParse);
        this.backImage = backImage;
    }

    /**
     * Text shorter than the window returns early with no bar, and a full window creates the bar
     * with no rewind here. When createScrollBar adds a side scroller it refills through this
     * method again, and its sideBar null check stops that refill from recursing further.
     */
    protected final void fillVisible() {
        TextLine nextItem = null;
        for (int i = 0; i < visibleCount; i++) {
            if ((nextItem = fetchNext()) == null)
                return;
            visibleItems.addElement(nextItem);
        }
        if(nextItem != null && scrollBar == null)
            createScrollBar();
    }

    public final void update() {
        drawWithImage(getGraphics(), true);
    }

    public final void redrawWithoutImage(boolean noUI) {
        drawWithImage(getGraphics(), false);
    }

    public final void drawWithImage(Graphics g, boolean withImage) {
        // visibleItems does not exist until initLayout has run.
        if(!initialized)
            initLayout();
        if(painter == null)
            painter = PainterProvider.getInstance();
        painter.setActive(true);
        int currentY = getRowHeight();
        if(withImage) {
            // With a side scroller the background is copied only to the right of its strip,
            // leaving the bar's area to SideScroller.
            if(sideBar != null) {
                g.drawRegion(backImage, this.bounds.x + SideScroller.barWidth, this.bounds.y, this.bounds.width - SideScroller.barWidth, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x + SideScroller.barWidth, this.bounds.y, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawRegion(backImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y, Graphics.LEFT | Graphics.TOP);
            }
        }
        for (int i = 0; i < visibleItems.size(); i++) {
            TextLine item = (TextLine) visibleItems.elementAt(i);
            item.graphics = g;
            item.draw(painter, this.bounds.y + padding + i * (currentY + itemGap), this.bounds.x + this.bounds.width - padding);
        }
        painter.setActive(false);

        if(showSideBar && (this.scrollBar != null || sideBar != null)) {
            drawSideBars();
        }
    }

    /**
     * Copies bounds, zeroes x and y so the background and lines land at the buffer's origin, and
     * puts the copy back at the end; drawSideBars is not given the buffer.
     */
    public final void paint(Image buffImage) {
        if (!initialized)
            initLayout();
        if (painter == null)
            painter = PainterProvider.getInstance();
        painter.setActive(true);
        Graphics g = buffImage.getGraphics();
        Rect temp = new Rect(this.bounds);
        this.bounds.x = 0;
        this.bounds.y = 0;
        int currentY = getRowHeight();
        if(sideBar != null) {
            g.drawRegion(backImage, this.bounds.x + SideScroller.barWidth, this.bounds.y, this.bounds.width - SideScroller.barWidth, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x + SideScroller.barWidth, this.bounds.y, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawRegion(backImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, Sprite.TRANS_NONE, this.bounds.x, this.bounds.y, Graphics.LEFT | Graphics.TOP);
        }
        for (int i = 0; i < visibleItems.size(); i++) {
            TextLine item = (TextLine) visibleItems.elementAt(i);
            item.graphics = g;
            item.draw(painter, this.bounds.y + padding + i * (currentY + itemGap), this.bounds.x + this.bounds.width - padding);
        }
        painter.setActive(false);
        if(this.scrollBar != null || sideBar != null) {
            drawSideBars();
        }
        // bounds was changed in place, so without this the list would stay at 0,0.
        this.bounds = temp;
    }

    /**
     * Both bars get the range from the first visible line's start to the last one's end, measured
     * against totalWidth. The side scroller's location is read before its repaint and set back
     * afterwards.
     */
    private void drawSideBars() {
        if(this.scrollBar == null && sideBar == null) return;
        TextLine firstItem = (TextLine) visibleItems.firstElement();
        TextLine lastItem = (TextLine) visibleItems.lastElement();
        if(sideBar != null) {
            int x = sideBar.getBounds().x, y = sideBar.getBounds().y;
            sideBar.setRange(firstItem.start, lastItem.end, totalWidth());
            sideBar.repaint();
            sideBar.setLocation(x, y);
        }
        if(scrollBar != null) {
            scrollBar.setRange(firstItem.start, lastItem.end, totalWidth(), 0);
            scrollBar.repaint();
        }
    }

    protected final void createScrollBar() {
        if ((mode & 0x2) == 2)
            scrollBar = new OverlayScrollIndicator(this, getGraphics());
        if ((mode & 0x1) == 1 && sideBar == null) {
            int height = (sideHeight == 0 ? bounds.height : sideHeight);
            // The bar takes barWidth pixels at the left edge, so each paragraph is rewrapped to
            // width minus both paddings minus barWidth. For example, width 176, padding 3 and
            // barWidth 8 give 162-pixel lines.
            sideBar = new SideScroller(getGraphics(), new Rect(bounds.x, bounds.y, SideScroller.barWidth, height), this, backImage);
            visibleItems.removeAllElements();
            for (int i = 0; i < rows.size(); i++) {
                // Reset so the refill reads from the first paragraph.
                currentRow = 0;
                Paragraph row = (Paragraph) rows.elementAt(i);
                row.setWidth(bounds.width - 2 * padding - SideScroller.barWidth);
                row.rewind();
            }
            fillVisible();
        }
    }

    /**
     * The first handler that takes the point wins: the overlay, then the side scroller, then the
     * base class.
     */
    public final boolean handlePointer(int x, int y) {
        if(scrollBar != null && scrollBar.handlePointer(x, y))
            return true;
        if(sideBar != null && sideBar.handlePointer(x, y))
            return true;
        return super.handlePointer(x, y);
    }

    public final void sideBarTouch(int x, int y) {
        if(sideBar != null) {
            sideBar.touch(x, y);
        }
    }

    public final void sideBarScroll(int x, int y) {
        if(sideBar != null) {
            // Only the y coordinate is passed on.
            sideBar.scroll(y);
        }
    }

    public final void setMode(int mode) {
        // Leaves only bit 0x1, so a later createScrollBar builds a side scroller and no overlay.
        this.mode = 0x1;
    }

    public final void setSideHeight(int h) {
        // Read only when the side scroller is created, so it must be set before the window first
        // fills.
        this.sideHeight = h;
    }

    /**
     * Sets the text colour of paragraph row (a colour, or a skin id up to 10) and of its lines in
     * view.
     */
    public final void setTextColor(int row, int color) {
        ((Paragraph) rows.elementAt(row)).color = color;
        // Before initLayout only the paragraph colour is stored.
        if (visibleItems == null)
            return;
        for (int i = 0; i < visibleItems.size(); i++) {
            TextLine item = (TextLine) visibleItems.elementAt(i);
            // Lines are matched to their paragraph by info.index.
            if (item.info.index == row)
                item.setColor(color);
        }
    }

    /**
     * Scrolls so that line number line (counted from 1, as getItemCount gives it) is at the top.
     */
    public final void scrollTo(int line) {
        scrollToPage(line);
    }
}
