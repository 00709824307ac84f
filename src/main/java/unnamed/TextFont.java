package unnamed;

import java.io.IOException;
import java.util.Hashtable;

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
        	// Plain characters between two -5 markers, drawn with the default font from the
        	// closing marker backwards, as drawRange draws them
        	int pos = y, j = 0;
        	i++;
        	Font f = Font.getDefaultFont();
        	int top = x + (lineHeight - f.getHeight())/2;
        	// Skips i to the closing marker, so the loop's increment resumes after it.
        	while (text[i] != -5) {
        		i++;
        	}
        	int k = i - 1;
        	while (text[k] != -5) {
        		char ch = (char)text[k--];
        		j += f.charWidth(ch);
        		// Anchor 24 is TOP|RIGHT. Each default-font character is placed so that it ends at
        		// pos.
        		g.drawChar(ch, pos, top, 24);
        		pos -= f.charWidth(ch);
        	}
        	y -= j;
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
    for (int i=0; i<=newOffset; i++) {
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

  
  /*
   * The strips and the code table below are shared by every font of the program.
   *
   * A strip is one image holding every glyph side by side, in code order, each ending in a column
   * that is fully transparent: the gap that keeps glyphs apart on screen. The offsets are read
   * from the strip itself, so a strip and its offsets cannot disagree.
   */
  private static final Hashtable strips       = new Hashtable();   // path -> Image
  private static final Hashtable stripOffsets = new Hashtable();   // path -> int[]
  
  // The last two tints made by createImage, so that switching between a shadow and a text colour
  // on every paint does not tint the whole strip again each time.
  private Image   tintA, tintB;
  private int     tintColorA, tintColorB;
  private String  tintPath;
  
  
  /**
   * For createImage: the strip at path (loaded once per program) tinted with colour. Also sets
   * offsets from the strip when they are not set yet, which is the case while the TextFont
   * constructor runs.
   */
  protected final Image tintedStrip(String path, int colour) throws IOException
  {
    Image strip = (Image) strips.get(path);
    if (strip == null) {
      strip = Image.createImage(path);
      strips.put(path, strip);
      stripOffsets.put(path, scanOffsets(strip));
    }
    if (offsets == null)
      offsets = (int[]) stripOffsets.get(path);
    
    colour &= 0xFFFFFF;
    if (!path.equals(tintPath)) {
      tintA = tintB = null;
      tintPath = path;
    }
    if (tintA != null && tintColorA == colour) return tintA;
    if (tintB != null && tintColorB == colour) {
      // Keeps the most recent tint first
      Image t = tintB; tintB = tintA; tintColorB = tintColorA;
      tintA = t; tintColorA = colour;
      return tintA;
    }
    tintB = tintA; tintColorB = tintColorA;
    tintA = tint(strip, colour); tintColorA = colour;
    return tintA;
  }
  
  
  /**
   * Glyph boundaries of a strip: glyph c spans columns offsets[c] up to offsets[c+1], and its last
   * column is a fully transparent one. Columns after the last such column belong to no glyph.
   */
  protected static int[] scanOffsets(Image strip)
  {
    int w = strip.getWidth(), h = strip.getHeight();
    int[] column = new int[h];
    int[] found = new int[w + 1];
    int n = 0;
    found[n++] = 0;
    for (int x = 0; x < w; x++) {
      strip.getRGB(column, 0, 1, x, 0, 1, h);
      boolean gap = true;
      for (int y = 0; y < h && gap; y++)
        if ((column[y] & 0xFF000000) != 0) gap = false;
      // A gap column right after another one starts no new glyph
      if (gap && found[n - 1] != x)
        found[n++] = x + 1;
    }
    int[] offs = new int[n];
    System.arraycopy(found, 0, offs, 0, n);
    return offs;
  }
  
  
  /*
   * The code table. Codes 0 and up are glyphs of the strips:
   *
   *   0-9      digits: ASCII, Arabic-Indic and Persian digits share them
   *   10-29    punctuation, in the order of PUNCTUATION
   *   30       hamza, 31 tatweel
   *   32-59    letters that join only to the letter before them (RIGHT_JOINING), two codes each:
   *            isolated, final
   *   60-175   letters that join on both sides (DUAL_JOINING), four codes each: isolated, final,
   *            initial, medial
   *   176-183  lam-alef ligatures (LAM_ALEF), two codes each: isolated, final
   *   184-196  marks (MARKS, then one glyph for every Quranic annotation mark), always written as
   *            200 + glyph so that they draw over the glyph before them without advancing
   *   197-202  a shadda with the vowel after it (SHADDA_VOWELS), one mark, written as 200 + glyph
   *
   * (so a strip holds 203 glyphs), and below 0: -2 a space, -3 a character that takes no space (zero-width and direction marks, a
   * carriage return, the alef that a lam-alef ligature has taken in), -4 a line feed, -5 the
   * markers around characters the fonts lack.
   *
   * Every character gives exactly one code, so an offset in the text is the same offset in the
   * codes, with the exceptions that locateNormalized counts with (one code for a shadda with its
   * vowel, one for a CR LF or LF CR pair, none for a tatweel), and two more:
   * - A run of characters the fonts lack is written as -5, the characters themselves (one code
   *   each, the char value), -5. The two markers are the only codes that stand for no character,
   *   so each such run moves the codes after it two places on from their characters. The runs end
   *   at every character the fonts have, a space too, so a line can break between them. The
   *   reading texts are letters, marks, digits and punctuation, all of which have codes, so there
   *   their offsets match.
   * - The digits of a number are stored in reverse, so that drawn right to left they read left to
   *   right; the number keeps its place and its length.
   */
  private static final String PUNCTUATION   = ".,\u060C;\u061B:?\u061F!()[]\u00AB\u00BB-/\"*'";
  private static final String RIGHT_JOINING = "\u0627\u0622\u0623\u0625\u0671\u062F\u0630\u0631"
                                            + "\u0632\u0698\u0648\u0624\u0629\u06C0";
  private static final String DUAL_JOINING  = "\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E"
                                            + "\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A"
                                            + "\u0641\u0642\u06A9\u0643\u06AF\u0644\u0645\u0646"
                                            + "\u0647\u06CC\u064A\u0626\u0649";
  private static final String LAM_ALEF      = "\u0627\u0622\u0623\u0625";
  private static final String MARKS         = "\u064B\u064C\u064D\u064E\u064F\u0650\u0651\u0652"
                                            + "\u0653\u0654\u0655\u0670";
  
  private static final String SHADDA_VOWELS = "\u064E\u0650\u064F\u064B\u064D\u064C";
  
  private static final int PUNCTUATION_BASE = 10, HAMZA = 30, TATWEEL = 31, RIGHT_BASE = 32,
                           DUAL_BASE = 60, LAM_ALEF_BASE = 176, MARK_BASE = 184,
                           QURANIC_MARK = MARK_BASE + 12, SHADDA_PAIR_BASE = QURANIC_MARK + 1;
  
  
  /** How many characters from i on make one code: 2 for a shadda and vowel or a CR LF pair, 0 for a tatweel. */
  private static int span(StringBuffer text, int i)
  {
    char ch = text.charAt(i);
    char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
    if (ch == '\u0640') return 0;
    if ((ch == '\u0651' && SHADDA_VOWELS.indexOf(next) >= 0) || (ch == '\r' && next == '\n')
        || (ch == '\n' && next == '\r')) return 2;
    return 1;
  }
  
  // Joining types: T is skipped when looking for neighbours, D joins on both sides, R joins only
  // to the character before it, U joins to nothing.
  private static final int U = 0, D = 1, R = 2, T = 3;
  
  
  /** The glyph code of ch (see the table above), or -1 when the fonts lack it. */
  private static int baseCode(char ch)
  {
    int k;
    if (ch >= '0' && ch <= '9') return ch - '0';
    if (ch >= '\u0660' && ch <= '\u0669') return ch - '\u0660';
    if (ch >= '\u06F0' && ch <= '\u06F9') return ch - '\u06F0';
    if (ch == ' ' || ch == '\t' || ch == '\u00A0') return -2;
    if (ch == '\n') return -4;
    if (ch < ' ' || (ch >= '\u200B' && ch <= '\u200F') || (ch >= '\u202A' && ch <= '\u202E')
        || ch == '\uFEFF' || ch == '\uFFFB') return -3;
    if (ch == '\u0621') return HAMZA;
    if (ch == '\u0640') return TATWEEL;
    if ((k = PUNCTUATION.indexOf(ch)) >= 0) return PUNCTUATION_BASE + k;
    if ((k = RIGHT_JOINING.indexOf(ch)) >= 0) return RIGHT_BASE + 2 * k;
    if ((k = DUAL_JOINING.indexOf(ch)) >= 0) return DUAL_BASE + 4 * k;
    if ((k = MARKS.indexOf(ch)) >= 0) return MARK_BASE + k;
    if (isQuranicMark(ch)) return QURANIC_MARK;
    return -1;
  }
  
  
  private static boolean isQuranicMark(char ch)
  {
    return (ch >= '\u06D6' && ch <= '\u06DC') || (ch >= '\u06DF' && ch <= '\u06E4')
        || ch == '\u06E7' || ch == '\u06E8' || (ch >= '\u06EA' && ch <= '\u06ED');
  }
  
  
  private static int joiningType(char ch)
  {
    if (DUAL_JOINING.indexOf(ch) >= 0 || ch == '\u0640' || ch == '\u200D') return D;
    if (RIGHT_JOINING.indexOf(ch) >= 0) return R;
    if (MARKS.indexOf(ch) >= 0 || isQuranicMark(ch) || ch == '\u200E' || ch == '\u200F'
        || (ch >= '\u202A' && ch <= '\u202E')) return T;
    return U;
  }
  
  
  /** The index of the nearest character from i on, stepping by step, that is not of type T. */
  private static int neighbour(StringBuffer text, int i, int step)
  {
    while (i >= 0 && i < text.length() && joiningType(text.charAt(i)) == T) i += step;
    return i;
  }
  
  
  /** Encodes text with the code table above; every font's encodeBuffer is this. */
  protected static short[] encodeText(StringBuffer text)
  {
    int n = text.length();
    
    // Each run of characters the fonts lack takes two more codes, for its markers
    int runs = 0;
    boolean lacking = false;
    for (int i = 0; i < n; i++) {
      boolean l = baseCode(text.charAt(i)) == -1;
      if (l && !lacking) runs++;
      lacking = l;
    }
    
    // Pairs that make one code, and tatweels, which make none
    int merged = 0;
    for (int i = 0; i < n; i++) {
      int span = span(text, i);
      merged += span == 1 ? 0 : 1;
      i += span == 2 ? 1 : 0;
    }
    
    short[] out = new short[n - merged + 2 * runs];
    int o = 0, ligatureTail = -1, numberStart = -1;
    lacking = false;
    for (int i = 0; i < n; i++) {
      char ch = text.charAt(i);
      int code = baseCode(ch);
      int span = span(text, i);
      
      if (code == -1) {
        if (!lacking) out[o++] = -5;
        lacking = true;
        out[o++] = (short) ch;
        continue;
      }
      if (lacking) {
        out[o++] = -5;
        lacking = false;
      }
      
      if (span == 0) {
        continue;
      } else if (span == 2) {
        code = ch == '\u0651' ? 200 + SHADDA_PAIR_BASE + SHADDA_VOWELS.indexOf(text.charAt(i + 1)) : -4;
        i++;
      } else if (i == ligatureTail) {
        code = -3;
      } else if (code >= MARK_BASE) {
        code += 200;
      } else if (code >= RIGHT_BASE) {
        int before = neighbour(text, i - 1, -1);
        int after  = neighbour(text, i + 1, 1);
        boolean joinsBefore = before >= 0 && joiningType(text.charAt(before)) == D;
        boolean joinsAfter  = after < n && joiningType(text.charAt(after)) != U
                              && joiningType(text.charAt(after)) != T;
        int k;
        if (ch == '\u0644' && after < n && (k = LAM_ALEF.indexOf(text.charAt(after))) >= 0) {
          code = LAM_ALEF_BASE + 2 * k + (joinsBefore ? 1 : 0);
          ligatureTail = after;
        } else if (code >= DUAL_BASE) {
          code += joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0);
        } else if (joinsBefore) {
          code += 1;
        }
      }
      out[o] = (short) code;
      
      // Reverses each number once its last digit is written
      if (code >= 0 && code <= 9) {
        if (numberStart < 0) numberStart = o;
        if (i + 1 >= n || !isDigitCode(text.charAt(i + 1))) {
          for (int a = numberStart, b = o; a < b; a++, b--) {
            short t = out[a]; out[a] = out[b]; out[b] = t;
          }
          numberStart = -1;
        }
      }
      o++;
    }
    if (lacking) out[o++] = -5;
    return out;
  }
  
  
  private static boolean isDigitCode(char ch)
  {
    int c = baseCode(ch);
    return c >= 0 && c <= 9;
  }
}
