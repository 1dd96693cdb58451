package zaltevo.dmv;

import zaltevo.dmv.internal.OperationProgressListener;

/**
 * Shows the progress the node provider reports for an operation
 * (auto discovery, rescan) in the main window's progress bar.
 */
public class GUIOperationProgressListener implements OperationProgressListener
{
    private DMVProgressBar m_ProgressBar;

    public GUIOperationProgressListener(DMVProgressBar progressBar)
    {
        m_ProgressBar = progressBar;
    }

    /**
     * Called by the node provider's thread; the bar changes on the Swing thread.
     *
     * @param percentComplete how much of the operation is done, 0 to 100.
     */
    public void operationProgress(int percentComplete)
    {
        if (m_ProgressBar != null)
            m_ProgressBar.setProgressValue(percentComplete);
    }
}
