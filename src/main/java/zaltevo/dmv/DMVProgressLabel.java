/*
 * Provides a status label that overlapping operations can share. setProgressing keeps a count of
 * active users, and setMessage posts new text to the Swing event thread. clearLabel blanks the
 * label only when no user is counted and the label is not already cleared. All three methods
 * update this state under m_Lock.
 */
package zaltevo.dmv;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Class DMVProgressLabel is used for the operation status displayed at the bottom
 * of the main window GUI.
 */
public class DMVProgressLabel extends JLabel
{
    /**
     * Counts setProgressing(true) calls minus setProgressing(false) calls. For example, with two
     * overlapping operations it is 2, so a clearLabel call after the first one ends leaves the
     * text alone.
     */
    private int     m_CountOfUsers;
    /**
     * True once an empty text has been queued, which keeps repeated clearLabel calls from queuing
     * more clears.
     */
    private boolean m_LabelClearedFlag;
    private Object  m_Lock;

    public DMVProgressLabel()
    {
        super();
        setFont(new Font("dialog",Font.PLAIN,12));
        m_CountOfUsers = 0;
        m_LabelClearedFlag = true;
        m_Lock = new Object();
    }

    public void clearLabel()
    {
        synchronized(m_Lock)
        {
            if (m_CountOfUsers == 0 && !m_LabelClearedFlag)
            {
                // The flag is set at once, although the text itself changes later on the event
                // thread.
                SwingUtilities.invokeLater(new UpdateLabelRun(""));
                m_LabelClearedFlag = true;
            }
        }
    }

    public void setMessage(String labelText)
    {
        synchronized(m_Lock)
        {
            SwingUtilities.invokeLater(new UpdateLabelRun(labelText));
            m_LabelClearedFlag = false;
            setForeground(UIManager.getColor("textText"));
        }
    }

    public void setProgressing(boolean progress)
    {
        synchronized(m_Lock)
        {
            if (progress)
            {
                m_CountOfUsers++;
            }
            else
            {
                m_CountOfUsers--;
            }
        }
    }

    private class UpdateLabelRun implements Runnable
    {
        String m_Message;

        public UpdateLabelRun(String message)
        {
            m_Message = message;
        }

        /**
         * Runs on the event thread, where setText is applied in the order the updates were posted.
         */
        public void run()
        {
            DMVProgressLabel.this.setText(m_Message);
        }
    }
}
