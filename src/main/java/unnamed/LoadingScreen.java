/*
 * Builds the app's look at startup: it paints background, header and frame images into an
 * offscreen skin, stretches images for selection, scroll bars, edit box and progress bar, and sets
 * static colours and sizes on other UI classes. Between steps drawProgress draws lines that grow
 * across the screen buffer and flushes, so progress shows during the slow image work. The order
 * matters: bounds depends on headerHeight, and the command bar background is copied from the
 * bottom of the skin only after the frames are drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppUtils;

public final class LoadingScreen extends AppHost {

    public LoadingScreen() {
        // The display mode must be set first, because the skin sizing at 377 and the picker
        // padding at 400 depend on it.
        AppUtils.displayMode = Options.getInstance().getDisplayMode();
        final int screenWidth = AppCanvas.getScreenWidth();
        final int screenHeight = AppCanvas.getScreenHeight();

        this.leftMargin = 4;
        this.rightMargin = 4;

        // drawProgress draws into AppCanvas's buffer, not the skin, so it can run before the skin
        // exists.
        drawProgress(0, 14);
        
        // Initialise the offscreen buffer for double buffering
        this.skin = Image.createImage(screenWidth, screenHeight);
        
        final Graphics graphics = this.skin.getGraphics();
        graphics.setColor(13539919);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // Centred image, only on smaller screens
        if (screenWidth <= 240) {
            Image photo = ImageLoader.load("/b.bin");
            graphics.drawImage(photo, screenWidth / 2, screenHeight / 2, 3);
        }

        drawProgress(1, 14);
        
        final Image headerImage = ImageLoader.load("/he.bin");
        // header strip across the top
        ImageStretcher.drawHorizontal(graphics, 0, this.leftMargin, screenWidth - this.rightMargin, headerImage, 14, 14);
        
        drawProgress(2, 14);
        
        // headerHeight is the header image height plus a 2 pixel gap. The bounds width is the
        // screen width minus both margins and 8 more, so a 240 wide screen gives 240 - 4 - 4 - 8 =
        // 224.
        this.headerHeight = headerImage.getHeight() + 2;
        this.bounds = new Rect(5, 
                            this.headerHeight + 4, 
                            AppCanvas.getScreenWidth() - this.leftMargin - this.rightMargin - 8, 
                            AppCanvas.getScreenHeight() - CommandBar.getHeight() - this.headerHeight - 4);

        // The frame area is split in two: the top frame strip is given the range from headerHeight
        // to the midpoint, and the bottom strip the range from the midpoint to headerHeight +
        // dividerHeight.
        final int dividerHeight = screenHeight - CommandBar.getHeight() - this.headerHeight + 3;

        final Image mask = ImageLoader.load("/ft.bin");
        // Both frame strips are stretched to the width between the margins, screenWidth - 8.
        final Image maskStrip = ImageStretcher.stretchHorizontal(
                    screenWidth - this.leftMargin - this.rightMargin, 
                    mask, 
                    5, 
                    5
                );
        ImageStretcher.drawVertical(graphics, this.leftMargin, this.headerHeight,
                this.headerHeight + dividerHeight / 2, 
                maskStrip, 
            maskStrip.getHeight() - 5, 
            0
        );
        
        drawProgress(3, 14);
        
        final Image bottomFrame = ImageLoader.load("/fb.bin");
        final Image bottomStrip = ImageStretcher.stretchHorizontal(screenWidth - this.leftMargin - this.rightMargin, bottomFrame, 5, 5);
        ImageStretcher.drawVertical(graphics, this.leftMargin, this.headerHeight + dividerHeight / 2, this.headerHeight + dividerHeight,                 bottomStrip, 0, bottomStrip.getHeight() - 5);
        
        drawProgress(4, 14);

        final Image highlightImage  = ImageLoader.load("/gfx/h2.bin");
        // Selection and scroll skins are 8 and 4 pixels narrower than bounds; only modes other
        // than 1 use the second set of stretch arguments and change MenuList.itemHeight.
        if (AppUtils.displayMode == 1) {
            this.selectionSkin = ImageStretcher.stretchHorizontal(this.bounds.width - 8, highlightImage, 140, 5);
            drawProgress(5, 14);
            this.scrollSkin = ImageStretcher.stretchHorizontal(this.bounds.width    - 4, highlightImage, 140, 5);
        } else {
            this.selectionSkin = ImageStretcher.stretchHorizontal(this.bounds.width - 8, highlightImage,  5, 5);
            drawProgress(5, 14);
            this.scrollSkin = ImageStretcher.stretchHorizontal(this.bounds.width    - 4, highlightImage,  5, 5);
            MenuList.itemHeight = 30;
        }
        
        drawProgress(6, 14);
        
        final Image midImage = ImageLoader.load("/gfx/h1.bin");
        this.smallFont = ImageStretcher.stretchHorizontal(this.bounds.width - 2, midImage, 5, 5);
        
        drawProgress(7, 14);
        
        // edit box background
        EditBox.image = ImageLoader.load("/gfx/eb.bin");
        
        ListView.selectionColor = 9986853;

        if (AppUtils.displayMode == 2) {
           CharPicker.padding = 40;
        }

        // The command bar background is a copy of the skin's bottom CommandBar.getHeight() rows,
        // so it matches the frame drawn above; anchor 20 is Graphics.TOP | Graphics.LEFT.
        final Image commandBarImage = Image.createImage(screenWidth, CommandBar.getHeight());
        final Graphics commandBarGraphics = commandBarImage.getGraphics();
        
        commandBarGraphics.drawRegion(this.skin, 0, screenHeight - CommandBar.getHeight(), screenWidth, CommandBar.getHeight(), 0, 0, 0, 20);
        
        CommandBar.framed = false;
        CommandBar.imageBackground = true;
        CommandBar.textColor = 6582803;
        CommandBar.setStyle("command_high");
        CommandBar.setBackground(commandBarImage);
        
        drawProgress(8, 14);
        
        CommandBar.highlightColor     = 15131093;
        CommandBar.selectedColor = 15125134;
        ListItem.textColor = 1580289;
        
        drawProgress(9, 14);
                                
        ItemStyle.fillColor = 13489312;
        ItemStyle.lineColor  = 9542980;

        EditBox.textColor = 1580289;
        EditBox.cursorColor    = 1580289;
        
        Highlight.fillColor = 15984835;
        Highlight.edgeColor = 12357213;
        
        Gradient.startColor = 12357213;
        Gradient.endColor = 15984835;
        Gradient.steps = 2;
        
        final Image scbImage = ImageLoader.load("/scb.bin");
        // Both scroll bar images are stretched to the content height, while their widths come from
        // the unstretched images.
        ScrollBar.trackImage = ImageStretcher.stretchVertical(this.bounds.height, scbImage, 5, 5);
        
        drawProgress(10, 14);
        
        ScrollBar.trackWidth = scbImage.getWidth();
        
        final Image scfImage = ImageLoader.load("/scf.bin");
        
        ScrollBar.thumbImage = ImageStretcher.stretchVertical(this.bounds.height, scfImage, 5, 5);
        ScrollBar.thumbWidth = scfImage.getWidth();
        
        drawProgress(11, 14);
        
        final Image pb = ImageLoader.load("/gfx/pb.bin");
        // The progress bar is two thirds of the screen width, (240 << 1) / 3 = 160 on a 240 wide
        // screen; its fill is 20 narrower, 140, which the 10 pixel horizontal inset leaves 10
        // pixels inside each end.
        ImageLoader.progressBarImage = ImageStretcher.stretchHorizontal((screenWidth << 1) / 3, pb, 40, 10);
        
        drawProgress(12, 14);
        
        final Image pt = ImageLoader.load("/gfx/pt.bin");
        ImageLoader.progressFillImage = ImageStretcher.stretchHorizontal(ImageLoader.progressBarImage.getWidth() - 20, pt, 15, 10);
        ImageLoader.progressColor = 58623;
        ImageLoader.progressBackColor  = 3819036;
        ImageLoader.progressInsetX        = 10;
        ImageLoader.progressInsetY       = 10;
        
        drawProgress(13, 14);
    }
    

    /**
     * Lines are placed for a 208 tall screen, or a 320 tall one when the width is at least 240,
     * and shifted by half the height difference: 176x208 gives topY 125 and bottomY 176, 240x320
     * gives 192 and 269. filled = (phase + 1) * width / phases, multiplying first to keep
     * precision; phase 6 of 14 at width 240 gives 7 * 240 / 14 = 120, and phase 13 fills the full
     * width. The top lines grow leftward from the right edge, the bottom lines rightward from the
     * left.
     */
    private static void drawProgress(final int phase, final int phases) {
        int topY;
        int bottomY = (topY = 125 + (AppCanvas.getScreenHeight() - 208) / 2) + 51;
        if (AppCanvas.getScreenWidth() >= 240) {
            bottomY = (topY = 192 + (AppCanvas.getScreenHeight() - 320) / 2) + 77;
        }
        final int step = phase + 1;
        final Graphics g = AppCanvas.getBufferGraphics();
        final int width = AppCanvas.getScreenWidth();
        final int filled = step * width / phases;
        
        g.setColor(10187083);
        g.drawLine(width - filled, topY,     width,     topY);
        g.drawLine(0,     bottomY, filled, bottomY);
        
        g.setColor(8739379);
        g.drawLine(width - filled, topY + 1, width,     topY + 1);
        g.drawLine(0,     bottomY - 1, filled, bottomY - 1);

        // Flushing here makes each step visible while the constructor is still running.
        AppCanvas.flush();
    }
}
