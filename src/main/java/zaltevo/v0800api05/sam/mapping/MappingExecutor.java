package zaltevo.v0800api05.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.MessageBoxWithScrollPane;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.mapping.ChangeHostPortTypeDialog;
import zaltevo.v0711api02.sam.mapping.CreateClusterDialog;
import zaltevo.v0711api02.sam.mapping.CreateHostDialog;
import zaltevo.v0711api02.sam.mapping.HostPortCreateDialog;
import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectVersion;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;

import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;

/**
 * Carries out the commands of the mappings view on its current selection:
 * opens the dialog or wizard of each command, which makes the change
 * through the facade.  The commands no dialog of their own exists for
 * (delete, rename, move, replace port, change mapping, host port list) ask
 * through plain option panes; their change runs in the background.
 */
public class MappingExecutor implements BackgroundTaskComplete
{
    // Whether the define mapping dialog was asked for on the mappable volumes node
    static boolean m_UndefinedMappingsSelected = false;

    private StorageArrayFacade m_Facade;
    private JFrame m_Parent;
    private HelpBroker m_HelpBroker;
    private JTree m_Tree;

    public MappingExecutor(StorageArrayFacade facade, JFrame parent, HelpBroker helpBroker, JTree tree)
    {
        m_Facade = facade;
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        m_Tree = tree;
    }

    public void displayCreateClusterDialog()
    {
        new CreateClusterDialog(m_Parent, m_Facade, m_HelpBroker).setVisible(true);
    }

    // A host in the selected host group, or in none (default group).
    public void displayCreateHostDialog(SelectionEvent selection)
    {
        new CreateHostDialog(m_Parent, m_Facade, selection.getCluster(), m_HelpBroker).setVisible(true);
    }

    // A port of the selected host (or of the host whose ports are selected).
    public void displayCreateHostPortDialog(SelectionEvent selection)
    {
        new HostPortCreateDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
                                 selection.getHost(), m_HelpBroker).setVisible(true);
    }

    public void changeHostPortType(SelectionEvent selection)
    {
        new ChangeHostPortTypeDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(), m_Tree,
                                     selection.getHostPort(), m_HelpBroker).setVisible(true);
    }

    public void displayCreateSANPartitionWiz()
    {
        new StoragePartitionWizard(m_Parent, m_Facade, m_HelpBroker).setVisible(true);
    }

    // A mapping for the selected host group or host (default group otherwise),
    // of the selected volume, snapshot or access volume if one is selected.
    public void displayCreateMappingDialog(SelectionEvent selection)
    {
        Object client = (selection.getCluster() != null) ? (Object) selection.getCluster() : selection.getHost();
        Object volume = selection.getVolume();
        if (volume == null)
        {
            volume = (selection.getSnapshot() != null) ? (Object) selection.getSnapshot() : selection.getAccessVolume();
        }
        m_UndefinedMappingsSelected = (selection.getSelectionType() == 20);
        Trace.println(8, "MappingExecutor - define mapping for " + client + ", volume " + volume);
        new DefineMappingDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(), client, volume,
                                m_HelpBroker).setVisible(true);
    }

    // The host group, host, host port or mapping selected; null when none is.
    private ManagementObjectVersion selectedObject(SelectionEvent selection)
    {
        if (selection.getMapping() != null)
        {
            return selection.getMapping();
        }
        if (selection.getHostPort() != null)
        {
            return selection.getHostPort();
        }
        return (selection.getCluster() != null) ? (ManagementObjectVersion) selection.getCluster() : selection.getHost();
    }

    private static String labelOf(Object object)
    {
        if (object instanceof ClusterInfo)
        {
            return ((ClusterInfo) object).getClusterLabel();
        }
        if (object instanceof HostInfo)
        {
            return ((HostInfo) object).getHostLabel();
        }
        return (object instanceof HostPortInfo) ? ((HostPortInfo) object).getHostPortLabel()
                                                : Resource.getString("TREE_DEFAULT_CLUSTER");
    }

    // Lets the user pick one of the objects by label; null when cancelled.
    private Object choose(String prompt, Object[] objects, Object current)
    {
        String[] labels = new String[objects.length];
        for (int i = 0; i < objects.length; i++)
        {
            labels[i] = labelOf(objects[i]);
        }
        Object chosen = JOptionPane.showInputDialog(m_Parent, prompt, Resource.getString("MAPPING_CHOICE_TITLE"),
            JOptionPane.PLAIN_MESSAGE, null, labels, labelOf(current));
        for (int i = 0; i < objects.length; i++)
        {
            if (labels[i].equals(chosen))
            {
                return (objects[i] == null) ? DEFAULT_GROUP : objects[i];
            }
        }
        return null;
    }

    // Stands for the default group (no host group or host) among the choices.
    private static final Object DEFAULT_GROUP = new Object();

    private interface MappingChange
    {
        void make() throws ManagementOperationFailedException;
    }

    private void perform(final MappingChange change)
    {
        new BackgroundTask(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                change.make();
            }
        }.start();
    }

    public void done()
    {
    }

    public void handleException(Exception e)
    {
        String text = (e instanceof ManagementOperationFailedException)
            ? SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode()) : e.toString();
        new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"), text, 18, 4, 10).setVisible(true);
    }

    public void deleteSelectedNode(SelectionEvent selection)
    {
        final ManagementObjectVersion object = selectedObject(selection);
        if (object == null)
        {
            return;
        }
        Object[] args = { (selection.getMapping() != null) ? Resource.getString("MAPPING_DELETE_MAPPING") : labelOf(object) };
        MessageBox confirm = new MessageBox(m_Parent, Resource.getString("MAPPING_DELETE_TITLE"),
            MessageFormat.format(Resource.getString("MAPPING_DELETE_CONFIRM"), args), 2, 8, 10);
        confirm.setVisible(true);
        if (confirm.getResponse() == 14)
        {
            perform(new MappingChange()
            {
                public void make() throws ManagementOperationFailedException
                {
                    m_Facade.deleteMappingObject(object);
                }
            });
        }
    }

    public void renameSelectedNode(SelectionEvent selection)
    {
        final ManagementObjectVersion object = selectedObject(selection);
        Object label = JOptionPane.showInputDialog(m_Parent, Resource.getString("MAPPING_RENAME_PROMPT"),
            Resource.getString("MAPPING_RENAME_TITLE"), JOptionPane.PLAIN_MESSAGE, null, null, labelOf(object));
        if (label != null && ((String) label).trim().length() > 0)
        {
            final String newLabel = ((String) label).trim();
            perform(new MappingChange()
            {
                public void make() throws ManagementOperationFailedException
                {
                    m_Facade.renameMappingObject(object, newLabel);
                }
            });
        }
    }

    // A host to another host group (or none), a host port to another host.
    public void moveHostOrHostPort(SelectionEvent selection)
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        final ManagementObjectVersion item = selectedObject(selection);
        Object chosen;
        if (item instanceof HostPortInfo)
        {
            chosen = choose(Resource.getString("MAPPING_MOVE_PORT_PROMPT"), info.getHostInfos(),
                            ((HostPortInfo) item).getHostInfo());
        }
        else
        {
            ClusterInfo[] clusters = info.getClusterInfos();
            Object[] targets = new Object[clusters.length + 1];
            System.arraycopy(clusters, 0, targets, 1, clusters.length);
            chosen = choose(Resource.getString("MAPPING_MOVE_HOST_PROMPT"), targets, ((HostInfo) item).getClusterInfo());
        }
        if (chosen != null)
        {
            final ManagementObjectVersion container = (chosen == DEFAULT_GROUP) ? null : (ManagementObjectVersion) chosen;
            perform(new MappingChange()
            {
                public void make() throws ManagementOperationFailedException
                {
                    m_Facade.moveMappingObject(item, container);
                }
            });
        }
    }

    // The port's identifier after its adapter was replaced.
    public void replaceHostPort(SelectionEvent selection)
    {
        final HostPortInfo port = selection.getHostPort();
        Object[] args = { port.getHostPortLabel() };
        Object text = JOptionPane.showInputDialog(m_Parent,
            MessageFormat.format(Resource.getString("MAPPING_REPLACE_PORT_PROMPT"), args),
            Resource.getString("MAPPING_REPLACE_PORT_TITLE"), JOptionPane.PLAIN_MESSAGE, null, null,
            port.getHostPortIdentifier());
        if (text == null)
        {
            return;
        }
        final byte[] name;
        try
        {
            name = Convert.toBin(((String) text).trim(), 8);
        }
        catch (NumberFormatException e)
        {
            Object[] sizeArgs = { String.valueOf(16) };
            new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"),
                MessageFormat.format(Resource.getString("CREATE_HOST_PORT_INVALID_IDENTIFIER"), sizeArgs),
                18, 4, 10).setVisible(true);
            return;
        }
        perform(new MappingChange()
        {
            public void make() throws ManagementOperationFailedException
            {
                m_Facade.replaceHostPort(port, name);
            }
        });
    }

    // The selected mapping to another host group, host or the default group, at another LUN.
    public void changeMapping(final SelectionEvent selection)
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        ClusterInfo[] clusters = info.getClusterInfos();
        HostInfo[] hosts = info.getHostInfos();
        Object[] targets = new Object[1 + clusters.length + hosts.length];
        System.arraycopy(clusters, 0, targets, 1, clusters.length);
        System.arraycopy(hosts, 0, targets, 1 + clusters.length, hosts.length);
        final Object target = choose(Resource.getString("MAPPING_CHANGE_TARGET_PROMPT"), targets,
                                     selection.getMapping().getTopologyElement());
        if (target == null)
        {
            return;
        }
        Integer[] luns = new Integer[info.getFeatureParameters().getMappableLUNCount()];
        for (int i = 0; i < luns.length; i++)
        {
            luns[i] = new Integer(i);
        }
        final Object lun = JOptionPane.showInputDialog(m_Parent, Resource.getString("MAPPING_CHANGE_LUN_PROMPT"),
            Resource.getString("MAPPING_CHOICE_TITLE"), JOptionPane.PLAIN_MESSAGE, null, luns,
            new Integer(selection.getMapping().getLun()));
        if (lun != null)
        {
            perform(new MappingChange()
            {
                public void make() throws ManagementOperationFailedException
                {
                    m_Facade.changeLUNMapping(selection.getMapping(), ((Integer) lun).intValue(),
                                              (target == DEFAULT_GROUP) ? null : target);
                }
            });
        }
    }

    // Lists each host port: label, identifier, host and host type.
    public void showHostPortInfo()
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        HostPortInfo[] ports = info.getHostPortInfos();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < ports.length; i++)
        {
            int type = ports[i].getHostPortTypeIndex();
            Object[] args = { ports[i].getHostPortLabel(), ports[i].getHostPortIdentifier(),
                ports[i].getHostInfo().getHostLabel(), (type >= 0 && type < info.getHostPortType().length)
                ? HostTypeLabelTranslator.getTranslatedLabel(info.getHostPortType()[type].getValue()) : "" };
            text.append(MessageFormat.format(Resource.getString("MAPPING_HOST_PORT_INFO_LINE"), args)).append('\n');
        }
        if (ports.length == 0)
        {
            text.append(Resource.getString("MAPPING_HOST_PORT_INFO_NONE"));
        }
        new MessageBoxWithScrollPane(m_Parent, Resource.getString("MAPPING_HOST_PORT_INFO_TITLE"), text.toString(),
                                     3, 4, 10).setVisible(true);
    }
}
