package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0800api05.sam.util.VolumeOperationThread;
import zaltevo.v0711api02.symbol.VolumeCache;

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
 * Dialog to set global caching properties on a set of Volumes. The user must
 * specify the values of all caching properties. The caching properties include:
 * Read Caching, Write Caching, Write Cache Mirroring, Write Caching Without
 * Batteries, and the read-ahead multiplier.
 */

public class GlobalCacheSettingsDialog extends GlobalVolumePropertiesDialog
{
    private CacheSettingsPanel m_PropertyPanel;   // GUI Components
    private Object             m_SelectedVolumes[]; // The currently selected
    // volumes.
    private Window             m_Parent;           // The parent Window, which
    // may be either a frame or a
    // dialog.

    public GlobalCacheSettingsDialog(Window w, StorageArrayFacade stgArrayFacade, VolumeInfo voluInfo, HelpBroker helpBroker)
    {
        super(w, stgArrayFacade, voluInfo);
        // The panel starts from the cache settings of the volume passed in, with the read-ahead
        // limit taken from the array feature parameters. The last three panel flags are true when
        // a setting is enabled but not active; the mirroring flag also needs write caching
        // enabled.
        VolumeCache tempCache = voluInfo.getCache();

        // Setup the help for this dialog.
        setHelpTopic(helpBroker, "vol_cache_settings");

        // Save the parent Window so that it may be passed to the progress/error
        // dialog.
        m_Parent = w;

        // Display the properties panel.
        m_PropertyPanel = new CacheSettingsPanel(tempCache.getReadCacheEnable(), tempCache.getWriteCacheEnable(),
            tempCache.getMirrorEnable(), tempCache.getCwob(), tempCache.getReadAheadMultiplier(), stgArrayFacade.getStorageArrayInfo().getFeatureParameters()
                .getMaxReadAheadMultiplier(), tempCache.getReadCacheEnable() && !tempCache.getReadCacheActive(),
            tempCache.getWriteCacheEnable() && !tempCache.getWriteCacheActive(), tempCache.getMirrorEnable() && !tempCache.getMirrorActive()
                && tempCache.getWriteCacheEnable());
        m_PropertyPanel.setBorder(new TitledBorder(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_BORDER")));
        setPropertiesPanel(m_PropertyPanel);
        setTitle(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_TITLE"));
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
        // modifyVolumes runs only if the message box closes with response 14. The five arguments
        // fill {0} to {4} of the message: read, write, mirroring, no-battery and multiplier.
        Object[] messageArgs = new Object[5];

        // Save the passed in Volumes
        m_SelectedVolumes = selectedObjects;

        // Display a message box asking the user to confirm the operation.
        if (m_PropertyPanel.getReadCacheEnabled() == true)
            messageArgs[0] = Resource.getString("ENABLED");
        else
            messageArgs[0] = Resource.getString("DISABLED");

        if (m_PropertyPanel.getWriteCacheEnabled() == true)
            messageArgs[1] = Resource.getString("ENABLED");
        else
            messageArgs[1] = Resource.getString("DISABLED");

        if (m_PropertyPanel.getWriteCacheMirroringEnabled() == true)
            messageArgs[2] = Resource.getString("ENABLED");
        else
            messageArgs[2] = Resource.getString("DISABLED");

        if (m_PropertyPanel.getWriteCacheNoBatteryEnabled() == true)
            messageArgs[3] = Resource.getString("ENABLED");
        else
            messageArgs[3] = Resource.getString("DISABLED");

        messageArgs[4] = new Integer(m_PropertyPanel.getMultiplier());

        MessageBox messageBox = new MessageBox(this, getTitle(), MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_MESSAGE"), messageArgs),
            3, 8, 11);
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

        // The progress dialog and the thread both get operation code 5 and the same volume count.
        VolumeOperationProgressDialog progressBox = new VolumeOperationProgressDialog(m_Parent, selectedVolumes.length, 5, false);
        VolumeOperationThread updateThread =
            new VolumeOperationThread(5, m_Facade, selectedVolumes, m_PropertyPanel.getReadCacheEnabled(), m_PropertyPanel
                .getWriteCacheEnabled(), m_PropertyPanel.getWriteCacheMirroringEnabled(), m_PropertyPanel.getWriteCacheNoBatteryEnabled(),
                m_PropertyPanel.getMultiplier(), progressBox);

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
        // VolumeInfo and loads its cache into the panel; zero or several entries reset the panel.
        Object selection[] = ((JList) e.getSource()).getSelectedValues();

        // Perform any operation of the super class.
        super.valueChanged(e);

        // Update the current values of the Volume cache properties to be
        // consistent with the currently selected Volume. If multiple Volume are
        // selected, call the initializeValues method to reset the panel.
        if (selection.length == 1)
        {
            VolumeCache tempCache = ((VolumeInfo) selection[0]).getCache();
            m_PropertyPanel.updateValues(tempCache.getReadCacheEnable(), tempCache.getWriteCacheEnable(), tempCache.getMirrorEnable(), tempCache.getCwob(),
                tempCache.getReadAheadMultiplier(), tempCache.getReadCacheEnable() && !tempCache.getReadCacheActive(), tempCache.getWriteCacheEnable()
                    && !tempCache.getWriteCacheActive(), tempCache.getMirrorEnable() && !tempCache.getMirrorActive() && tempCache.getWriteCacheEnable());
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
        private final GlobalCacheSettingsDialog dialog;

        MessageBoxWindowListener(GlobalCacheSettingsDialog dialog)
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
