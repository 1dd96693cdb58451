/*
 * When the MessageBox this listens to closes, starts the main screen's auto-discovery thread, but
 * only if the box's response equals 15; the event source must be a MessageBox.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DiscoveryOfferListener extends WindowAdapter
{

    private final MainScreen mainScreen;

    DiscoveryOfferListener(MainScreen mainscreen)
    {
        mainScreen = mainscreen;
    }

    public void windowClosed(WindowEvent windowevent)
    {
        MessageBox messagebox = (MessageBox)windowevent.getSource();
        if(messagebox.getResponse() == 15)
            mainScreen.startAutoDiscoveryThread();
    }
}
