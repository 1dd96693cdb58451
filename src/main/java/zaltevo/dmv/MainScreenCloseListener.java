package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window exits the EMW the same way as Edit > Exit.
 */
final class MainScreenCloseListener extends WindowAdapter
{

    private final MainScreen mainScreen;

    MainScreenCloseListener(MainScreen mainscreen)
    {
        mainScreen = mainscreen;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        mainScreen.exitDMV();
    }
}
