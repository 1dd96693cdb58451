package zaltevo.dmv;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

/**
 * Writes the edited comment to the data store: the node provider flushes
 * its nodes in the background; a DataStoreException goes to the caller's
 * handleException().
 */
final class WriteDataStoreTask
    extends BackgroundTask
{
    private final EditCommentDialog dialog;

    WriteDataStoreTask(final EditCommentDialog editcommentdialog, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        dialog = editcommentdialog;
    }

    public void performOp() throws Exception
    {
        dialog.m_NodeProvider.flush();
    }
}
