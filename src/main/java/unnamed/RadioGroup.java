package unnamed;

import java.util.Vector;

/**
 * Choices of which one is checked: a choice that is checked reports to its group, which unchecks
 * the others. A ListView shows each choice as a row of its own, drawn in the group's colour.
 */
public final class RadioGroup implements ItemListener {

	final Vector choices = new Vector();
	private final int color;

	public RadioGroup(int color) {
		this.color = color;
	}

	public final void addItem(RadioChoice choice) {
		// The group's colour and listener are set as the choice joins, so each choice it holds
		// reports to it.
		choice.color = color;
		choice.setListener(this);
		choices.addElement(choice);
	}

	/** Unchecks every choice but the one that was checked. */
	public final void itemChanged(Drawable item) {
		for (int i = 0; i < choices.size(); i++) {
			RadioChoice choice = (RadioChoice) choices.elementAt(i);
			// Choices are compared by identity; the one that was checked keeps its mark.
			if (choice != item) {
				choice.checked = false;
			}
		}
	}
}
