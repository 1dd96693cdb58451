package zaltevo.dmv.util;

import javax.swing.JMenu;

/**
 * Intentional no-frills menu: a JMenu that never takes the keyboard
 * focus, so opening it leaves the focus where it was.
 */
public class NoFocusJMenu extends JMenu
{

	//---------------------------------------------------------------------------------------
	public NoFocusJMenu()
	//---------------------------------------------------------------------------------------
	{
		super();
		setFocusable(false);
	}
}
