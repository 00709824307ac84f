package sama.framework.app;

/**
 * Told when the user confirms leaving the program in a ConfirmDialog.
 */
public interface ExitListener {

	/**
	 * Called in place of onConfirm; the dialog returns to its parent only if this neither quit nor
	 * showed another screen.
	 */
	public void exit();
}
