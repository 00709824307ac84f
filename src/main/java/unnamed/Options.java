package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.AppUtils;

/**
 * The user's settings, kept in a record store: option one is the reading font (0, 1 or 2) and
 * option two the display mode (1 or 2). Read once when the instance is made, written on each set.
 */
public final class Options {
	
	private static Options instance;
	
	private int optionOne = 0;
	private int optionTwo = 1;
	
	public static Options getInstance() {
		if (instance == null) {
			instance = new Options();
		}
		return instance;
	}
	
	private Options() {
		load();
	}
	
	public final int getOptionOne() {
		return this.optionOne;
	}
	
	public final void setOptionOne(int value) {
		this.optionOne = value;
		save();
	}
	
	public final int getOptionTwo() {
		return this.optionTwo;
	}
	
	public final void setOptionTwo(int value) {
		this.optionTwo = value;
		save();
	}
	
	/**
	 * Record layout: option one then option two, each an int. Write failures are ignored.
	 */
	private void save() {
		try {
			DataOutputStream dos = AppUtils.createOutputStream();
			dos.writeInt(this.optionOne);
			dos.writeInt(this.optionTwo);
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
			int one = dis.readInt();
			int two = dis.readInt();
			AppUtils.closeStream(dis);
			this.optionOne = one;
			this.optionTwo = two;
		} catch (Exception ex) {
		}
	}
}
