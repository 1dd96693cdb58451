package zaltevo.v0820api07.sam.mapping;

import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0711api02.symbol.UserAssignedLabel;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a node of the mappings tree with the icon of its type; a host
 * port's tooltip gives its identifier and host type, a node with mappings
 * of its own says it is a storage partition.
 */
public class MappingTreeCellRenderer extends DefaultTreeCellRenderer
{
    private StorageArrayFacade m_Facade;
    private Icon m_ClusterIcon = Resource.getIcon(getClass(), "ICON_CLUSTER_NODE");
    private Icon m_HostIcon = Resource.getIcon(getClass(), "ICON_HOST_NODE");
    private Icon m_VolumeIcon = Resource.getIcon(getClass(), "ICON_MAPPED_VOLUME_NODE");

    public MappingTreeCellRenderer(StorageArrayFacade facade)
    {
        m_Facade = facade;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        MappingTreeNode node = (MappingTreeNode) value;
        Icon icon = null;
        String toolTip = null;
        switch (node.getType())
        {
            case 1:
                icon = m_ClusterIcon;
                break;
            case 2:
                icon = m_HostIcon;
                break;
            case 3:
                HostPortInfo port = (HostPortInfo) node.getInfoObject();
                UserAssignedLabel[] types = m_Facade.getStorageArrayInfo().getHostPortType();
                int type = port.getHostPortTypeIndex();
                Object[] args = { port.getHostPortIdentifier(), (type >= 0 && type < types.length)
                    ? HostTypeLabelTranslator.getTranslatedLabel(types[type].getValue()) : "" };
                toolTip = MessageFormat.format(Resource.getString("TOOLTIP_HOST_PORT"), args);
                break;
            case 20:
            case 21:
            case 22:
                icon = m_VolumeIcon;
                break;
        }
        if (icon != null)
        {
            setIcon(icon);
        }
        if (node.isPartitionNode())
        {
            toolTip = Resource.getString("TOOLTIP_PARTITION_NODE");
        }
        setToolTipText(toolTip);
        return this;
    }
}
