/*
 * Lists the entries of one chapter read from a bundled resource and opens the chosen one in a
 * BookScreen. The chapter is a static key, so the resource path, title, BookScreen target and
 * saved scroll state all come from the key of the most recently constructed screen. buildList
 * reads numbered entries until the stream ends, then restores the scroll and selection that
 * saveState stored for that key in a static table.
 */
package app;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

import unnamed.AppHost;
import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.FontLarge;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.StreamUtil;
import unnamed.TextFont;

public final class ChapterScreen extends ComponentScreen {
  /**
   * Shared by all instances; only withChapterKey sets it, so it holds the key most recently passed
   * to the constructor.
   */
  private static String chapterKey;
  /**
   * Maps each chapter key to an int pair of scrollPosition and currentIndex, kept across screen
   * instances.
   */
  private static Hashtable scrollPositions;

  static {
    ChapterScreen.scrollPositions = new Hashtable();
  }

  public ChapterScreen(AppHost appHost, final String s) {
    super(withChapterKey(appHost, s));
  }

  // The key has to be set before the superclass constructor runs
  private static AppHost withChapterKey(final AppHost appHost, final String s) {
    ChapterScreen.chapterKey = s;
    return appHost;
  }

  protected final void buildList(ItemListView list) {
    list.setBusy(false);
    // A missing resource or any other failure besides end of stream is caught below and leaves the
    // list with the rows added so far.
    try {
      final InputStream resourceAsStream = this.getClass().getResourceAsStream(new StringBuffer().append("/c/").append(ChapterScreen.chapterKey).append(".s").toString());
      final DataInputStream dis = new DataInputStream(resourceAsStream);
      // The loop ends only by exception: EOFException at the end of the resource closes the
      // stream, and an entry cut off by the end is not added.
      try {
        int index;
        do {
          // Each entry starts with a two-byte little-endian index, low byte first, read unsigned.
          index = ((dis.readByte() & 0xFF) + (dis.readByte() << 8));
          // The label is the index plus one, then "- " and the text StreamUtil reads next; bytes 5
          // and 1 give index 261 and a label starting "262- ".
          list.addItem(new ListItem(index, null, null, new StringBuffer().append(index + 1).append("- ").append(StreamUtil.read(dis).toString()).toString()));
        }
        while (true);
      }
      catch (EOFException ex2) {
        resourceAsStream.close();
      }
    }
    catch (Exception ex) {
    }
    final int[] array;
    // Restores the position only when saveState has stored one for this key.
    if ((array = (int[]) ChapterScreen.scrollPositions.get(ChapterScreen.chapterKey)) != null) {
      this.itemList.scrollTo(array[0], array[1]);
    }
  }

  protected final void createCommands() {
    short[] array;
    short[] array2;
    if (Application.isArabic) {
      array = new short[] {127, 145, 60, 97};
      array2 = new short[] {95, 126, 109};
    }
    else {
      array = new short[] {161, 164, 125, 75, 114, 154};
      array2 = new short[] {165, 63, 152, 132, 164, 163};
    }
    // Id 1 goes to the main menu; id 2, the default, opens the selected entry.
    this.addCommand(new MenuItem(1, array), 0);
    final MenuItem menuItem;
    this.addCommand(menuItem = new MenuItem(2, array2), 1);
    this.setDefault(menuItem);
  }

  public final void handleCommand(final MenuItem menuItem) {
    switch (menuItem.getId()) {
      case 1: {
        this.navigator.show(MainMenuScreen.getInstance());
        break;
      }
      case 2: {
        this.saveState();
        // The selected row's index is the entry index read from the resource, passed with the
        // chapter key to BookScreen.
        this.navigator.show(new BookScreen(this, this.host, ChapterScreen.chapterKey, this.itemList.getSelected().index));
        break;
      }
    }
  }

  protected final void drawTitle(final Graphics graphics) {
    TextFont textFont;
    if (sama.framework.app.AppUtils.displayMode == 1) {
      textFont = FontLarge.getInstance();
    }
    else {
      textFont = DarkRenderer.getInstance();
    }
    textFont.loadSkin(6582803);
    // The title text comes from MainMenuScreen for this chapter key and is drawn twice, one pixel
    // apart, in two skins.
    final short[] itemData = MainMenuScreen.getItemData(ChapterScreen.chapterKey);
    textFont.drawCentered(graphics, 3, this.height / 2, itemData);
    textFont.loadSkin(14935793);
    textFont.drawCentered(graphics, 2, this.height / 2 - 1, itemData);
  }

  public final void saveState() {
    // Removes the old entry and then puts a new array holding scrollPosition and then currentIndex, the
    // order buildList reads back.
    ChapterScreen.scrollPositions.remove(ChapterScreen.chapterKey);
    ChapterScreen.scrollPositions.put(ChapterScreen.chapterKey, new int[] {
        this.itemList.scrollPosition,
        this.itemList.currentIndex
    });
    super.saveState();
  }
}
