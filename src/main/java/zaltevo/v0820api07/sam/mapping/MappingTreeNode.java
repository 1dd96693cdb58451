package zaltevo.v0820api07.sam.mapping;

import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectVersion;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the mappings tree: its label, its type (0 storage array, 1 host
 * group, 2 host, 3 host port, 4 default group, 5 mappable volumes, 9 a
 * host's ports, 20 volume, 21 snapshot, 22 access volume), the array object
 * it shows and the LUN mappings that apply to it.  Two nodes are equal when
 * they show the same object (by reference) under the same type, so a node
 * kept from the last refresh is found again and updated.
 */
public class MappingTreeNode extends DefaultMutableTreeNode
{
    private int m_Type;
    private Object m_InfoObject;
    private HostInfo m_HostOnHostPortGroup;
    private Vector m_LunMappings = new Vector();
    private boolean m_Active = true;
    private boolean m_PartitionNode = false;
    private boolean m_Changed = false;

    public MappingTreeNode(String label)
    {
        super(label);
    }

    public int getType()
    {
        return m_Type;
    }

    public void setType(int type)
    {
        m_Type = type;
    }

    public Object getInfoObject()
    {
        return m_InfoObject;
    }

    public void setInfoObject(Object infoObject)
    {
        m_InfoObject = infoObject;
    }

    public HostInfo getHostOnHostPortGroup()
    {
        return m_HostOnHostPortGroup;
    }

    public void setHostOnHostPortGroup(HostInfo host)
    {
        m_HostOnHostPortGroup = host;
    }

    public boolean isActive()
    {
        return m_Active;
    }

    public void setActive(boolean active)
    {
        m_Active = active;
    }

    public boolean isPartitionNode()
    {
        return m_PartitionNode;
    }

    public void setPartitionNode(boolean partitionNode)
    {
        m_PartitionNode = partitionNode;
    }

    public LunMappingInfo[] getLunMappings()
    {
        LunMappingInfo[] mappings = new LunMappingInfo[m_LunMappings.size()];
        m_LunMappings.copyInto(mappings);
        return mappings;
    }

    public void addMappedVolume(LunMappingInfo mapping)
    {
        if (!m_LunMappings.contains(mapping))
        {
            m_LunMappings.addElement(mapping);
        }
    }

    // Takes the label, object and mappings of node, the same object read again.
    public void update(MappingTreeNode node)
    {
        m_Changed = !String.valueOf(getUserObject()).equals(String.valueOf(node.getUserObject()));
        setUserObject(node.getUserObject());
        m_InfoObject = node.m_InfoObject;
        m_HostOnHostPortGroup = node.m_HostOnHostPortGroup;
        m_LunMappings = (Vector) node.m_LunMappings.clone();
    }

    // Whether the last update changed how this node shows, or node shows otherwise.
    public boolean isDifferent(MappingTreeNode node)
    {
        return m_Changed || !String.valueOf(getUserObject()).equals(String.valueOf(node.getUserObject()));
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof MappingTreeNode))
        {
            return false;
        }
        MappingTreeNode node = (MappingTreeNode) other;
        return (m_Type == node.m_Type) && sameObject(m_InfoObject, node.m_InfoObject)
            && sameObject(m_HostOnHostPortGroup, node.m_HostOnHostPortGroup);
    }

    public int hashCode()
    {
        return m_Type;
    }

    private static boolean sameObject(Object first, Object second)
    {
        if (first instanceof ManagementObjectVersion && second instanceof ManagementObjectVersion)
        {
            return ((ManagementObjectVersion) first).getReference().equals(
                ((ManagementObjectVersion) second).getReference());
        }
        return first == second;
    }
}
