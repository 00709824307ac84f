package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppUtils;

/**
 * Text input component: a hint label over an input bar. The keypad keys enter letters through its
 * KeyInput, the left key opens its CharPicker, clear deletes a letter and a held clear empties it;
 * the cursor blinks while it is active. The text runs right to left in the display mode's fixed
 * font.
 */
public class TextInputField extends UiComponent implements InputTarget, Runnable {

    private StringBuffer text;
    private short[] glyphs2;
    private char cursorChar;
    private static int barHeight = 20;
    private static int focusColor = 14255427;
    private static int borderColor = 2011563;
    private final Image skin;
    private TextFont inputFont;
    private KeyInput keyInput;
    private CharPicker charPicker;
    private Image barImage;

    /**
     * hint is the label drawn over the bar, text the buffer typed into and skin the screen's
     * background, drawn under the field while it is inactive. The view and the second argument are
     * not kept: ScreenView.add gives the field its graphics and place.
     */
    public TextInputField(final ScreenView view, final Object unused, final short[] hint, final StringBuffer text, final Image skin) {
        super(hint);
        this.text = text;
        this.skin = skin;
    }

    /**
     * Picks the fixed font of the display mode and makes the field's key input and picker.
     */
    public final void init() {
        this.inputFont = (AppUtils.displayMode == 1) ? DarkRenderer.getInstance() : FontFactory.getInstance();
        this.keyInput = new KeyInput(this);
        this.charPicker = new CharPicker(this);
        if (this.text.length() != 0) {
            this.glyphs2 = this.inputFont.encodeBuffer(this.text);
        }
    }

    /**
     * The field's height divided by the display mode, rounded up, so that times the display mode
     * it covers the whole field.
     */
    public final int getLength() {
        return (this.getDefaultHeight() + AppUtils.displayMode - 1) / AppUtils.displayMode;
    }
    
    public final void append(final char c) {
        this.text.append(c);
        
        this.glyphs2 = this.inputFont.encodeBuffer(this.text);
        
        // After an append the last character shows as '_', so replaceLast can later swap it for
        // the chosen character.
        this.cursorChar = '_';
        update();
        
        AppCanvas.flush();
    }
    
    public final void replaceLast(final char c) {
        // Repeating the same character changes nothing and skips the redraw.
        if (c == this.cursorChar) {
            return;
        }
        
        this.cursorChar = c;
        try {
            this.text.setCharAt(this.text.length() - 1, c);
            this.glyphs2 = this.inputFont.encodeBuffer(this.text);
            
            update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        update();
        AppCanvas.flush();
    }
    
    public final void backspace() {
        if (this.text.length() == 0) {
            return;
        }
            
        this.text.deleteCharAt(this.text.length() - 1);
        this.glyphs2 = this.inputFont.encodeBuffer(this.text);
            
        update();
        update();
        AppCanvas.flush();
    }
    
    /**
     * Height is set after the Rect exists because getDefaultHeight() reads instance state, not the
     * bounds.
     */
    public final void setPosition(final int y, final int x, final int width) {
        this.bounds = new Rect(x, y, width, 0);
        this.bounds.height = this.getDefaultHeight();
    }
    
    protected final int getDefaultHeight() {
        final TextFont textFont = (AppUtils.displayMode == 1) ? FontLarge.getInstance() : DarkRenderer.getInstance();
        // The label line is included only when glyphs are set; the input bar and a 6-pixel margin
        // are always included.
        return (this.glyphs == null ? 0 : textFont.lineHeight) + TextInputField.barHeight + 6;
    }
    
    private void drawCursor(boolean b) {
        final Graphics g = getGraphics();
        // Text is right-aligned, so the cursor sits left of the measured text width, 7 pixels
        // inside the right edge.
        final int n = this.bounds.x + this.bounds.width - 3 - 4;
        int n2 = 0;
        if (this.glyphs2 != null) {
            int n3 = 0;
            final TextFont fixedFont = (AppUtils.displayMode == 1) ? DarkRenderer.getInstance() : FontFactory.getInstance();
            for (int i = 0; i < this.glyphs2.length; ++i) {
                n3 += fixedFont.glyphWidth(this.glyphs2[i]);
            }
            n2 = n3;
        }
        final int n4 = n - n2;
        final int n5 = this.bounds.y + this.bounds.height - 3 - 4;
        // Drawing in white, with the edit box image put back over it, erases the cursor, so
        // alternate calls make it blink.
        g.setColor(b ? EditBox.cursorColor : 16777215);
        g.drawRect(n4 - 7, n5, 7, 1);
        if (!b) {
            this.drawBarImage(g, n4 - 7, n5, 8, 2);
        }
        AppCanvas.flush();
    }
    
    public final void update() {
        final Graphics g = getGraphics();
        final TextFont textFont = (AppUtils.displayMode == 1) ? FontLarge.getInstance() : DarkRenderer.getInstance();
        if (isActive()) {
            g.setColor(ListView.selectionColor);
            g.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
            textFont.loadSkin(ListView.selectedTextSkin);
        }
        else {
            textFont.loadSkin(2);
            if (this.skin != null) {
                g.drawRegion(this.skin, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, 0, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (this.glyphs != null) {
            textFont.drawSequence(g, this.bounds.y + 3, this.bounds.x + this.bounds.width - 3, this.glyphs);
        }
        g.setColor(16777215);
        g.fillRect(this.bounds.x + 3, this.bounds.y + this.bounds.height - 3 - TextInputField.barHeight, this.bounds.width - 6, TextInputField.barHeight);
        this.drawBarImage(g, this.bounds.x + 3, this.bounds.y + this.bounds.height - 3 - TextInputField.barHeight, this.bounds.width - 6, TextInputField.barHeight);
        if (isActive()) {
            g.setColor(TextInputField.focusColor);
        }
        else {
            g.setColor(10066329);
        }
        g.drawRect(this.bounds.x + 3, this.bounds.y + this.bounds.height - 3 - TextInputField.barHeight, this.bounds.width - 6, TextInputField.barHeight);
        if (this.glyphs2 != null) {
            int n = 0;
            final Graphics g2 = getGraphics();
            final TextFont fixedFont = (AppUtils.displayMode == 1) ? DarkRenderer.getInstance() : FontFactory.getInstance();
            fixedFont.loadSkin(EditBox.textColor);
            for (int i = 0; i < this.glyphs2.length; ++i) {
                // Glyphs are drawn leftward from the right edge, each advancing by the width it
                // returns, and centred vertically in the bar.
                n += fixedFont.drawGlyph(g2, this.bounds.y + this.bounds.height - 3 - TextInputField.barHeight + (TextInputField.barHeight - fixedFont.lineHeight) / 2, this.bounds.x + this.bounds.width - 3 - n - 4, this.glyphs2[i]);
            }
        }
    }
    
    /**
     * Draws the part x, y, w, h of the edit box image, stretched to the width of the bar and centred
     * on it. Nothing is drawn before LoadingScreen has set the image.
     */
    private void drawBarImage(final Graphics g, final int x, final int y, final int w, final int h) {
        if (EditBox.image == null) {
            return;
        }
        final int barWidth = this.bounds.width - 6;
        if (this.barImage == null || this.barImage.getWidth() != barWidth) {
            this.barImage = ImageStretcher.stretchHorizontal(barWidth, EditBox.image, 5, 5);
        }
        final int barTop = this.bounds.y + this.bounds.height - 3 - TextInputField.barHeight;
        final int imageX = this.bounds.x + 3;
        final int imageY = barTop + (TextInputField.barHeight - this.barImage.getHeight()) / 2;
        // The part is cut to the image and to the bar, so drawRegion stays inside both.
        final int left = Math.max(x, imageX);
        final int right = Math.min(x + w, imageX + barWidth);
        final int top = Math.max(Math.max(y, imageY), barTop);
        final int bottom = Math.min(Math.min(y + h, imageY + this.barImage.getHeight()), barTop + TextInputField.barHeight);
        if (right > left && bottom > top) {
            g.drawRegion(this.barImage, left - imageX, top - imageY, right - left, bottom - top, 0, left, top, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Each show starts a cursor-blink thread that runs until the field is hidden.
     */
    public final void show() {
        super.show();
        new Thread(this).start();
    }
    
    public void run() {
        boolean drawCursor = true;
        // Nothing sleeps while bounds is null, so the loop spins until a position is set.
        while (isActive()) {
            if (this.bounds != null) {
                this.drawCursor(drawCursor);
                drawCursor = !drawCursor;
                try {
                    Thread.sleep(600L);
                }
                catch (InterruptedException ex) {}
            }
        }
    }
    
    public final void hide() {
        // Hiding only acts when active, so the cursor is erased once and the blink thread stops.
        if (isActive()) {
            super.hide();
            this.keyInput.reset();
            this.charPicker.hide();
            this.drawCursor(false);
        }
    }
    
    public final boolean handleKey(int keyCode, final boolean b) {
        if (super.handleKey(keyCode, b)) {
            return true;
        }
        // While the picker is shown it takes the keys it uses; another key closes it and goes on.
        if (this.charPicker.isShown() && this.charPicker.handleKey(keyCode)) {
            return true;
        }
        // -3 shows the character picker; '#' (35) and digits 0-9 (48-57) go to key input as key
        // indexes.
        if (keyCode == -3) {
            // A letter picked starts a new letter for the keys.
            this.keyInput.reset();
            this.charPicker.showAbove();
            AppCanvas.flush();
            return true;
        }
        if (keyCode == 35) {
            this.keyInput.pressKey(0);
            return true;
        }
        if (keyCode >= 48 && keyCode < 58) {
            this.keyInput.pressKey(keyCode - 48);
            return true;
        }
        // -8 clears the whole text when the flag is set, otherwise deletes one character.
        if (keyCode == -8) {
            this.keyInput.reset();
            if (b) {
                this.text = new StringBuffer();
                this.glyphs2 = null;
                AppCanvas.repaint();
            }
            else {
                this.backspace();
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns the live buffer, not a copy.
     */
    public final StringBuffer getText() {
        return this.text;
    }
    
    public final void refresh() {
        AppCanvas.repaint();
    }
    
    public final boolean handlePointer(final int n, final int n2) {
        final Rect rect = new Rect(this.bounds.x + 3, this.bounds.y + this.bounds.height - 3 - TextInputField.barHeight, this.bounds.width - 6, TextInputField.barHeight);
        return false;
    }
    
}
