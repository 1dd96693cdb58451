package zaltevo.v0711api02.sam;

/**
 * A window with the OK, Cancel and Help buttons of a ButtonJPanel: told
 * which of them the user pressed.
 */
public interface ButtonInterface {

	public void okButtonPressed();

	public void cancelButtonPressed();

	public void helpButtonPressed();
}
