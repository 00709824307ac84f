/*
 * Shows text from a bundled binary resource in a paged view with two commands. loadContent picks
 * the font from the stored option and the resource from the language. Command 2 captures the
 * screen into an image and shows a MessageDialog over it; confirming that dialog or choosing any
 * other command goes to MainMenuScreen.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

import unnamed.AppHost;
import unnamed.AppInfo;
import unnamed.ArabicFont;
import unnamed.BackedPagedList;
import unnamed.DarkRenderer;
import unnamed.DefaultFont;
import unnamed.FallbackFont;
import unnamed.FontLarge;
import unnamed.MenuItem;
import unnamed.GameScreen;
import unnamed.Options;
import unnamed.PagedList;
import unnamed.TextFont;

public final class IntroScreen extends GameScreen implements sama.framework.app.ConfirmListener {
  public IntroScreen(final AppHost appHost) {
    super(appHost, (byte) 0);
  }

  protected final void createCommands() {
    short[] array;
    short[] array2;
    if (Application.isArabic) {
      array = new short[] {
          71, 90, 60
      };
      array2 = new short[] {
          165, 115, 152, 126, 165, 81
      };
    }
    else {
      array = new short[] {
          165, 63, 110, 126, 165, 89
      };
      array2 = new short[] {
          95, 106, 60, 49, 154
      };
    }
    // Id 1 in slot 0 leads straight to the main menu; id 2 in slot 1 opens the message dialog.
    this.addCommand(new MenuItem(1, array), 0);
    this.addCommand(new MenuItem(2, array2), 1);
  }

  protected final void loadContent() {
    TextFont textFont = null;
    final int n;
    // Option 0 selects ArabicFont, 1 selects DefaultFont, and any other value selects FallbackFont.
    if ((n = Options.getInstance().getFontChoice()) == 0) {
      textFont = ArabicFont.getInstance();
    }
    else if (n == 1) {
      textFont = DefaultFont.getInstance();
    }
    else {
      textFont = FallbackFont.getInstance();
    }
    this.pagedList = new BackedPagedList(this.getScreenGraphics(), this.createViewport(), Application.isArabic ? "/am.bin" : "/m.bin", textFont, 1, true, this.host.skin);
    this.pagedList.resize(0, 16053235);
    // range is static on PagedList, so clearing it here affects the class as a whole, not just
    // this list.
    PagedList.range = null;
  }

  public final void handleCommand(final MenuItem menuItem) {
    switch (menuItem.getId()) {
      case 2: {
        // The AppInfo object is not kept; only its constructor runs.
        new AppInfo("mafatih3-arabic", "00980000000000", null);
        final Image capture;
        // The screen is painted into a captured image and the paged text is drawn onto that
        // image's Graphics, so the dialog gets the full current view.
        this.paint(capture = this.host.capture());
        this.pagedList.drawWithImage(capture.getGraphics(), true);
        short[] array;
        short[] array2;
        if (Application.isArabic) {
          array = new short[] {
              115, 78, 126, 165, -2, 71, 70, 152, 118, 144, 48, 72
          };
          array2 = new short[] {
              67, 60, 165, 87, 84
          };
        }
        else {
          array = new short[] {
              161, 164, -2, 153, 114, 78, 126, -2, 165, 125, -2, 95, 106, 60, 49, 154, -2, 115, 66, 164
          };
          array2 = new short[] {
              153, 164, 49, 48, 130
          };
        }
        // Confirming the dialog opens MainMenuScreen through onConfirm; every command but 2
        // goes there directly.
        this.navigator.show(new sama.framework.app.MessageDialog(capture, this, this, false, array, null, 90, array2).create());
        break;
      }
      default: {
        this.navigator.show(MainMenuScreen.getInstance());
        break;
      }
    }
  }

  protected final void drawTitle(final Graphics graphics) {
    short[] title;
    if (Application.isArabic) {
      title = new short[] {
          165, 115, 152, 126, 165, 81
      };
    }
    else {
      title = new short[] {
          95, 106, 60, 49, 154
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
    // The title sits near the bottom edge, drawn with drawSequence at height minus 7 and then
    // minus 8, one pixel apart between the two skins.
    textFont.drawSequence(graphics, 4, this.height - 7, title);
    textFont.loadSkin(14935793);
    textFont.drawSequence(graphics, 3, this.height - 8, title);
  }

  public final void onConfirm() {
    this.navigator.show(MainMenuScreen.getInstance());
  }
}
