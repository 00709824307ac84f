package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TextFont
{
  protected Image        image;
  protected int[]        offsets = null;
  public int             lineHeight;
  
  protected boolean      markEnabled     = false;
  protected short        markCode, altMarkCode;
  protected short        finalForm, initialForm, medialForm;
  protected int          glyphBase;
  
  
  public TextFont(int i)   { loadSkin(i); }
  public TextFont()        { this(2);     }
  
  
  /**
   * Returns the advance for code c. Glyph c spans image columns offsets[c] to offsets[c+1], so
   * offsets needs one more entry than there are glyphs. A code outside offsets throws and comes
   * back as 0, so it draws nothing and takes no space.
   */
  public final int drawGlyph(Graphics g, int x, int bottom, int c)
  {
    try
    {
      // -2 is a fixed two-pixel gap. -3 and -4 take no space.
      if (c == -2) return 2;
      else if (c == -3 || c == -4) return 0;
      else {
        int w = offsets[c + 1] - offsets[c];
        // Text runs upward along y, so the glyph is placed to end at bottom. Anchor 20 is
        // TOP|LEFT.
        g.drawRegion(image, offsets[c], 0, w, lineHeight, 0, bottom - w, x, 20);
        return w;
      }
    } catch (Exception e) { return 0; }
  }
  
  
  /**
   * The run is drawn from y plus its full measured width back down to y. For example, a width of
   * 40 at y=100 starts at 140 and ends at 100.
   */
  public final void drawRightAligned(Graphics g, int x, int y, short[] text)
  { drawSequence(g, x, y + measureCodes(text), text); }

  /**
   * Adds only half the width, so the run is centred on y.
   */
  public final void drawCentered(Graphics g, int x, int y, short[] text)
  { drawSequence(g, x, y + measureCodes(text)/2, text); }
  
  
  /**
   * Draws codes with y falling by each advance. Codes above 200 are overlays: glyph c-200 is drawn
   * over the current position without advancing.
   */
  public final void drawSequence(Graphics g, int x, int y, short[] text)
  {
	  for (int i = 0; i < text.length; i++)
      {
        short c;
        // Needs a closing -5 later in the array, or the scan runs off the end and throws.
        if ((c = text[i]) == -5) {
        	// Plain characters between two -5 markers, drawn with the default font
        	int pos = y, j = 0, k = i + 1;
        	i++;
        	Font f = Font.getDefaultFont();
        	int top = x + (lineHeight - f.getHeight())/2;
        	while (text[k] != -5) {
        		char ch = (char)text[k++];
        		j += f.charWidth(ch);
        		// Anchor 24 is TOP|RIGHT. Each default-font character is placed so that it ends at
        		// pos.
        		g.drawChar(ch, pos, top, 24);
        		pos -= f.charWidth(ch);
        	}
        	y -= j;
        	// Skips i to the closing marker, so the loop's increment resumes after it.
        	while (text[i] != -5) {
        		i++;
        	}
        } else if (c == -2) {
          y -= 2;
        } else if (c > 200) {
          c -= 200;
          drawGlyph(g, x, y + glyphWidth(c), c);
        } else if (markEnabled && (c == markCode || c == altMarkCode)) {
           boolean defaultRender = false;
           short nextChar = 0;
           // An overlay may sit between the mark and the letter that picks its form, so the form
           // is read from i+2 in that case. Both reads need elements past the mark.
           if ((nextChar = text[i + 1]) > 200) {
             if ((nextChar = text[i + 2]) != finalForm && nextChar != initialForm && nextChar != medialForm) {
               defaultRender = true;
             }
           } else {
           if (nextChar != finalForm && nextChar != initialForm && nextChar != medialForm)
             defaultRender = true;
           }
           
           if (defaultRender)
             y -= drawGlyph(g, x, y, c);
           else
           {
             int glyphForm = 0;
             
             /*
              * Offset from glyphBase: even for markCode, odd for altMarkCode;
              * 0/1 before an initial form, 2/3 before a medial form,
              * 4/5 before a final form.
              */
             if (c == markCode) {
                 if (nextChar == initialForm)
                   glyphForm = 0;
                 else if (nextChar == medialForm)
                   glyphForm = 2;
                 else if (nextChar == finalForm)
                   glyphForm = 4;
             } else {
                 if (nextChar == initialForm)
                   glyphForm = 1;
                 else if (nextChar == medialForm)
                   glyphForm = 3;
                 else if (nextChar == finalForm)
                   glyphForm = 5;
             }
             
             // Uses the advance of the shaped glyph as the height for centring the overlay and for
             // moving y.
             int height = drawGlyph(g, x, y, (short) (glyphBase + glyphForm));            
             
             if (text[i + 1] > 200) {
            
               short centerC = (short) (text[i + 1] - 200);
               drawGlyph(g, x, y + glyphWidth(centerC) - height/2, centerC);
               // Consumes the overlay as well, so the outer loop does not draw it a second time.
               i++;
             }
             // Consumes the mark itself. The letter that follows is still drawn by the next
             // iteration.
             i++;
             
             y -= height;
           }
        } else {
          y -= drawGlyph(g, x, y, c);
        }
      }
    }
  
  
  /**
   * Same rules as drawSequence, over the codes from first up to but not including last, read from
   * a CodeSource. Lookahead from marks and markers may read past last.
   */
  public final void drawRange(Graphics g, int x, int y, CodeSource text, int first, int last)
  {
    for (int i = first; i < last; i++)
    {
      short c;
      if ((c = text.codeAt(i)) == -5) {
    	  // Finds the closing marker first, then draws the plain characters from there back to the
    	  // opening one.
    	  while (text.codeAt(++i) != -5) {}
        	// Plain characters are drawn from the closing marker backwards
        	int pos = y, j = 0, k = i - 1;
        	Font f = Font.getDefaultFont();
        	int top = x + (lineHeight - f.getHeight())/2;
        	while (text.codeAt(k) != -5) {
        		char ch = (char)text.codeAt(k--);
        		j += f.charWidth(ch);
        		g.drawChar(ch, pos, top, 24);
        		pos -= f.charWidth(ch);
        	}
        	y -= j;
      } else if (c == -3 || c == -4) {
        continue;
      } else if (c == -2) {
        y -= 2;
      } else if (c > 200) {
        c -= 200;
        drawGlyph(g, x, y + glyphWidth(c), c);
      } else if (markEnabled && (c == markCode || c == altMarkCode)) {
         boolean defaultRender = false;
         short nextChar = 0;
         if ((nextChar = text.codeAt(i + 1)) > 200) {
           if ((nextChar = text.codeAt(i + 2)) != finalForm && nextChar != initialForm && nextChar != medialForm) {
             defaultRender = true;
           }
         } else {
           if (nextChar != finalForm && nextChar != initialForm && nextChar != medialForm)
             defaultRender = true;
         }
         
         if (defaultRender)
           y -= drawGlyph(g, x, y, c);
         else
         {
           int glyphForm = 0;
           
           /*
            * Offset from glyphBase: even for markCode, odd for altMarkCode;
            * 0/1 before an initial form, 2/3 before a medial form,
            * 4/5 before a final form.
            */
           if (c == markCode) {
               if (nextChar == initialForm)
                 glyphForm = 0;
               else if (nextChar == medialForm)
                 glyphForm = 2;
               else if (nextChar == finalForm)
                 glyphForm = 4;
           } else {
               if (nextChar == initialForm)
                 glyphForm = 1;
               else if (nextChar == medialForm)
                 glyphForm = 3;
               else if (nextChar == finalForm)
                 glyphForm = 5;
           }
           
           int height = drawGlyph(g, x, y, (short) (glyphBase + glyphForm));            
           
           if (text.codeAt(i + 1) > 200) {
        	  
        	   short centerC = (short) (text.codeAt(i + 1) - 200);
               drawGlyph(g, x, y + glyphWidth(centerC) - height/2, centerC);
               i++;
           }
           i++;
           
           y -= height;
         }
      } else {
        y -= drawGlyph(g, x, y, c);
      }
    }
  }
  
  
  /**
   * Sum of advances in offsets units. Overlays, -3 and -4 add nothing, and -2 adds 2. Plain-text
   * runs between -5 markers are not measured by the default font here. Any exception ends the sum
   * early and returns the partial width.
   */
  public final int measureCodes(short[] text)
  {
    int width = 0;
    
    try {
      for (int i = 0; i < text.length; i++)
        if (text[i] == -2)
          width += 2;
        else if (text[i] > 200 || text[i] == -3 || text[i] == -4)
          continue;
        else
          width += offsets[text[i] + 1] - offsets[text[i]];
    } catch (Exception e) {}
    
    return width;
  }
  
  
  /**
   * Unlike drawGlyph, an out-of-range code throws here instead of returning 0.
   */
  public final int glyphWidth(int c)
  {
    int w;
    
    if (c == -2)
      w = 2;
    else if (c > 200 || c == -3 || c == -4)
      w = 0;
    else
      w = offsets[c + 1] - offsets[c];
    
    return w;
  }
  
  
  /**
   * Also counts default-font widths of runs between -5 markers, so it can differ from measureCodes
   * for the same codes.
   */
  public final int measureRange(CodeSource text, int first, int last)
  {
    int w = 0;
    short c = 0; int i = 0;
    Font f = Font.getDefaultFont();
    
    try {
      for (i = first; i < last; i++) {
        if ((c = text.codeAt(i)) == -5) {
        	// An unclosed run throws, and the width gathered so far is returned.
        	while ((c = text.codeAt(++i)) != -5)
        		w += f.charWidth((char)c);
        } else if (c > 200 || c == -3 || c == -4) {
          continue;
        } else if (c == -2) {
          w += 2;
        } else {
          w += offsets[c + 1] - offsets[c];
        }
      }
    } catch (Exception e) {}
    
    return w;
  }
  
  
  public short[] encode(String text)
  { return encodeBuffer(new StringBuffer(text)); }
  
  
  public abstract short[]  encodeBuffer(StringBuffer text);
  
  
  /*
   * Finds needle in the normalized text, starting at fromIndex, and maps the
   * match back onto the original text. Returns {start, end, normalized start}
   * with start and end in the original text, or {-1, -1, -1} if not found.
   */
  public static int[] locateNormalized(StringBuffer normal, StringBuffer text, String needle, int fromIndex)
  {
    // Sequences of the original text and what each one becomes when normalized
    String[] tashkil = new String[] {"\u0651\u064e",
                                     "\u0651\u0650",
                                     "\u0651\u064f",
                                     "\u0651\u064b",
                                     "\u0651\u064d",
                                     "\u0651\u064c",
                                     "\n\r", "\r\n", "\n",
                                     "\u200c",
                                     "\u200f",
                                     "\u06a9",   // Persian kaf to Arabic kaf
                                     "\u06cc",   // Persian yeh to Arabic yeh
                                     "\u0640",
                                     ",",
                                     "\u0649",   // Alef maqsura to yeh
                                  };
    
    String[] plain   = new String[] {"a",
                                     "b",
                                     "c",
                                     "d",
                                     "e",
                                     "f",
                                     "\r", "\r", "\r",
                                     " ",
                                     " ",
                                     "\u0643",
                                     "\u064a",
                                     "",
                                     "\u060c",
                                     "\u064a",
                                 };
    
    String origStr = normal.toString();
    int oldOffset = -1;
    // The match is found in the normalized text, and oldOffset is returned unchanged as the third
    // value.
    if ((oldOffset = origStr.indexOf(needle.toString(), fromIndex)) == -1)
      return new int[] {-1, -1, -1};
    int newOffset = oldOffset;
    int newLength = oldOffset + needle.length();
    // Copy of the original text that the replacements are applied to
    StringBuffer normHay = new StringBuffer(text.toString());
    String hay = normHay.toString();
    
    // Shift the offsets right past the tashkeel marks of the original text
    for (int i=0; i<newOffset; i++) {
      char c = hay.charAt(i);
      if (c == '\u064e' || c == '\u064f' || c == '\u0650' || c == '\u064b' || c == '\u064c' || c == '\u064d' || c == '\u0651' || c == '\u0652') {
        newOffset++;
        newLength++;
      }
    }
    // Marks inside the match only lengthen it.
    for (int i=newOffset+1; i<newLength; i++) {
      char c = hay.charAt(i);
      if (c == '\u064e' || c == '\u064f' || c == '\u0650' || c == '\u064b' || c == '\u064c' || c == '\u064d' || c == '\u0651' || c == '\u0652') {
        newLength++;
      }
    }
    
    // Apply the replacements, moving the offsets as the text shrinks
    for (int i=0; i<tashkil.length; i++) {
        int index;
        while ((index = normHay.toString().indexOf(tashkil[i])) > -1) {
          // Replacements before the start pull it left by the length they lose. For example,
          // "\r\n" to "\r" moves it left by one.
          if (index < newOffset) {
            int diff = tashkil[i].length() - plain[i].length();
            newOffset -= diff;
          }
          // Occurrences beyond the end are left unreplaced. Because the search restarts from index
          // 0, a later one is found again on each pass.
          if (index >= newLength) { // No further substitutions after this point possible for this iteration      
            break;
          }
          
          int diff = tashkil[i].length() - plain[i].length();
          newLength -= diff;
          normHay.delete(index, index + tashkil[i].length());
          normHay.insert(index, plain[i]);
        }        
    }
    
    return new int[] {newOffset, newLength, oldOffset};
  }
  
  
  /**
   * Ids above 10 are taken as a colour for createImage. Ids from 6 to 10 match no case and keep
   * the current image.
   */
  public final void loadSkin(int id)
  {
    try {
      // User defined color
      if (id > 10 && id != 1) {
        this.image = createImage(id);
        lineHeight = image.getHeight();
        return;
      } else {
        switch (id)
        {        
        case 4:                               // White Font
          image = createImage(0xFFFFFF);
          break;
        
        case 5:
          image = createImage(0xFFFFFF);
          break;
          
        case 0:
        case 2:                               // Black Font
          image = createImage(0x000000);
          break;
        case 1:
          image = createImage(0xFFFFFF);
          break;
        case 3:                               // Maroon Font
          image = createImage(0xAA0000);
          break;
        }
      }      
    } catch (IOException e) {}    
    // Relies on image having been set. If createImage threw before any image was loaded, this
    // throws.
    lineHeight = image.getHeight();
  }
  
  
  protected abstract Image createImage(int transparentColor) throws IOException;

  
  /**
   * Keeps each pixel's alpha and replaces its RGB with col. For example, 0x80123456 with col
   * 0xAA0000 gives 0x80AA0000. col must fit in 24 bits, or the addition carries into the alpha
   * byte.
   */
  protected static Image tint(Image img, int col)
  {
    int w = img.getWidth();
    int h = img.getHeight();
    int[] rgb = new int[w*h];
    img.getRGB(rgb, 0, w, 0, 0, w, h);
    
    for (int i=0, n=rgb.length; i < n; i++) rgb[i] = (rgb[i] & 0xFF000000) + col;
    
    Image out = Image.createRGBImage(rgb, w, h, true);
    // Asks the collector to reclaim the w*h pixel array and the source image data.
    System.gc();
    return out;    
  }
}
