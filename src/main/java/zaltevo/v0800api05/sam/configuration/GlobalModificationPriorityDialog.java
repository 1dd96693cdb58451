package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0800api05.sam.util.VolumeOperationThread;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JList;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

/*
 * Dialog to set global modification priority properties on a set of Volumes.
 * The user must specify the modification priority (show as a slider ranging
 * between Lowest and Highest priority).
 */

public class GlobalModificationPriorityDialog extends GlobalVolumePropertiesDialog
{
    /**
     * Priority levels run from 0 for highest to 4 for lowest. The slider runs the other way, so
     * priority = MAX_VALUE - slider: slider 4 gives 0 (HIGHEST) and slider 0 gives 4 (LOWEST).
     */
    private static final int HIGHEST        = 0;
    private static final int SECOND_HIGHEST = 1;
    private static final int MIDDLE         = 2;
    private static final int SECOND_LOWEST  = 3;
    private static final int LOWEST         = 4;
    private static final int MAX_VALUE      = LOWEST;
    private ModificationPriorityPanel m_PropertyPanel;   // GUI Components
    private Object                    m_SelectedVolumes[];                // The currently selected volumes.
    private Window                    m_Parent;         // The parent Window,
    // which may be either a
    // frame or a dialog.

    public GlobalModificationPriorityDialog(Window w, StorageArrayFacade stgArrayFacade, VolumeInfo voluInfo, HelpBroker helpBroker)
    {
        super(w, stgArrayFacade, voluInfo);
        // Setup the help for this dialog.
        setHelpTopic(helpBroker, "vol_mod_prior");

        // Save the parent Windows so that they may be passed to the
        // progress/error dialog.
        m_Parent = w;

        // The panel starts from the priority of the volume passed in.
        m_PropertyPanel = new ModificationPriorityPanel(voluInfo.getReconPriority());
        m_PropertyPanel.setBorder(new TitledBorder(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_BORDER")));
        setPropertiesPanel(m_PropertyPanel);
        setTitle(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_TITLE"));
    }

    // -------------------------------------------------------------------------
    // Chnage the currently selecting Volumes. A representive message is
    // displayed to the
    // user and if they press the Ok button then trigger the changing of the
    // volumes.
    // -------------------------------------------------------------------------
    protected void updateVolumes(Object selectedObjects[])
    {
        // Nothing is changed here. The selection is stored and the user is asked to confirm;
        // modifyVolumes runs only if the message box closes with response 14.
        Object[] messageArgs = new Object[1];
        // Stays empty if the inverted slider value falls outside 0..4.
        String strTemp = "";

        // Save the passed in Volumes
        m_SelectedVolumes = selectedObjects;

        // Display a message box asking the user to confirm the operation.
        switch (MAX_VALUE - m_PropertyPanel.getSliderValue())
        {
            case HIGHEST:
                strTemp = SamResource.getString("MODIFICATION_PRIORITY_0");
                break;
            case SECOND_HIGHEST:
                strTemp = SamResource.getString("MODIFICATION_PRIORITY_1");
                break;
            case MIDDLE:
                strTemp = SamResource.getString("MODIFICATION_PRIORITY_2");
                break;
            case SECOND_LOWEST:
                strTemp = SamResource.getString("MODIFICATION_PRIORITY_3");
                break;
            case LOWEST:
                strTemp = SamResource.getString("MODIFICATION_PRIORITY_4");
                break;
            default: // shouldn't happen
                break;
        }
        messageArgs[0] = strTemp;

        MessageBox messageBox = new MessageBox(this, getTitle(), MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_MESSAGE"),
            messageArgs), 3, 8, 11);
        // The listener acts on windowClosed, so the change waits until the box is gone.
        messageBox.addWindowListener(new MessageBoxWindowListener(this));
        messageBox.setVisible(true);
    }

    // -------------------------------------------------------------------------
    // Modify all the selected Volumes.
    // -------------------------------------------------------------------------
    private void modifyVolumes()
    {
        // This dialog closes first. Group entries are dropped, and every other entry must be a
        // VolumeInfo or the cast below throws. An empty result still starts the thread with zero
        // volumes.
        VolumeInfo[] selectedVolumes;
        Vector tempVector = new Vector();

        // Hide the properties dialog.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

        // Create an array of the selected Volumes.
        for (int i = 0; i < m_SelectedVolumes.length; i++)
        {
            // selected class Volume
            if (!(m_SelectedVolumes[i] instanceof VolumeGroupInfo))
                tempVector.addElement(m_SelectedVolumes[i]);
        } // end for

        selectedVolumes = new VolumeInfo[tempVector.size()];
        for (int i = 0; i < selectedVolumes.length; i++)
        {
            selectedVolumes[i] = (VolumeInfo) tempVector.elementAt(i);
        } // end for

        // The progress dialog and the thread both get operation code 4 and the same volume count.
        VolumeOperationProgressDialog progressBox =
            new VolumeOperationProgressDialog(m_Parent, selectedVolumes.length, 4, false);
        // The thread receives the same inverted priority the message showed, not the raw slider
        // value.
        VolumeOperationThread updateThread =
            new VolumeOperationThread(4, m_Facade, selectedVolumes, (MAX_VALUE - m_PropertyPanel.getSliderValue()),
                progressBox);

        // Start the thread that will perform the operations and then display a
        // modal
        // dialog so the user cannot do any other operations.
        progressBox.setTask(updateThread);
        // The thread starts before setVisible, since showing the modal progress box blocks this
        // call until it closes.
        updateThread.start();
        progressBox.setVisible(true);
    }

    // -------------------------------------------------------------------------
    // In response to a user selection change, change the settings embedded in
    // the
    // properties panel to reflect the current selection. If only one Volume is
    // selected,
    // that Volume's attributes can be used. Otherwise the panel is reset.
    // -------------------------------------------------------------------------
    public void valueChanged(ListSelectionEvent e)
    {
        // The selection is read before super.valueChanged runs. A single entry is cast to
        // VolumeInfo and loads its priority; zero or several entries reset the panel.
        Object selection[] = ((JList) e.getSource()).getSelectedValues();

        // Perform any operation of the super class.
        super.valueChanged(e);

        // Update the current values of modification priority to be consistent
        // with the currently selected Volume. If multiple Volumes are
        // selected, call the initializeValues method to reset the panel.
        if (selection.length == 1)
        {
            m_PropertyPanel.updateValues(((VolumeInfo) selection[0]).getReconPriority());
        }
        else
        {
            m_PropertyPanel.initializeValues();
        }
    }

    // -------------------------------------------------------------------------
    // Window adapter to listen for when the user closes the message box that
    // asks for a confirmation that all the changes (selected Volume list and
    // property change) should be made.
    // -------------------------------------------------------------------------
    static class MessageBoxWindowListener extends WindowAdapter
    {
        private final GlobalModificationPriorityDialog dialog;

        MessageBoxWindowListener(GlobalModificationPriorityDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosed(WindowEvent e)
        {
            MessageBox source = (MessageBox) e.getWindow();

            // Any other response closes the box without touching the volumes.
            if (source.getResponse() == 14)
                dialog.modifyVolumes();
        }
    }
}
