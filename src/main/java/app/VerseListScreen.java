/*
 * Lists the line numbers stored in CodeBookmarkStore for the current content and the chapter's
 * current page, and hands a chosen number back to a LevelScreen. Command 5 shows the LevelScreen
 * and calls selectItem with that number, command 4 asks for confirmation through an ImageDialog,
 * and onConfirm removes the number from the store and rebuilds the list. The delete command
 * appears only while there are rows.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

import unnamed.AppHost;
import unnamed.CodeBookmarkStore;
import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.FontLarge;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.TextFont;

public final class VerseListScreen extends ComponentScreen implements sama.framework.app.ConfirmListener {
  private Vector verseLines;
  private MenuItem selectCommand;
  private MenuItem deleteCommand;
  /**
   * The screen that the back and select commands return to.
   */
  private LevelScreen listScreen;
  /**
   * Static, so it holds the chapter of the most recently constructed VerseListScreen for all
   * instances.
   */
  private static BookScreen chapter;

  public VerseListScreen(AppHost host, final BookScreen chapter, final LevelScreen listScreen) {
    super(withChapter(host, chapter));
    this.listScreen = listScreen;
  }

  // The chapter has to be set before the superclass constructor runs
  private static AppHost withChapter(final AppHost host, final BookScreen chapter) {
    VerseListScreen.chapter = chapter;
    return host;
  }

  protected final void createCommands() {
    super.createCommands();
    short[] array;
    short[] array2;
    if (Application.isArabic) {
      array = new short[] {
          137, 128, 89
      };
      array2 = new short[] {
          67, 102, 164, 71, 94, 53
      };
    }
    else {
      array = new short[] {
          137, 128, 89
      };
      array2 = new short[] {
          63, 66, 164, 49, 116
      };
    }
    // Both language branches use the same delete label; ids 4 and 5 match handleCommand, and
    // delete is left for refreshCommands to add.
    this.deleteCommand = new MenuItem(4, array);
    this.selectCommand = new MenuItem(5, array2);
    this.addCommand(this.backItem, 1);
    this.addCommand(this.selectCommand, 1);
    this.setDefault(this.selectCommand);
  }

  public final void refreshCommands() {
    super.refreshCommands();
    this.clearCommands();
    this.addCommand(this.backItem, 1);
    this.addCommand(this.selectCommand, 1);
    // The delete command is only offered when the list has rows; a count of 0 means the list is
    // empty.
    if (this.itemList.getItemCount() == 0) {
      return;
    }
    this.addCommand(this.deleteCommand, 1);
  }

  protected final void buildList(final ItemListView list) {
    list.setBusy(false);
    // The positions Vector of the record for this content id and page supplies one row per stored
    // value.
    this.verseLines = CodeBookmarkStore.getInstance().findOrCreate(BookScreen.getContentId(), VerseListScreen.chapter.getCurrentPage()).positions;
    final DarkRenderer instance = DarkRenderer.getInstance();
    for (int i = 0; i < this.verseLines.size(); i++) {
      // Each stored value is an Integer line number and also becomes the item index that case 5
      // hands to selectItem.
      final int intValue = ((Integer) this.verseLines.elementAt(i)).intValue();
      // The label is built as a String, a prefix chosen by isArabic followed by the number, then
      // encoded by DarkRenderer into the array form the list draws.
      list.addItem(new ListItem(intValue, null, instance.encodeBuffer(new StringBuffer(new StringBuffer().append(Application.isArabic ? "سطر : " : "خط : ").append(intValue).toString())), null));
    }
  }

  public final void handleCommand(final MenuItem menuItem) {
    switch (menuItem.getId()) {
      // Id 1 returns to listScreen without choosing a line.
      case 1: {
        this.navigator.show(this.listScreen);
        return;
      }
      case 4: {
        final Image capture;
        // The captured screen is passed to the ImageDialog; with this screen as listener,
        // confirming runs onConfirm.
        this.paint(capture = this.host.capture());
        this.navigator.show(new sama.framework.app.ImageDialog(capture, this, this, false).create());
        return;
      }
      case 5: {
        final int index = this.itemList.getSelected().index;
        this.navigator.show(this.listScreen);
        this.listScreen.selectItem(index);
        break;
      }
      default: {}
    }
  }

  protected final void drawTitle(final Graphics graphics) {
    short[] title;
    if (Application.isArabic) {
      title = new short[] {
          165, 115, 164, 127, 165, 52, -2, 67, 126, 145, 94, 53
      };
    }
    else {
      title = new short[] {
          63, 114, 164, 63, 56, -2, 55, 164
      };
    }
    TextFont textFont;
    if (sama.framework.app.AppUtils.displayMode == 1) {
      textFont = FontLarge.getInstance();
    }
    else {
      textFont = DarkRenderer.getInstance();
    }
    textFont.loadSkin(6582803);
    // Title drawn near the bottom in two skins, one pixel apart, the same way as in IntroScreen.
    textFont.drawSequence(graphics, 4, this.height - 7, title);
    textFont.loadSkin(14935793);
    textFont.drawSequence(graphics, 3, this.height - 8, title);
  }

  public final void onConfirm() {
    // The selected index is the stored line number, so remove gets the number itself rather than
    // the row's position in the Vector.
    final int index = this.itemList.getSelected().index;
    // Removes the selected line from the same content and page the list was built from, then
    // rebuilds and redraws the list.
    CodeBookmarkStore.getInstance().remove(BookScreen.getContentId(), VerseListScreen.chapter.getCurrentPage(), index);
    this.rebuildList();
    this.itemList.update();
    this.requestRepaint();
  }
}
