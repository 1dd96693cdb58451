/*
 * Opens a comment-editing dialog for the domain node behind the device view's selected node. When
 * that dialog closes, it tells the device table model that its data changed, so the table picks up
 * the edited comment.
 */
package zaltevo.dmv;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Class to perform the action of editing comments for a domain node object 
 */
class CommentAction extends AbstractMultipleEnableAction
{
    private MainView m_MainView;
    private DeviceModel m_DeviceModel;

    public CommentAction(MainView mainView, DeviceModel deviceModel)
    {
        super(SalsaResource.getString("MENU_ITEM_COMMENT"), null);
        m_MainView = mainView;
        m_DeviceModel = deviceModel;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        // The selection is read each time the action fires, so the dialog always edits the node
        // selected at that moment.
        EditCommentDialog editCommentDialog =
            new EditCommentDialog(
                (ModalSupportHelpBroker)m_MainView.getHelpBroker(),
                m_MainView.getContainingWindow(),
                m_MainView.getDeviceView().getSelectedNode().getDomainNode(),
                m_DeviceModel.getNodeProvider());
        // The listener is attached before the dialog is shown, so its close is caught.
        editCommentDialog.addWindowListener(new EditCommentDialogWindowListener(this));
        editCommentDialog.setVisible(true);
    }

    private static class EditCommentDialogWindowListener extends WindowAdapter
    {
    	private final CommentAction commentAction;
    	
    	EditCommentDialogWindowListener(CommentAction commentAction) 
    	{
    		this.commentAction = commentAction;
    	}
    	
        /**
         * This fires once the dialog has been disposed.
         */
        public void windowClosed(WindowEvent windowEvent)
        {
            commentAction.m_DeviceModel.getDeviceTableModel().fireTableDataChanged();
        }
    }
}
