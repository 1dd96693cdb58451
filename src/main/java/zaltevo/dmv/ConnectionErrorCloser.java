package zaltevo.dmv;

import zaltevo.dmv.util.BusyWindow;

final class ConnectionErrorCloser
    implements Runnable
{
    ConnectionErrorCloser(final AddDeviceDialog.CreateUnidentifiedDeviceNodeTask task)
    {
        this.task = task;
    }

    public void run()
    {
        task.mI_ConnectionErrorDialog.done();

        task.dialog.m_BusyWindow =
                new BusyWindow(task.dialog);

        task.dialog.m_BusyWindow.setVisible(true);

        task.dialog.m_BusyWindow.toFront();
    }

    private final AddDeviceDialog.CreateUnidentifiedDeviceNodeTask task;
}
