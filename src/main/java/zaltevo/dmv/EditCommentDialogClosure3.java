package zaltevo.dmv;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

/**
 * Writes the edited comment to the data store: the node provider flushes
 * its nodes in the background; a DataStoreException goes to the caller's
 * handleException().
 */
final class EditCommentDialogClosure3
    extends BackgroundTask
{
    private final EditCommentDialog dialog;

    EditCommentDialogClosure3(final EditCommentDialog editcommentdialog, BackgroundTaskComplete backgroundtaskcomplete)
    {
        super(backgroundtaskcomplete);
        dialog = editcommentdialog;
    }

    public void performOp() throws Exception
    {
        dialog.m_NodeProvider.flush();
    }
}
