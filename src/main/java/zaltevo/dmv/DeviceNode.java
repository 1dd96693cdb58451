package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class that represents a device in the Device Tree and Device Table.
 * There is a one-to-one relationship between a DeviceNode and a DomainNode.
 * The entire Device Tree is a set of DeviceNodes linked together.
 * Any DomainNode has a DeviceNode wrapper class.
 */
class DeviceNode extends DefaultMutableTreeNode {

    // The domain node associated with this node
    private DomainNode m_DomainNode;

    // The edge that connects the parent node to this node
    private Edge m_EdgeToParent;
    /**
     * Not taken from the edge at construction; stays 0 until setParentEdgeStatus is called.
     */
    private int m_ParentEdgeStatus = 0;

    // Hashmap of all edges connected to this node
    // First piece of data is an Object reference that uniquely identifies the table that
    // the edge has been added to.  Not the most elegant way of doing it, but seems to work
    private HashMap m_AssociatedEdgeMapping = new HashMap();

    /**
     * Class constructor
     *
     * @param edge the edge that connects the parent node to the
     *             domain node represented by this node
     * @param node the domain node that this node represents
     */
    DeviceNode(Edge edge, DomainNode node) {
        super(node, true);
        m_DomainNode = node;
        m_EdgeToParent = edge;
        // super(node, true) already stores node as the user object and allows children.
        userObject = m_DomainNode;
    }

    /**
     * Keeps one edge array per key, which is the owning table model. An edge already present under
     * that key (by equals) is ignored. The array is replaced, never modified, so an array returned
     * earlier by getEdges stays as it was. Example: [e1] plus e2 gives a new [e1, e2], and adding
     * e1 again changes nothing.
     */
    void addEdge(Object key, Edge edge) {
        Edge[] existingEdges = (Edge[]) m_AssociatedEdgeMapping.get(key);
        Edge[] newEdges = null;

        if (existingEdges == null) {
            newEdges = new Edge[1];
            newEdges[0] = edge;
            m_AssociatedEdgeMapping.put(key, newEdges);
            return;
        }

        List existingEdgeList = Arrays.asList(existingEdges);
        if (!existingEdgeList.contains(edge)) {
            newEdges = new Edge[existingEdges.length + 1];
            System.arraycopy(existingEdges, 0, newEdges, 0, existingEdges.length);
            newEdges[existingEdges.length] = edge;
            m_AssociatedEdgeMapping.put(key, newEdges);
            return;
        }
    }


    /**
     * Stores null instead of removing the key, so getEdges returns null here just as it does for a
     * key never added.
     */
    void clearEdges(Object key) {
        m_AssociatedEdgeMapping.put(key, null);
    }


    /**
     * Types 2, 1, 4, 9 and 3 get a resource prefix in front of the name, and any other type shows
     * the bare name. String.valueOf turns a missing prefix into the text "null".
     */
    String getDisplayName() {
        String name = null;
        String prefix = null;
        String rValue = null;

        name = m_DomainNode.getName();
        // A null name is replaced before prefixing, so a prefixed type never shows "null" as its
        // name.
        if (name == null) {
            name = SalsaResource.getString("NODE_NULL_NAME");
        }

        if (m_DomainNode.getNodeType() == 2) {
            prefix = SalsaResource.getString("TREE_PREFIX_STORAGE_ARRAY");
            rValue = new StringBuffer(String.valueOf(prefix)).append(name).toString();
        } else if (m_DomainNode.getNodeType() == 1) {
            prefix = SalsaResource.getString("TREE_PREFIX_SERVER");
            rValue = new StringBuffer(String.valueOf(prefix)).append(name).toString();
        } else if (m_DomainNode.getNodeType() == 4) {
            prefix = SalsaResource.getString("TREE_PREFIX_SD");
            rValue = new StringBuffer(String.valueOf(prefix)).append(name).toString();
        } else if (m_DomainNode.getNodeType() == 9) {
            prefix = SalsaResource.getString("TREE_PREFIX_SD_CLUSTER");
            rValue = new StringBuffer(String.valueOf(prefix)).append(name).toString();
        } else if (m_DomainNode.getNodeType() == 3) {
            prefix = SalsaResource.getString("TREE_PREFIX_UNIDENTIFIED");
            rValue = new StringBuffer(String.valueOf(prefix)).append(name).toString();
        } else {
            rValue = name;
        }
        return rValue;
    }

    /**
     * @return the DomainNode associated with this node
     */
    DomainNode getDomainNode() {
        return m_DomainNode;
    }

    /**
     * @return the edge to the parent node
     */
    Edge getEdgeToParent() {
        return m_EdgeToParent;
    }

    /**
     * Returns the stored array itself, or null when the key was never added, was cleared, or lost
     * its last edge.
     */
    Edge[] getEdges(Object key) {
        return (Edge[]) m_AssociatedEdgeMapping.get(key);
    }

    /**
     * @return the name of the associated domain node
     */
    String getName() {
        return m_DomainNode.getName();
    }

    int getParentEdgeStatus() {
        return m_ParentEdgeStatus;
    }

    /**
     * @return the type of the associated domain node
     */
    int getType() {
        return m_DomainNode.getNodeType();
    }

    /**
     * Removes only the first edge equal to the given one. Does nothing when the key has no array
     * or the edge is absent. Removing the last edge stores null rather than an empty array.
     */
    void removeEdge(Object key, Edge edge) {
        Edge[] existingEdges = (Edge[]) m_AssociatedEdgeMapping.get(key);
        Edge[] newEdges = null;

        if (existingEdges != null) {
            for (int i = 0; i < existingEdges.length; i++) {
                if (existingEdges[i].equals(edge)) {
                    // There should always be more than 0, but just in case
                    if (existingEdges.length - 1 == 0) {
                        m_AssociatedEdgeMapping.put(key, null);
                    } else {
                        newEdges = new Edge[existingEdges.length - 1];
                        System.arraycopy(existingEdges, 0, newEdges, 0, i);
                        // Bracket is intentional.  This copy will copy up to & including the last entry
                        System.arraycopy(existingEdges, i + 1, newEdges, i, existingEdges.length - (i + 1));
                        m_AssociatedEdgeMapping.put(key, newEdges);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the status of the edge to this device's parent.
     */
    void setParentEdgeStatus(int status) {
        m_ParentEdgeStatus = status;
    }



}
