package zaltevo.dmv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Class DMVProgressBar shows the progress of a long operation (auto discovery,
 * rescan) in the status bar at the bottom of the main window.
 * It may be set from any thread; the bar is changed on the Swing thread.
 */
public class DMVProgressBar extends JPanel
{
    private int m_Value;

    public DMVProgressBar(Dimension size)
    {
        super();
        m_Value = 0;
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    /**
     * Clears the bar.
     */
    public void clearBar()
    {
        setProgressValue(0);
    }

    /**
     * Sets how much of the operation is done.
     *
     * @param percentComplete 0 to 100; other values are brought into that range.
     */
    public void setProgressValue(int percentComplete)
    {
        int value = Math.max(0, Math.min(100, percentComplete));

        if (SwingUtilities.isEventDispatchThread())
        {
            m_Value = value;
            repaint();
        }
        else
        {
            SwingUtilities.invokeLater(new UpdateBarRun(value));
        }
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        int filled = (width * m_Value) / 100;

        if (filled > 0 && height > 0)
        {
            Color color = UIManager.getColor("ProgressBar.foreground");
            g.setColor(color != null ? color : Color.blue);
            g.fillRect(insets.left, insets.top, filled, height);
        }
    }

    private class UpdateBarRun implements Runnable
    {
        int m_NewValue;

        public UpdateBarRun(int value)
        {
            m_NewValue = value;
        }

        public void run()
        {
            DMVProgressBar.this.setProgressValue(m_NewValue);
        }
    }
}
