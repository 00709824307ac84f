package sama.framework.app;

/**
 * Told when the user confirms a dialog.
 */
public interface ConfirmListener {

	/**
	 * Runs before the dialog returns to its parent; showing another screen here keeps it from
	 * going back.
	 */
	public void onConfirm();
}
