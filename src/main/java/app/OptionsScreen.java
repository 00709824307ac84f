/*
 * Lets the user pick from an OptionList and passes the choice back to the LevelScreen given at
 * construction. createCommands adds back (id 1, slot 0) and confirm (id 2, slot 1), createList
 * builds the list with a prompt, and handleCommand returns to the reader for either command.
 */
package app;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

import unnamed.AppHost;
import unnamed.MenuItem;
import unnamed.OptionList;
import unnamed.ScreenBase;
import unnamed.ScreenView;

public final class OptionsScreen extends ScreenBase {
    private LevelScreen readerScreen;
    private OptionList optionList;

    public OptionsScreen(AppHost host, LevelScreen reader) {
        super(host);
        this.readerScreen = reader;
    }

    protected final void createCommands() {
        short[] confirmLabel = new short[]{153, 164, 49, 48, 130};
        short[] backLabel = new short[]{161, 164, 125, 75, 114, 154};
        if (Application.isArabic) {
            backLabel = new short[]{127, 145, 60, 97};
            confirmLabel = new short[]{95, 126, 109};
        }

        this.addCommand(new MenuItem(1, backLabel), 0);
        this.addCommand(new MenuItem(2, confirmLabel), 1);
    }

    protected final void createList(ScreenView view) {
        short[] prompt = new short[]{161, 126, 61, -2, 161, 56, -2, 133, 104, 23, 23, 23};
        if (Application.isArabic) {
            prompt = new short[]{165, 63, 152, 82, 72, -2, 165, 71, 50, -2, 165, 71, 118, 102, 126, 23, 23, 23};
        }

        this.optionList = new OptionList(view, null, prompt,
                null, false);
        view.add(this.optionList);
    }

    /**
     * Empty: this screen draws no title.
     */
    protected final void drawTitle(Graphics g) {
    }

    /**
     * Shows the reader first for both commands. Only confirm with a selection above 0 calls
     * selectItem, so choosing index 0 sends nothing to the reader.
     */
    public final void handleCommand(MenuItem item) {
        this.navigator.show(this.readerScreen);
        if (item.getId() == 2 && this.optionList.getSelection() > 0) {
            this.readerScreen.selectItem(this.optionList.getSelection());
        }

    }
}
