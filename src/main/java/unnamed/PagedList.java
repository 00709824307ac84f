/*
 * Shows a vertical window of wrapped text lines drawn from a list of Paragraphs, reading lines
 * forwards and backwards across paragraph boundaries. currentRow plus each paragraph's own
 * position form the read cursor. fetchNext reads onward from it, while scrollDown and scrollUp
 * move it to the last or first visible line before reading one more. initLayout must run first: it
 * sizes the window from the first paragraph's line height and fills it. A full window then
 * triggers a scroll indicator, and paragraphs are rewrapped narrower. Indicator positions are
 * offsets measured against the summed length of all paragraphs.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PagedList extends Widget implements Scrollable {
    public static int textHeight = 12245918;
    public static int width = 12245918;
    /**
     * Vertical pixels between lines; with the first paragraph's line height it sets the row pitch.
     */
    protected int itemGap = 3;
    public static int padding = 3;
    private int borderColor = 12498451;
    private int fillColor = 16250089;
    protected Vector rows = new Vector();
    /**
     * Lines the window holds, computed in initLayout.
     */
    public int visibleCount;
    /**
     * Lines in view, top first; null until initLayout runs.
     */
    protected Vector visibleItems;
    /**
     * Paragraph the read cursor is in; fetchNext leaves it on the paragraph that supplied the last
     * line.
     */
    protected int currentRow = 0;
    protected boolean initialized = false;
    protected ScrollIndicator scrollBar;
    protected Painter painter;
    private boolean dirty = false;
    /**
     * Static, so setRange on any list replaces it for every list.
     */
    public static int[] range = null;
    protected boolean rangeSet = false;
    private boolean pending = false;
    private boolean locked = false;
    private Image cache = null;
    private Image spareImage = null;

    public PagedList(Graphics canvas, Rect bounds, String contents, TextFont textFont,  int fillColor, boolean viewParse) {
        super(canvas, bounds);
        // Lines wrap to the width less padding on both sides, and the first paragraph takes index
        // 0 from rows.size().
        rows.addElement(new Paragraph(rows.size(), contents, bounds.width - 2 * padding, this.fillColor, fillColor, textFont, viewParse, canvas));
    }

    public PagedList(Graphics canvas, Rect bounds, short[] contents, TextFont textFont, int fillColor, boolean viewParse) {
        super(canvas, bounds);
        rows.addElement(new Paragraph(rows.size(), contents, bounds.width - 2 * padding, this.fillColor, fillColor, textFont, viewParse, canvas));
    }

    public final void addRow(short[] contents, TextFont textFont, int fillColor) {
        // Each added paragraph takes the next index, which its lines carry back as info.index for
        // scrolling and colouring.
        rows.addElement(new Paragraph(rows.size(), contents, bounds.width - 2 * padding, this.fillColor, fillColor, textFont, false, getGraphics()));
    }

    protected final void initLayout() {
        Paragraph row = (Paragraph) rows.elementAt(0);
        // With height 110, padding 3, lineHeight 12 and gap 3: 104/15 gives 6 rows. The leftover
        // 104 - 90 = 14 is at least 12, so a seventh line fits, since the last line needs no gap
        // after it. With height 100 the leftover is 4, so it stays at 6.
        visibleCount = (bounds.height - 2 * padding) / (row.font.lineHeight + itemGap);
        if(bounds.height - 2 * padding - visibleCount * (row.font.lineHeight + itemGap) >= row.font.lineHeight)
            visibleCount += 1;
        visibleItems = new Vector();
        fillVisible();
        initialized = true;
    }

    /**
     * Reads up to visibleCount lines and returns early, with no indicator, when the text runs out.
     * When the window fills and no indicator exists, one is created, every paragraph is rewrapped
     * to leave barWidth for it and rewound, and the window is refilled. The nested call sees
     * scrollBar set and stops there.
     */
    protected void fillVisible() {
        TextLine nextItem = null;
        for (int i = 0; i < visibleCount; i++) {
            if ((nextItem = fetchNext()) == null)
                return;
            visibleItems.addElement(nextItem);
        }
        if (scrollBar == null) {
            createScrollBar();
            visibleItems.removeAllElements();
            for (int i = 0; i < rows.size(); i++) {
                currentRow = 0;
                Paragraph row = (Paragraph) rows.elementAt(i);
                row.setWidth(bounds.width - 2 * padding - ScrollIndicator.barWidth);
                row.rewind();
            }

            fillVisible();
        }
    }

    protected void createScrollBar() {
        // A barWidth-wide strip at the left edge, full list height.
        scrollBar = new ScrollIndicator(getGraphics(), new Rect(bounds.x, bounds.y, ScrollIndicator.barWidth, bounds.height), this);
    }

    public void update() {
        paint((Image) null);
    }

    public void paint(Image offscreenBuffer) {
        int x = this.bounds.y;
        int y = this.bounds.x;
        if (!initialized)
            initLayout();
        if (painter == null)
            painter = PainterProvider.getInstance();
        int currentY = getRowHeight();
        Graphics g = getGraphics();
        Rect temp = new Rect(this.bounds);
        g.setColor(borderColor);
        // Starting one pixel up-left and spanning width+1 puts the outline just outside the filled
        // area.
        g.drawRect(this.bounds.x - 1, this.bounds.y - 1, this.bounds.width + 1, this.bounds.height + 1);
        g.setColor(fillColor);
        g.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        painter.setActive(true);
        for (int i = 0; i < visibleItems.size(); i++) {
            TextLine item = (TextLine) visibleItems.elementAt(i);
            // Line i is drawn at top + padding + i*(rowHeight + itemGap), right-aligned to bounds
            // right minus padding.
            item.draw(painter, this.bounds.y + padding + i * (currentY + itemGap), this.bounds.x + this.bounds.width - padding);
        }
        painter.setActive(false);
        if(scrollBar != null) {
            Image target = null;
            Graphics barGraphics = getGraphics();
            int barX = scrollBar.getBounds().x;
            int barY = scrollBar.getBounds().y;
            if (target != null) {
                barGraphics = target.getGraphics();
                scrollBar.setLocation(0, 0);
            }
            TextLine firstItem = (TextLine) visibleItems.firstElement();
            TextLine lastItem = (TextLine) visibleItems.lastElement();
            // Range runs from the top line's start to the bottom line's end, out of the total
            // length of all paragraphs.
            scrollBar.setRange(firstItem.start, lastItem.end, totalWidth(), 0);
            scrollBar.paint(barGraphics);
            scrollBar.setLocation(barX, barY);
        }
        this.bounds = temp;
        this.bounds.x = y;
        this.bounds.y = x;
    }

    public final int getRowHeight() {
        // Only the first paragraph's font counts, so every row is spaced by this height.
        return ((Paragraph) rows.elementAt(0)).font.lineHeight;
    }

    public final void resize(int widthDelta, int side) {
        if (!initialized)
            initLayout();
        // Sets the border to 0 and applies side as the fill colour, to each visible line and to
        // every paragraph.
        borderColor = 0;
        fillColor = side;
        for (int i = 0; i < visibleItems.size(); i++) {
            TextLine item = (TextLine) visibleItems.elementAt(i);
            item.setColor(side);
        }
        for (int i = 0; i < rows.size(); i++)
            ((Paragraph) rows.elementAt(i)).color = side;
    }

    /**
     * Puts the cursor just after the last visible line (its paragraph, end offset and line index)
     * and reads one line. If there is one, the top line is dropped and the new one appended. At
     * the end of the text it returns false and the window is unchanged.
     */
    public final boolean scrollDown() {
        TextLine lastItem;
        // An empty window has no last line; Vector.lastElement would throw on it.
        if (visibleItems.isEmpty() || (lastItem = (TextLine) visibleItems.lastElement()) == null)
            return false;
        currentRow = lastItem.info.index;
        ((Paragraph) rows.elementAt(currentRow)).setPosition(lastItem.end);
        ((Paragraph) rows.elementAt(currentRow)).setLineIndex(lastItem.lineIndex);
        TextLine nextItem;
        if ((nextItem = fetchNext()) == null)
            return false;
        visibleItems.removeElementAt(0);
        visibleItems.addElement(nextItem);
        return true;
    }

    public final boolean scrollUp() {
        TextLine firstItem;
        if (visibleItems.isEmpty() || (firstItem = (TextLine) visibleItems.firstElement()) == null)
            return false;
        // Mirrors scrollDown from the first visible line. When a paragraph has no earlier line,
        // the paragraph before it is moved to its end and asked instead.
        currentRow = firstItem.info.index;
        ((Paragraph) rows.elementAt(currentRow)).setPosition(firstItem.start);
        ((Paragraph) rows.elementAt(currentRow)).setLineIndex(firstItem.lineIndex);
        TextLine prevItem = null;
        while (true) {
            prevItem = ((Paragraph) rows.elementAt(currentRow)).previousLine();
            currentRow--;
            if (prevItem != null || currentRow < 0)
                break;
            ((Paragraph) rows.elementAt(currentRow)).seekEnd();
        }
        // The loop always steps one past the paragraph that answered, or to -1, so this brings
        // currentRow back.
        currentRow++;
        if (prevItem == null)
            return false;
        visibleItems.removeElementAt(visibleItems.size() - 1);
        visibleItems.insertElementAt(prevItem, 0);
        return true;
    }

    /**
     * When the current paragraph has no next line, the next paragraph is rewound and tried. With
     * three paragraphs and the cursor at the end of paragraph 0, this returns paragraph 1's first
     * line with currentRow 1. At the end of the last paragraph it returns null and currentRow
     * stays 2.
     */
    protected final TextLine fetchNext() {
        TextLine item = null;
        while (true) {
            item = ((Paragraph) rows.elementAt(currentRow)).nextLine();
            currentRow++;
            if (item != null || currentRow >= rows.size())
                break;
            ((Paragraph) rows.elementAt(currentRow)).rewind();
        }
        currentRow--;
        return item;
    }

    protected final int totalWidth() {
        // Sum of info.length over all paragraphs, the denominator for indicator and scrollTo
        // positions.
        int total = 0;
        for (int i = 0; i < rows.size(); i++)
            total += ((Paragraph) rows.elementAt(i)).info.length;
        return total;
    }

    public final void pageDown() {
        // Moves one line at a time; steps past the end of the text change nothing.
        for (int i = 0; i < visibleCount; i++)
            scrollDown();
    }

    public final void pageUp() {
        for (int i = 0; i < visibleCount; i++)
            scrollUp();
    }

    public final void setRange(int[] range) {
        if (!initialized)
            initLayout();
        // Layout comes first because the loop reads the last visible line.
        this.range = range;
        // Scrolls until the end offset range[1] is inside the window, or until the window cannot
        // move further down.
        while (range[1] > ((TextLine) visibleItems.lastElement()).end && scrollDown())
            ;
    }

    public final void scrollTo(int min, int max) {
        TextLine firstItem = (TextLine) visibleItems.firstElement();
        int offset = firstItem.start;
        int firstRow = firstItem.info.index;
        // The top line's absolute offset is the lengths of all earlier paragraphs plus its start.
        // If min lies past it, the list scrolls down until start*height/total exceeds max,
        // otherwise up until it drops below max, stopping at either end. For example, start 300,
        // height 100 and total 1000 scale to 30.
        int x = 0, y = offset;
        for (int i = 0; i < firstRow; i++)
            x += ((Paragraph) rows.elementAt(i)).info.length;
        x += y;
        int rowLoc = min - x;
        if (rowLoc > 0) {
            int total = totalWidth();
            while (((TextLine) visibleItems.firstElement()).start * this.bounds.height / total <= max) {
                if (!scrollDown())
                    return;
            }
        } else {
            int total = totalWidth();
            while (((TextLine) visibleItems.firstElement()).start * this.bounds.height / total >= max) {
                if (!scrollUp())
                    return;
            }
        }
    }

    public boolean handlePointer(int x, int y) {
        // Only the indicator handles pointer input here; with no indicator the event is refused.
        if(scrollBar != null)
            return scrollBar.handlePointer(x, y);
        return false;
    }

    public final int getItemCount() {
        TextLine firstItem = (TextLine) visibleItems.elementAt(0);
        // The top line's lineIndex plus one, so the first line reports 1.
        return firstItem.lineIndex + 1;
    }

    public final void scrollToPage(int page) {
        if (!initialized)
            initLayout();
        // Scrolls up until scrollUp fails at the very top, then down page - 1 lines, one line per
        // step; page 1 or less leaves the first line on top.
        while (scrollUp())
            ;
        for (int i = 0; i < page - 1; i++)
            scrollDown();
    }

    public final boolean handleKey(int keyCode, boolean hasRepeated) {

        // Handles no keys of its own; reports whatever Widget handles.
        if (super.handleKey(keyCode, hasRepeated))
            return true;
        
        return false;

    }

    public final int getPageCount() {
        if (!initialized)
            initLayout();
        // Number of lines now in view, at most visibleCount.
        return visibleItems.size();
    }
}
