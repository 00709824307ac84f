/*
 * Shows a fixed four-row menu where each row leads to its own screen: PageScreen 0, 1 or 2, or a
 * StartScreen. Row labels and the title are short arrays that the fonts draw, picked by
 * Application.isArabic. Row 1 first shows a HomeSplashScreen and pauses before its PageScreen.
 */
package app;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

import about.samatoos.StartScreen;

import unnamed.AppHost;
import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.FontLarge;
import unnamed.FrameDelay;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.TextFont;

public final class HomeScreen extends ComponentScreen {
  public HomeScreen(final AppHost appHost) {
    super(appHost, (byte) 0);
  }

  protected final void buildList(final ItemListView list) {
    list.setBusy(false);
    short[] array5 = null;
    short[] array6 = null;
    short[] array7 = null;
    short[] array8 = null;
    if (Application.isArabic) {
      array5 = new short[] {
        63, 160, 128, 52, -2, 95, 64, -2, 165,
        71, 78, 152, 164, 163
      };
      array6 = new short[] {
        63, 160, 128, 52, -2, 95, 64, -2, 165,
        71, 66, 58, 71, 88
      };
      array7 = new short[] {
        63, 160, 128, 52, -2, 95, 64, -2, 67,
        58, 119, 118, 53, -2, 165, 71, 66, 160,
        48, 64
      };
      array8 = new short[] {
        63, 160, 128, 52, -2, 95, 64, -2, 115,
        126, 79, 53, -2, 118, 66, 164, 153, 60, 121
      };
    }
    else {
      array5 = new short[] {
        131, 127, 161, 164, 127, 57, -2, 79, 152,
        164, 163
      };
      array6 = new short[] {
        131, 127, 161, 164, 127, 57, -2, 67, 58, 71, 88
      };
      array7 = new short[] {
        131, 127, 161, 164, 127, 57, -2, 67,
        160, 48, 64, -2, 67, 60, 161, 164, 49, 72
      };
      array8 = new short[] {
        131, 127, 161, 164, 127, 57, -2, 115,
        126, 79, 154, -2, 119, 66, 164, 153, 60, 121
      };
    }
    // Labels go in the third ListItem slot as arrays, and the item index 0 to 3 is the value
    // handleCommand switches on.
    list.addItem(new ListItem(0, null, array5, null));
    list.addItem(new ListItem(1, null, array6, null));
    list.addItem(new ListItem(2, null, array7, null));
    list.addItem(new ListItem(3, null, array8, null));
  }

  protected final void createCommands() {
    short[] array3 = null;
    short[] array4 = null;
    if (Application.isArabic) {
      array3 = new short[] {
        127, 145, 60, 97
      };
      array4 = new short[] {
        95, 126, 109
      };
    }
    else {
      array3 = new short[] {
        161, 164, 125, 75, 114, 154
      };
      array4 = new short[] {
        153, 164, 49, 48, 130
      };
    }
    // Id 0 leads back to the main menu and id 1 opens the selected row.
    this.addCommand(new MenuItem(0, array3), 0);
    this.addCommand(new MenuItem(1, array4), 1);
    this.setDefault(new MenuItem(1, array4));
  }

  protected final void drawTitle(final Graphics graphics) {
    short[] array2 = null;
    if (Application.isArabic) {
      array2 = new short[] {
        137, 60, 73, 23, 23, 23
      };
    }
    else {
      array2 = new short[] {
        131, 127, 161, 164, 127, 57, -2, 23, 23, 23
      };
    }
    TextFont textFont;
    if (sama.framework.app.AppUtils.displayMode == 1) {
      textFont = FontLarge.getInstance();
    }
    else {
      textFont = DarkRenderer.getInstance();
    }
    // Same two-pass title as the other screens: one pixel right and lower in the first skin, then
    // on top in the second; displayMode 1 selects FontLarge.
    textFont.loadSkin(6582803);
    textFont.drawCentered(graphics, 3, this.height / 2, array2);
    textFont.loadSkin(14935793);
    textFont.drawCentered(graphics, 2, this.height / 2 - 1, array2);
  }

  public final void handleCommand(final MenuItem menuItem) {
    // Id 0 leaves for MainMenuScreen. Any other command opens the selected row, whose item index
    // picks the target below.
    if (menuItem.getId() == 0) {
      this.navigator.show(MainMenuScreen.getInstance());
      return;
    }
    switch (this.itemList.getSelected().index) {
      case 0: {
        this.navigator.show(new PageScreen(this, 0));
        break;
      }
      case 1: {
        this.navigator.show(new HomeSplashScreen());
        // The pause holds the splash before PageScreen 1 is shown.
        FrameDelay.pause(2000);
        this.navigator.show(new PageScreen(this, 1));
        break;
      }
      case 2: {
        this.navigator.show(new PageScreen(this, 2));
        break;
      }
      case 3: {
        this.navigator.show(new StartScreen(this));
        break;
      }
    }
  }
}
