/*
 * Runs a text search on a background SearchTask and lists the hits, each of which can be opened in
 * a LevelScreen. The views are built lazily on the first render or resume: an input field on top
 * and a result list below it. Focus moves between them by keys and pointer taps. Starting a search
 * disables most input, swaps the slot-1 command for cancel and starts the task; the task feeds
 * addResult and ends with reset, which restores the commands. enabled and stopRequested are the
 * state shared with the search thread.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.AppUtils;
import sama.framework.app.MessageDialog;

import unnamed.AppHost;
import unnamed.BaseScreen;
import unnamed.DarkRenderer;
import unnamed.FontFactory;
import unnamed.FontLarge;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.SearchTask;
import unnamed.Rect;
import unnamed.ScreenView;
import unnamed.TextInputField;
import unnamed.TextFont;

public final class SearchScreen extends BaseScreen {
    private ScreenView view;
    private TextInputField input;
    private ItemListView resultList;
    /**
     * One SearchHit per result list item, at the same position; cleared when a new search starts.
     */
    private Vector results = new Vector();
    /**
     * Set by cancel and by the result cap in addResult; cleared at the start of each search and in
     * reset.
     */
    public boolean stopRequested;
    /**
     * False from the start of a search until reset. Meanwhile back, search and open do nothing and
     * pointer and focus keys are ignored, but cancel (id 3) still works.
     */
    private boolean enabled = true;
    /**
     * Kept after the search ends, because opening a hit uses its reader.
     */
    private SearchTask searchTask;
    /**
     * Set when addResult reaches the cap, so reset shows the limit message.
     */
    private boolean limitReached;
    private MenuItem searchCommand;
    private MenuItem openCommand;

    public SearchScreen(AppHost host) {
        super(host, true);
    }

    /**
     * Builds the input view and the result list. The input view's height comes from
     * input.getLength() scaled by displayMode, which this class also uses as a size multiplier in
     * getItemBounds.
     */
    private void createViews() {
        view = new ScreenView(getScreenGraphics(), new Rect(createViewport()), host.skin, host.smallFont);
        short[] hint = new short[]{95, 160, 164, 127, 155, 32};
        if (Application.isArabic) {
            hint = new short[]{165, 71, 94, 160, 164, 127, 52, 32};
        }
        this.input = new TextInputField(this.view, null, hint, new StringBuffer(), this.host.skin);
        this.input.init();
        this.view.add(this.input);
        this.view.getViewport().height = this.input.getLength() * AppUtils.displayMode;
        // The screen opens with the input view active.
        this.view.activate();
        this.createResultView();
    }

    /**
     * Rebuilds the commands from scratch, so it can run at each focus change and after a search.
     * Before createViews has run, view is null and the search item is added.
     */
    protected final void createCommands() {
        this.clearCommands();
        short[] backLabel = new short[]{161, 164, 125, 75, 114, 154};
        short[] searchLabel = new short[]{145, 118, 152, 144, 60};
        short[] openLabel = new short[]{63, 66, 164, 49, 116};
        if (Application.isArabic) {
            backLabel = new short[]{127, 145, 60, 97};
            searchLabel = new short[]{161, 136, 150};
            openLabel = new short[]{95, 126, 109};
        }

        this.addCommand(new MenuItem(1, backLabel), 0);
        this.searchCommand = new MenuItem(2, searchLabel);
        this.openCommand = new MenuItem(2, openLabel);
        // While the input view is inactive, the right-hand item uses openLabel. It still has id 2,
        // so handleCommand can tell search from open only through view.isActive(), not through the
        // item id.
        if (this.view != null && !this.view.isActive()) {
            this.addCommand(this.openCommand, 1);
        } else {
            this.addCommand(this.searchCommand, 1);
        }

        // Focus always goes to searchCommand, even when openCommand is the item that was added.
        this.setDefault(this.searchCommand);
        this.commandBar.paint(this.getScreenGraphics());
    }

    /**
     * Creates a fresh, inactive result list inside getItemBounds; each new search calls this
     * again, so the old items go with the old list.
     */
    private void createResultView() {
        TextFont font;
        if (AppUtils.displayMode == 1) {
            font = DarkRenderer.getInstance();
        } else {
            font = FontFactory.getInstance();
        }

        Rect bounds = this.getItemBounds();
        this.resultList = new ItemListView(this.getScreenGraphics(), bounds, font, this.host.skin, this.host.selectionSkin,
                this.host.scrollSkin);
        this.resultList.setMode(3);
        this.resultList.deactivate();
    }

    private Rect getItemBounds() {
        // the result list sits below the search input
        Rect bounds = new Rect(this.createViewport());
        // With displayMode 2 the list moves down by 100 and loses 100 of its height; with 1, by
        // 50.
        bounds.y += 50 * AppUtils.displayMode;
        bounds.height -= 50 * AppUtils.displayMode;
        return bounds;
    }

    /**
     * Views are created on first use, so both exist before they are drawn.
     */
    protected final void render(Graphics g) {
        if (this.view == null) {
            this.createViews();
        }

        this.view.draw();
        this.resultList.draw();
    }

    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 1:
                if (!this.enabled) {
                    return;
                }

                this.navigator.show(MainMenuScreen.getInstance());
                return;
            case 2:
                if (!this.enabled) {
                    return;
                }

                if (this.view.isActive()) {
                    // Empty text starts nothing and the commands stay as they are.
                    if (this.input.getText().length() != 0) {
                        // The bar is replaced by a single cancel item (id 3) while the search
                        // runs; reset rebuilds the normal commands.
                        this.clearCommands();
                        short[] cancelLabel = new short[]{153, 60, 83, 88};
                        this.addCommand(new MenuItem(3, cancelLabel), 1);
                        this.commandBar.paint(this.getScreenGraphics());
                        this.requestRepaint();
                        this.stopRequested = false;
                        this.view.deactivate();
                        this.resultList.deactivate();
                        // Clearing results and creating a new list together keeps list index and
                        // results position in step, both starting again at 0.
                        this.results.removeAllElements();
                        this.createResultView();
                        this.resultList.activate();
                        this.resultList.draw();
                        this.enabled = false;
                        this.limitReached = false;
                        // The search runs on its own thread. SearchTask is expected to call
                        // addResult for each hit and reset when it ends; enabled stays false until
                        // then.
                        this.searchTask = new SearchTask(this, this.input.getText().toString());
                        SearchTask task = this.searchTask;
                        new Thread(task).start();
                    }
                } else if (this.resultList.getItemCount() != 0) {
                    this.resultList.deactivate();
                    // The ListItem index is the position in results, so selection maps straight to
                    // its SearchHit.
                    SearchHit result = (SearchHit) this.results.elementAt(this.resultList.getSelected().index);
                    BookScreen reader;
                    (reader = this.searchTask.reader).selectItem(result.chapter);
                    LevelScreen screen = new LevelScreen(this.host, this.searchTask.reader, this, result.range, this);
                    this.navigator.show(screen);
                    return;
                }

                return;
            case 3:
                // Cancel only sets stopRequested; the running task polls this flag and stops.
                this.stopRequested = true;
                break;
            default:
                return;
        }

    }

    public final void deactivateViews() {
        this.view.deactivate();
        this.resultList.deactivate();
    }

    public final void onHide() {
        this.view.deactivate();
        super.onHide();
    }

    public final void onPause() {
        this.view.activate();
        super.onPause();
    }

    /**
     * Priority order: the active input takes typing first, then the superclass, then nothing more
     * while a search runs. After that, key -2 moves focus from input to results, and -1 moves it
     * back when the list is empty or at its first item. Remaining keys go to the active result
     * list. Each focus change calls createCommands, so the slot-1 item matches the focused view.
     */
    public final boolean handleKey(int keyCode, boolean repeated) {
        if (this.view.isActive() && this.input.handleKey(keyCode, repeated)) {
            return true;
        } else if (super.handleKey(keyCode, repeated)) {
            return true;
        } else if (!this.enabled) {
            return false;
        } else if (keyCode == -2 && this.view.isActive()) {
            this.view.deactivate();
            this.resultList.activate();
            this.createCommands();
            this.render(this.getScreenGraphics());
            this.requestRepaint();
            return true;
        } else if (keyCode == -1 && this.resultList.isActive() && (this.resultList.getItemCount() == 0 ||
                this.resultList.getSelected().index == 0)) {
            this.resultList.deactivate();
            this.view.activate();
            this.createCommands();
            this.render(this.getScreenGraphics());
            this.requestRepaint();
            return true;
        } else if (this.resultList.isActive() && this.resultList.onKey(keyCode, repeated)) {
            this.resultList.paint(this.getScreenGraphics());
            this.requestRepaint();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from the search thread for each match. chapter is the match's chapter, and range is
     * passed on to LevelScreen when the match is opened.
     */
    public final void addResult(int chapter, int[] range, StringBuffer text) {
        this.results.addElement(new SearchHit(this, chapter, range));
        String label = ". . " + text + " . .";
        this.resultList.addItem(new ListItem(this.results.size() - 1, null, null, label));
        // Bounds are reset and the list repainted for each hit, so results appear while the search
        // is still running.
        this.resultList.setBounds(this.getItemBounds());
        this.resultList.paint(this.getScreenGraphics());
        // result limit reached
        if (this.resultList.getItemCount() == 110) {
            this.limitReached = true;
            this.stopRequested = true;
        }

    }

    /**
     * Ends a search: re-enables the screen, returns focus to the input when nothing was found,
     * restores the normal commands, and shows a message dialog over a captured snapshot if the cap
     * was hit.
     */
    public final void reset() {
        this.enabled = true;
        this.stopRequested = false;
        // With at least one hit the result list keeps focus, so createCommands then adds the open
        // item.
        if (this.resultList.getItemCount() == 0) {
            this.resultList.deactivate();
            this.view.activate();
            this.render(this.getScreenGraphics());
            this.requestRepaint();
        }

        this.createCommands();
        this.requestRepaint();
        if (this.limitReached) {
            Image image = this.host.capture();
            this.paint(image);
            short[] message = new short[]{63, 152, 164, 49, 146, -2, 161, 48, 116, -2, 165, 125, -2, 137, 130, -2, 67,
                    144, 164, 125, -2, 67, 50, -2, 161, 164, 115, 130, 23};
            short[] buttonLabel = new short[]{153, 164, 49, 48, 130};
            if (Application.isArabic) {
                message = new short[]{63, 152, 164, 45, 146, -2, 79, 148, 48, 126, 52};
                buttonLabel = new short[]{67, 60, 165, 87, 84};
            }

            this.navigator.show((new MessageDialog(image, this, null,
                    false, message, null, 100,
                    buttonLabel)).create());
        }

    }

    /**
     * Taps go to the superclass first. Otherwise, while enabled, a tap the result list accepts
     * moves focus to it, and any other tap returns focus to the input and is passed to it.
     */
    public final boolean handlePointer(int x, int y) {
        if (super.handlePointer(x, y)) {
            return true;
        } else if (!this.enabled) {
            return false;
        } else {
            if (this.resultList.pointerPressed(x, y)) {
                if (!this.resultList.isActive()) {
                    this.resultList.activate();
                    this.view.deactivate();
                }

                this.resultList.draw();
                this.requestRepaint();
                return true;
            } else {
                if (this.resultList.isActive()) {
                    this.resultList.deactivate();
                    this.view.activate();
                    this.requestRepaint();
                }

                return this.view.pointerPressed(x, y);
            }
        }
    }

    /**
     * Drags are ignored while searching, checked before the superclass. Otherwise they go to the
     * result list inside its bounds and to the input view elsewhere, and are always reported as
     * handled.
     */
    public final boolean onPointerDragged(int x, int y) {
        if (!this.enabled) {
            return false;
        } else if (super.onPointerDragged(x, y)) {
            return true;
        } else {
            if (this.resultList.getBounds().contains(x, y)) {
                this.resultList.pointerDragged(x, y);
            } else {
                this.view.pointerDragged(x, y);
            }

            return true;
        }
    }

    /**
     * Same routing as onPointerDragged.
     */
    public final boolean onPointerReleased(int x, int y) {
        if (!this.enabled) {
            return false;
        } else if (super.onPointerReleased(x, y)) {
            return true;
        } else {
            if (this.resultList.getBounds().contains(x, y)) {
                this.resultList.pointerReleased(x, y);
            } else {
                this.view.pointerReleased(x, y);
            }

            return true;
        }
    }

    /**
     * The views may not exist yet if the screen resumes before its first render.
     */
    public final void onResume() {
        super.onResume();
        if (this.view == null) {
            this.createViews();
        }

        // On every resume the result list is activated, whichever view was active before.
        this.resultList.activate();
    }

    /**
     * The heading comes from BookListScreen.getCurrentBookData(). It is drawn in the same two
     * offset passes as the main menu title.
     */
    protected final void drawTitle(Graphics g) {
        short[] title = BookListScreen.getCurrentBookData();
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
