/*
 * Builds the main menu as a list of entries and turns a selected entry plus a command into a new
 * screen shown through the navigator. buildList fills the list with short-array labels, replaced
 * by a second set when Application.isArabic is set. createCommands prepares the command items, and
 * onSelectionChanged re-adds the slot-1 items to match each new selection. handleCommand reads the
 * selected entry's index and opens a BookScreen, ChapterScreen or other screen, or asks for exit
 * confirmation. getItemData serves the same book labels keyed by path, and drawTitle paints the
 * menu heading.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.ConfirmDialog;
import sama.framework.app.AppUtils;
import sama.framework.app.ExitListener;

import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.FontLarge;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.TextFont;

public final class MainMenuScreen extends ComponentScreen implements ExitListener {
    /**
     * Shared instance, created on the first getInstance call; the constructor is still public, so
     * other instances can be made directly.
     */
    private static MainMenuScreen instance = null;
    /**
     * Kept as fields because onSelectionChanged adds them again on every selection change; primary
     * and tertiary carry id 1, secondary id 2.
     */
    private MenuItem primaryItem;
    private MenuItem secondaryItem;
    private MenuItem tertiaryItem;

    /**
     * Lazily creates the shared menu; SearchScreen's back command navigates to this instance.
     */
    public static MainMenuScreen getInstance() {
        if (instance == null) {
            instance = new MainMenuScreen();
        }

        return instance;
    }

    public MainMenuScreen() {
        super(MafatihApp.loadingScreen, (byte) 0);
    }

    /**
     * Each label starts as the default array and is replaced when Application.isArabic is set;
     * haLabel has no replacement because entry 6 is not added in that case.
     */
    protected final void buildList(ItemListView list) {
        short[] qrLabel = new short[]{119, 60, 127, 57, -2, 55, 164, 49, 50, -2, 165, 125, -2, 83, 126, 171, 65, -2, 67,
                144, 48, 130};
        short[] bookmarksLabel = new short[]{87, 54, 126, 119, 154, -2, 67, 62, 152, 132, 162};
        short[] adLabel = new short[]{165, 131, 95, 48, 56};
        short[] amLabel = new short[]{165, 95, 66, 164, 73};
        short[] ziLabel = new short[]{125, 49, 164, 127, 165, 155};
        short[] moLabel = new short[]{67, 70, 136, 82, 164, 155};
        short[] haLabel = new short[]{137, 164, 115, 48, 56, -2, 67, 86, 164, 153, 48, 138};
        short[] bookListLabel = new short[]{145, 118, 152, 144, 60};
        short[] menuLabel = new short[]{153, 62, 98, 48, 66, 164, 155};
        short[] homeLabel = new short[]{131, 127, 161, 164, 127, 57, -2, 23, -2, 23, -2, 23};
        short[] exitLabel = new short[]{133, 126, 61, 147};
        if (Application.isArabic) {
            qrLabel = new short[]{63, 160, 128, -2, 67, 64, -2, 165, 71, 118, 60, 127};
            bookmarksLabel = new short[]{165, 71, 86, 54, 126, 121, -2, 165, 71, 66, 62, 152, 132, 162};
            adLabel = new short[]{165, 71, 160, 164, 163, -2, 165, 71, 164, 61, 73, 32, -2, 165, 71, 130, 95, 60, 165,
                    155};
            amLabel = new short[]{165, 71, 160, 164, 163, -2, 165, 71, 148, 164, 63, 50, 32, -2, 165, 95, 66, 164, 73,
                    -2, 165, 115, 54, 126, -2, 165, 71, 118, 62, 53};
            ziLabel = new short[]{165, 71, 160, 164, 163, -2, 165, 71, 148, 164, 71, 150, 32, -2, 165, 71, 124, 49, 164,
                    127, 165, 155};
            moLabel = new short[]{165, 71, 66, 70, 136, 82, 164, 155};
            bookListLabel = new short[]{161, 136, 150, 23, 23, 23};
            menuLabel = new short[]{165, 95, 130, 165, 131, 165, 155};
            homeLabel = new short[]{137, 60, 73, 23, 23, 23};
            exitLabel = new short[]{133, 126, 61, 147};
        }

        list.setBusy(false);
        // The first ListItem argument is the value read back through getSelected().index, so it
        // must match the switch cases in handleCommand. 9 is never used and 6 is absent in Arabic
        // mode, so these numbers are not list positions.
        list.addItem(new ListItem(0, null, qrLabel, null));
        list.addItem(new ListItem(1, null, bookmarksLabel, null));
        list.addItem(new ListItem(2, null, adLabel, null));
        list.addItem(new ListItem(3, null, amLabel, null));
        list.addItem(new ListItem(4, null, ziLabel, null));
        list.addItem(new ListItem(5, null, moLabel, null));
        if (!Application.isArabic) {
            list.addItem(new ListItem(6, null, haLabel, null));
        }
        list.addItem(new ListItem(7, null, bookListLabel, null));
        list.addItem(new ListItem(8, null, menuLabel, null));
        list.addItem(new ListItem(10, null, homeLabel, null));
        list.addItem(new ListItem(11, null, exitLabel, null));
    }

    /**
     * Only firstItem and primaryItem (slot 1) and a new exit item with id 3 (slot 0) are added
     * here; secondaryItem and tertiaryItem are first added by onSelectionChanged. primaryItem is
     * the default.
     */
    protected final void createCommands() {
        short[] firstLabel = new short[]{75, 124, 49, 62, 56, -3, 55, 164};
        short[] tertiaryLabel = new short[]{165, 63, 152, 132, 164, 163};
        short[] primaryLabel = new short[]{87, 54, 126, 119, 154};
        short[] secondaryLabel = new short[]{87, 54, 126, 119, 154, -2, 119, 126, 49, 96};
        short[] exitLabel = new short[]{133, 126, 61, 147};
        if (Application.isArabic) {
            firstLabel = new short[]{133, 48, 164, 127, 165, 155};
            tertiaryLabel = new short[]{165, 133, 152, 48, 164, 127};
            primaryLabel = new short[]{165, 71, 86, 54, 126, 121};
            secondaryLabel = new short[]{165, 71, 86, 54, 126, 121, -2, 165, 71, 118, 126, 49, 96};
            exitLabel = new short[]{133, 126, 61, 147};
        }

        // The tertiary and primary items share id 1, so handleCommand handles both in the same way, by
        // the selected list index.
        this.firstItem = new MenuItem(0, firstLabel);
        this.tertiaryItem = new MenuItem(1, tertiaryLabel);
        this.primaryItem = new MenuItem(1, primaryLabel);
        this.secondaryItem = new MenuItem(2, secondaryLabel);
        this.addCommand(this.firstItem, 1);
        this.addCommand(this.primaryItem, 1);
        this.addCommand(new MenuItem(3, exitLabel), 0);
        this.setDefault(this.primaryItem);
    }

    /**
     * Worked examples: selecting entry 8 adds firstItem and tertiaryItem; entry 3 adds firstItem,
     * primaryItem and secondaryItem; entry 0 adds firstItem and primaryItem only.
     */
    public final void onSelectionChanged() {
        super.onSelectionChanged();
        this.rebuildList();
        int selected = this.itemList.getSelected().index;
        this.addCommand(this.firstItem, 1);
        // Entries 7, 8, 10 and 11, or a negative index, show tertiaryItem's label; entries 0 to 6
        // show primaryItem's.
        if (selected < 0 || selected >= 7) {
            this.addCommand(this.tertiaryItem, 1);
        } else {
            this.addCommand(this.primaryItem, 1);
        }

        // The second action appears only for entries 2 to 5. These are the four books that have a
        // ChapterScreen in handleCommand.
        if (selected > 1 && selected < 6) {
            this.addCommand(this.secondaryItem, 1);
        }

    }

    /**
     * Dispatches on the item id and then on the selected index: id 3 asks to exit, id 2 opens a
     * ChapterScreen for entries 2 to 5, and id 1 opens the screen for any entry. Unmatched indices
     * do nothing.
     */
    public final void handleCommand(MenuItem item) {
        if (item.getId() == 3) {
            this.confirmExit();
        } else if (item.getId() == 2) {
            switch (this.itemList.getSelected().index) {
                case 2:
                    this.navigator.show(new ChapterScreen(this.host, "ad/ad"));
                    System.gc();
                    return;
                case 3:
                    this.navigator.show(new ChapterScreen(this.host, "am/am"));
                    return;
                case 4:
                    this.navigator.show(new ChapterScreen(this.host, "zi/zi"));
                    return;
                // Case 5 falls through to default, which only returns.
                case 5:
                    this.navigator.show(new ChapterScreen(this.host, "mo/mo"));
                default:
                    return;
            }
        } else {
            if (item.getId() == 1) {
                switch (this.itemList.getSelected().index) {
                    case 0:
                        this.navigator.show(new BookScreen(this, this.host, "q/qr", -1));
                        return;
                    case 1:
                        this.navigator.show(new BookmarkScreen(this.host));
                        return;
                    case 2:
                        this.navigator.show(new BookScreen(this, this.host, "ad/ad", -1));
                        return;
                    case 3:
                        this.navigator.show(new BookScreen(this, this.host, "am/am", -1));
                        return;
                    case 4:
                        this.navigator.show(new BookScreen(this, this.host, "zi/zi", -1));
                        return;
                    case 5:
                        this.navigator.show(new BookScreen(this, this.host, "mo/mo", -1));
                        return;
                    case 6:
                        this.navigator.show(new BookScreen(this, this.host, "ha/ha", -1));
                        return;
                    case 7:
                        this.navigator.show(new BookListScreen(this.host));
                        return;
                    case 8:
                        this.navigator.show(new SettingsScreen(this.host, this));
                        return;
                    case 10:
                        this.navigator.show(new HomeScreen(this.host));
                        return;
                    // Entry 11 asks for confirmation instead of quitting at once, then falls
                    // through to return.
                    case 11:
                        this.confirmExit();
                    default:
                        return;
                }
            }

            if (item.getId() == 3) {
                this.confirmExit();
                return;
            }
        }

    }

    /**
     * The host captures an image and this screen paints into it, giving the dialog its background.
     * Arabic mode passes its own message; otherwise the dialog's constructor without a message is
     * used.
     */
    private void confirmExit() {
        Image image;
        this.paint(image = this.host.capture());
        if (Application.isArabic) {
            short[] message = new short[]{55, 72, -2, 153, 126, 49, 130, -2, 165, 71, 132, 126, 61, 147, -2, 161, 164,
                    71, 152, 168, 79, 48, 130, 15};
            this.navigator.show((new ConfirmDialog(image, this, this, message, false)).create());
        } else {
            this.navigator.show((new ConfirmDialog(image, this, this, false)).create());
        }

    }

    /**
     * Each recognized path sets index to its row: q/qr 0, ad/ad 1, am/am 2, zi/zi 3, mo/mo 4,
     * ha/ha 5. The rows hold the same arrays buildList uses.
     */
    public static short[] getItemData(String path) {
        int index = -1;
        if (path.equals("q/qr")) {
            index = 0;
        }

        if (path.equals("ad/ad")) {
            index = 1;
        }

        if (path.equals("am/am")) {
            index = 2;
        }

        if (path.equals("zi/zi")) {
            index = 3;
        }

        if (path.equals("mo/mo")) {
            index = 4;
        }

        if (path.equals("ha/ha")) {
            index = 5;
        }

        short[][] labels = new short[][]{{119, 60, 127, 57, -2, 55, 164, 49, 50, -2, 165, 125, -2, 83, 126, 171, 65, -2,
                67, 144, 48, 130}, {165, 131, 95, 48, 56}, {165, 95, 66, 164, 73}, {125, 49, 164, 127, 165, 155},
                {67, 70, 136, 82, 164, 155}, {137, 164, 115, 48, 56, -2, 67, 86, 164, 153, 48, 138}};
        short[][] arabicLabels = new short[][]{{63, 160, 128, -2, 67, 64, -2, 165, 71, 118, 60, 127}, {165, 71, 160,
                164, 163, -2, 165, 71, 164, 61, 73, 32, -2, 165, 71, 130, 95, 60, 165, 155}, {165, 71, 160, 164, 163,
                -2, 165, 71, 148, 164, 63, 50, 32, -2, 165, 95, 66, 164, 73, -2, 165, 115, 54, 126, -2, 165, 71, 118,
                62, 53}, {165, 71, 160, 164, 163, -2, 165, 71, 148, 164, 71, 150, 32, -2, 165, 71, 124, 49, 164, 127,
                165, 155}, {165, 71, 66, 70, 136, 82, 164, 155}};
        // A path not listed leaves index at -1, and the array access then throws
        // ArrayIndexOutOfBoundsException.
        return Application.isArabic ? arabicLabels[index] : labels[index];
    }

    /**
     * ExitListener method; ends the application through Application.quitApp.
     */
    public final void exit() {
        Application.quitApp();
    }

    /**
     * Draws the heading twice with different skins. The second pass uses arguments one smaller (2
     * instead of 3, height / 2 - 1 instead of height / 2), so it lands slightly offset on top of
     * the first.
     */
    protected final void drawTitle(Graphics g) {
        short[] title = new short[]{67, 86, 164, 153, 48, 138, -2, 165, 71, 144, 62, 164, 65};
        TextFont font;
        if (AppUtils.displayMode == 1) {
            font = FontLarge.getInstance();
        } else {
            font = DarkRenderer.getInstance();
        }

        font.loadSkin(6582803);
        font.drawCentered(g, 3, this.height / 2, title);
        font.loadSkin(14935793);
        font.drawCentered(g, 2, this.height / 2 - 1, title);
    }
}
