/*
 * Declares what the main window supplies to actions such as LoadConfigAction: its containing
 * window for dialog parents, device view, progress widgets, help broker, message handler, and busy
 * and menu toggles.
 */
package zaltevo.dmv;

import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Specifies those methods that must be implemented by the main window.
 *
 */
interface MainView
{
    abstract void displayBusyWindow(boolean busy);
    abstract DeviceView getDeviceView();
    abstract Window getContainingWindow();
    abstract void setPopupMenusVisible(boolean visible);
    abstract void setViewMenuItemsEnabled(boolean enabled);
    abstract DMVProgressLabel getProgressLabel();
    abstract DMVProgressBar getProgressBar();
    abstract HelpBroker getHelpBroker();
    abstract MessageHandler getMessageHandler();
}
