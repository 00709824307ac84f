/*
 * Lists saved bookmarks from the BookmarkStore singleton, opens one in a BookScreen, deletes one
 * after an image confirmation dialog, and lets the user reorder them in a select mode. buildList
 * turns the store's Vector into rows whose item index is the Vector position, so each command maps
 * the selected row back to a bookmark by that index. The static lastSelection pair is written by
 * rememberSelection and read by buildList, so scroll and selection come back when the list is
 * built again, including after each move. In select mode handleKey moves bookmarks instead of just
 * the cursor, and an empty store shows a framed message in place of rows.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

import unnamed.AppHost;
import unnamed.BackedPagedList;
import unnamed.BookmarkStore;
import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.Entry;
import unnamed.FontLarge;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.PagedList;
import unnamed.Rect;
import unnamed.TextFont;

public class BookmarkScreen extends ComponentScreen implements sama.framework.app.ConfirmListener {
  /**
   * Renderer for the empty-list message, built on the first render that finds no rows and reused
   * afterward; null until then.
   */
  private PagedList textRenderer;
  private MenuItem openCommand;
  private MenuItem selectModeCommand;
  private MenuItem cancelCommand;
  /**
   * True while handleKey reorders bookmarks; command 3 sets it and command 5 clears it.
   */
  private boolean selectMode;
  private MenuItem deleteCommand;
  /**
   * Holds scrollPosition and then currentIndex of the last selection; -1 in the first slot means nothing
   * has been saved yet.
   */
  private static int[] lastSelection;

  static {
    // Static, so every BookmarkScreen instance shares and restores the same saved position.
    BookmarkScreen.lastSelection = new int[] {
        -1,
        -1
    };
  }

  public BookmarkScreen(final AppHost appHost) {
    super(appHost, (byte) 0);
    this.selectMode = false;
  }

  protected final void buildList(final ItemListView list) {
    list.setBusy(false);
    final BookmarkStore instance = BookmarkStore.getInstance();
    final Vector bookmarks = instance.getBookmarks();
    for (int i = 0; i < bookmarks.size(); ++i) {
      // Item index i is the bookmark's position in the store's Vector, which handleCommand and
      // onConfirm use to find the entry again.
      list.addItem(new ListItem(i, null, null, ((Entry) bookmarks.elementAt(i)).title));
    }
    // Restores only once a position has been saved; before that the list keeps its default scroll.
    if (BookmarkScreen.lastSelection[0] != -1) {
      this.itemList.scrollTo(BookmarkScreen.lastSelection[0], BookmarkScreen.lastSelection[1]);
    }
  }

  protected final void createCommands() {
    short[] array;
    short[] array2;
    short[] array3;
    short[] array4;
    if (Application.isArabic) {
      array = new short[] {
          95, 126, 109
      };
      array2 = new short[] {
          137, 126, 79, 53
      };
      array3 = new short[] {
          49, 124, 49, 72
      };
      array4 = new short[] {
          67, 60, 165, 87, 84
      };
    }
    else {
      array = new short[] {
          67, 114, 164, 55, 130, 57
      };
      array2 = new short[] {
          145, 164, 161, 144, 164, 49, 50
      };
      array3 = new short[] {
          137, 128, 89
      };
      array4 = new short[] {
          153, 164, 49, 48, 130
      };
    }
    super.createCommands();
    // Ids match handleCommand: 2 opens, 3 enters select mode, 4 deletes and 5 leaves select mode.
    // Only open is added here; refreshCommands adds reorder and delete when there are rows, and
    // command 3 adds cancel.
    this.openCommand = new MenuItem(2, array);
    this.selectModeCommand = new MenuItem(3, array2);
    this.deleteCommand = new MenuItem(4, array3);
    this.cancelCommand = new MenuItem(5, array4);
    this.addCommand(this.openCommand, 1);
    this.setDefault(this.openCommand);
  }

  public final void refreshCommands() {
    super.refreshCommands();
    this.clearCommands();
    this.addCommand(this.backItem, 1);
    this.addCommand(this.openCommand, 1);
    // Reorder and delete commands need at least one bookmark, so they are left out while the list
    // is empty.
    if (this.itemList.getItemCount() > 0) {
      this.addCommand(this.selectModeCommand, 1);
      this.addCommand(this.deleteCommand, 1);
    }
  }

  public final void handleCommand(final MenuItem menuItem) {
    switch (menuItem.getId()) {
      case 1: {
        this.navigator.show(MainMenuScreen.getInstance());
        break;
      }
      case 2: {
        // Open does nothing when there are no bookmarks.
        if (this.itemList.getItemCount() == 0) {
          break;
        }
        // Saving the position first means the next buildList scrolls back to this row.
        this.saveState();
        final Entry entry = (Entry) BookmarkStore.getInstance().getBookmarks().elementAt(this.itemList.getSelected().index);
        // The screen hands itself, the entry's contentId and its stored position to the new
        // BookScreen.
        this.navigator.show(new BookScreen(this, this.host, entry.contentId, entry.position));
        break;
      }
      case 3: {
        // The list is rebuilt and cancel (id 5) becomes the default command while reordering.
        this.selectMode = true;
        this.rebuildList();
        this.addCommand(this.cancelCommand, 1);
        this.setDefault(this.cancelCommand);
        this.active = true;
        this.onShow();
        this.requestRepaint();
        break;
      }
      case 4: {
        this.saveState();
        final Image capture;
        // The current screen is painted into a captured image that is passed to the ImageDialog;
        // this screen is the listener, so confirming runs onConfirm, which does the delete.
        this.paint(capture = this.host.capture());
        this.navigator.show(new sama.framework.app.ImageDialog(capture, this, this, false).create());
        break;
      }
      case 5: {
        // createCommands runs again so open replaces cancel as the default command.
        this.selectMode = false;
        this.rebuildList();
        this.createCommands();
        this.active = true;
        this.onShow();
        this.requestRepaint();
        break;
      }
    }
  }

  /**
   * Outside select mode keys go straight to the superclass; inside it the open menu gets the key
   * first, then keys -1 and -2 move the selected bookmark and anything else falls back to the
   * superclass.
   */
  public final boolean handleKey(final int n, final boolean b) {
    if (!this.selectMode) {
      return super.handleKey(n, b);
    }
    if (this.menu != null && this.menu.handleKey(n)) {
      return true;
    }
    // In select mode these keys move the selected bookmark within the list
    switch (n) {
      case -1: {
        // The selection moves first and the bookmark it lands on swaps places with the one it
        // left, so the selected bookmark moves with the selection; at the edge nothing moves.
        if (!this.itemList.scrollUp(false)) {
          return false;
        }
        BookmarkStore.getInstance().moveDown(this.itemList.getSelected().index);
        // Saved before clearItems so the buildList below scrolls back to the moved bookmark
        // through lastSelection.
        this.rememberSelection();
        this.active = true;
        this.itemList.clearItems();
        this.buildList(this.itemList);
        // rangeSet is cleared only for this redraw and set back right after it.
        this.itemList.rangeSet = false;
        this.itemList.redrawWithoutImage(false);
        this.itemList.rangeSet = true;
        this.onShow();
        this.requestRepaint();
        return true;
      }
      case -2: {
        // Mirror of the -1 case: the selection moves down first, then moveUp is applied to the
        // index it landed on; at the bottom edge false is returned and nothing changes.
        if (!this.itemList.scrollDown(false)) {
          return false;
        }
        BookmarkStore.getInstance().moveUp(this.itemList.getSelected().index);
        this.rememberSelection();
        this.active = true;
        this.itemList.clearItems();
        this.buildList(this.itemList);
        this.itemList.rangeSet = false;
        this.itemList.redrawWithoutImage(false);
        this.itemList.rangeSet = true;
        this.onShow();
        this.requestRepaint();
        return true;
      }
      default: {
        return super.handleKey(n, b);
      }
    }
  }

  protected final void render(final Graphics graphics) {
    super.render(graphics);
    // With no bookmarks, a framed message is drawn over the list area.
    if (this.itemList.getItemCount() == 0) {
      final Rect rect = new Rect(this.createViewport());
      // Screens narrower than 200 pixels get an inset of 10 both ways; wider ones get 20
      // horizontally and 60 vertically.
      if (this.getScreenWidth() < 200) {
        rect.insetHorizontal(10);
        rect.insetVertical(10);
      }
      else {
        rect.insetHorizontal(20);
        rect.insetVertical(60);
      }
      if (this.textRenderer == null) {
        final DarkRenderer instance = DarkRenderer.getInstance();
        short[] array;
        if (Application.isArabic) {
          array = new short[] {
              71, 166, 62, 114, 164, 43, -2, 87, 54, 126, 121, -2, 115, 132, 110, 50, -2,
              67, 64, -2, 111, 86, 136, 164, 155, -2, 87, 54, 126, 121, -2, 165, 71, 66, 86, 164, 153, 48,
              138, 22, -2, 83, 68, -2, 161, 152, 136, 130, 49, 130, -2, 133, 48, 164, 127, -2, 18, 165,
              71, 62, 82, 72, -2, 167, 70, 50, -2, 165, 71, 86, 54, 126, 121, -2, 165, 71, 66, 62, 152,
              132, 162, 17
          };
        }
        else {
          array = new short[] {
              161, 126, 165, 51, -2, 165, 49, 144, 164, 131, -2, 87, 54, 126, 119, 154, -2, 115, 132,
              110, 50, -2, 165, 125, -2, 111, 86, 136, 164, 155, -2, 87, 54, 126, 119, 154, -2, 67, 86, 164,
              153, 48, 138, 22, -2, 75, 124, 49, 62, 56, -2, 13, 165, 63, 152, 82, 164, 73, -2, 161, 56, -2,
              87, 54, 126, 119, 154, -2, 67, 62, 152, 132, 162, 13, -2, 127, 165, -2, 165, 63, 152, 132, 164,
              163, -2, 79, 62, 48, 130, 23
          };
        }
        // Built twice: the first pass only measures the text, then the height becomes the page
        // count plus one times the row height, e.g. 3 pages of 14-pixel rows gives 56, and the
        // renderer is rebuilt at that height.
        this.textRenderer = new BackedPagedList(graphics, rect, array, instance, 1, true, this.host.skin);
        rect.height = (this.textRenderer.getPageCount() + 1) * this.textRenderer.getRowHeight();
        this.textRenderer = new BackedPagedList(graphics, rect, array, instance, 1, true, this.host.skin);
      }
      final Rect rect2;
      (rect2 = new Rect(rect)).x--;
      rect2.width += 2;
      rect2.y--;
      rect2.height += 2;
      graphics.setColor(15390375);
      rect2.draw(graphics);
      this.textRenderer.update();
    }
  }

  /**
   * The title is drawn twice in two skins, first one pixel right and lower, then on top, so the
   * first pass shows as an edge below and right of the second; displayMode 1 picks FontLarge, any
   * other value DarkRenderer.
   */
  protected final void drawTitle(final Graphics graphics) {
    short[] title;
    if (Application.isArabic) {
      title = new short[] {
          165, 71, 86, 54, 126, 121, -2, 165, 71, 66, 62, 152, 132, 162
      };
    }
    else {
      title = new short[] {
          87, 54, 126, 119, 154, -2, 67, 62, 152, 132, 162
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
    textFont.drawCentered(graphics, 3, this.height / 2, title);
    textFont.loadSkin(14935793);
    textFont.drawCentered(graphics, 2, this.height / 2 - 1, title);
  }

  /**
   * Stores the selection in lastSelection before the superclass saves its own state.
   */
  public final void saveState() {
    this.rememberSelection();
    super.saveState();
  }

  private void rememberSelection() {
    // An empty list leaves the saved pair untouched rather than writing its scroll values into it.
    if (this.itemList.getItemCount() > 0) {
      BookmarkScreen.lastSelection[0] = this.itemList.scrollPosition;
      BookmarkScreen.lastSelection[1] = this.itemList.currentIndex;
    }
  }

  public final void onConfirm() {
    // Runs when the delete dialog is confirmed; the selected row's index is the bookmark's Vector
    // position.
    BookmarkStore.getInstance().remove(this.itemList.getSelected().index);
    this.itemList.clearItems();
    this.reloadBookmarks();
    // refreshCommands drops reorder and delete when this removed the last bookmark.
    this.refreshCommands();
    this.itemList.update();
    this.requestRepaint();
  }

  public final void reloadBookmarks() {
    // scrollPosition and currentIndex are read after clearItems but before createList, then applied again
    // once the list is rebuilt.
    this.itemList.clearItems();
    final int[] array2 = new int[2];
    final int[] array = array2;
    array2[0] = this.itemList.scrollPosition;
    final int[] array3 = array;
    array3[1] = this.itemList.currentIndex;
    final int[] array4 = array;
    this.createList();
    this.itemList.scrollTo(array4[0], array4[1]);
  }
}
