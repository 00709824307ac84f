package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.AppUtils;

/**
 * The user's settings, kept in a record store: the reading font (0, 1 or 2) and the display
 * mode (1 or 2). Read once when the instance is made, written on each set.
 */
public final class Options {
	
	private static Options instance;
	
	private int fontChoice = 0;
	private int displayMode = 1;
	
	public static Options getInstance() {
		if (instance == null) {
			instance = new Options();
		}
		return instance;
	}
	
	private Options() {
		load();
	}
	
	public final int getFontChoice() {
		return this.fontChoice;
	}
	
	/**
	 * The value is stored as given, with no range check, and saved at once.
	 */
	public final void setFontChoice(int value) {
		this.fontChoice = value;
		save();
	}
	
	public final int getDisplayMode() {
		return this.displayMode;
	}
	
	public final void setDisplayMode(int value) {
		this.displayMode = value;
		save();
	}
	
	/**
	 * Record layout: the font choice then the display mode, each an int. Write failures are
	 * ignored.
	 */
	private void save() {
		try {
			// The order of the writes has to match the order of the reads in load.
			DataOutputStream dos = AppUtils.createOutputStream();
			dos.writeInt(this.fontChoice);
			dos.writeInt(this.displayMode);
			AppUtils.saveRecord("_options", dos);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * A missing or corrupt record keeps the defaults.
	 */
	private void load() {
		try {
			DataInputStream dis = AppUtils.openRecord("_options");
			// Both ints are read before either field is set, so a record cut short leaves both
			// defaults in place rather than one.
			int font = dis.readInt();
			int mode = dis.readInt();
			AppUtils.closeStream(dis);
			this.fontChoice = font;
			this.displayMode = mode;
		} catch (Exception ex) {
		}
	}
}
