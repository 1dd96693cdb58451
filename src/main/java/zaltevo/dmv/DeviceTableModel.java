package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.EdgeStateChangeEvent;
import zaltevo.dmv.internal.EdgeStateChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class DeviceTableModel extends SortableTableModel {

  //
  // Members
  //
  private NodeProvider m_NodeProvider = null;
  private DeviceTableNodeStateChangeListener m_NodeStateListener = null;
  private DeviceTableEdgeStateChangeListener m_EdgeStateListener = null;
  //
  // Constants
  //
  public static final int MAX_COLUMNS = 5;
  public static final int DESCRIPTION_COLUMN = 4;
  public static final int SERVER_COLUMN = 3;
  public static final int STATUS_COLUMN = 2;
  public static final int DEVICE_COLUMN = 1;
  public static final int NAME_COLUMN = 0;
  // Reference to the owning tree model
  private DeviceModel m_DeviceModel;
  // The device node which is the base node of the table model
  private DeviceNode m_TableBaseNode;

  public DeviceTableModel(DeviceModel deviceModel, DeviceNode baseTreeNode, NodeProvider nodeProvider) {
    super();
    m_DeviceModel = deviceModel;

    // Listen for node state changes
    m_NodeProvider = nodeProvider;
    m_NodeStateListener = new DeviceTableNodeStateChangeListener();
    // The provider holds these listeners, and so this model, until dispose is called.
    m_NodeProvider.addNodeStateChangeListener(m_NodeStateListener);

    // Listen for edge state changes
    m_EdgeStateListener = new DeviceTableEdgeStateChangeListener();
    m_NodeProvider.addEdgeStateChangeListener(m_EdgeStateListener);

    buildDeviceTableModel(baseTreeNode);
  }

  /**
   * Adds a node to the table model.
   * <p/>
   * If that node already exists, append the edge used to discover
   * this node to that node's list of edges.
   *
   * @param deviceNode the node to add to the model
   */
  private synchronized void addModelElement(DeviceNode deviceNode) {

    if (deviceNode == null) {
      Trace.println(32, "Attempting to add null element to model");
      return;
    }
 
    if (Trace.isTracing(32)) {
      Trace.printf(32,
                   "Adding element \"%s\" to model",
                   deviceNode.getDisplayName());
    }

    // Each node keeps an array of edges per table, keyed by the table model.
    // The edges are the ones used to discover this node
    deviceNode.clearEdges(this);  // No edges in current node

    // clearEdges ran on the incoming node before this lookup. If that same node already has a row,
    // its edge list is rebuilt with only its parent edge.
    DomainNode dmNewNode = deviceNode.getDomainNode();
    // If the node is already in the table, just update its list of associated edges
    int vecLen = getRowCount();
    // Rows are matched by DomainNode.equals, so different DeviceNodes wrapping an equal domain
    // node share one row. Their parent edges collect on the node already in the table. Each add is
    // a linear scan, so building n rows costs n squared comparisons.
    for (int i = 0; i < vecLen; i++) {
      DeviceNode iterDeviceNode = getDeviceNode(i);
      DomainNode dmTestIndex = iterDeviceNode.getDomainNode();
      if (dmTestIndex.equals(dmNewNode)) {
        iterDeviceNode.addEdge(this, deviceNode.getEdgeToParent());
        return;
      }
    }
    // The node is not in the table yet, so add a new entry
    addRow(new DeviceTableModelEntry(this, deviceNode));
    deviceNode.addEdge(this, deviceNode.getEdgeToParent());
    // Notify listeners that the rows have been added
    fireTableDataChanged();

    if (Trace.isTracing(32)) {
      Trace.printf(32,
                   "Model size = %d\n",
                   new Integer(getDataVector().size()));

    }
  }

  /**
   * This method adds the specified edges to the table model.
   *
   * @param edges an array of edges
   */
  void addNodes(Edge[] edges) {
    DeviceNode deviceNode = null;

    for (int i = 0; i < edges.length; i++) {
      deviceNode = m_DeviceModel.findDeviceNode(edges[i]);
      if (deviceNode != null) {
        // Only types 2 and 4 get rows, the same types the renderer gives specific icons.
        // isNodeAncestor is also true for the base node itself.
        if ((deviceNode.getType() == 2) || (deviceNode.getType() == 4)) {
          // If the node is below the table's base node, add it to the table
          if (deviceNode.isNodeAncestor(m_TableBaseNode)) {
            addModelElement(deviceNode);
          }
        }
      }
   }
 }



  /**
   * Populates the table model.
   *
   * @param baseTreeNode the base node of the table to build
   */
  private void buildDeviceTableModel(DeviceNode baseTreeNode) {
    m_TableBaseNode = baseTreeNode;
    // Depth-first order visits children before parents and the base node last; rows are added in
    // that order.
    Enumeration devices = baseTreeNode.depthFirstEnumeration();
    while (devices.hasMoreElements()) {
      DeviceNode currNode = (DeviceNode) devices.nextElement();
      if ((currNode != null) && (currNode.getType() == 2) ||
          (currNode.getType() == 4)) {
        addModelElement(currNode);
      }
    }
    resetIndex();
  }

  /**
   * Disposes the table model so that it can be deleted by the
   * garbage collector.
   */
  public void dispose() {
    // Detaching both listeners stops provider events from reaching a discarded model.
    if ((m_NodeStateListener != null) && (m_NodeProvider != null)) {
      m_NodeProvider.removeNodeStateChangeListener(m_NodeStateListener);
    }
    if ((m_EdgeStateListener != null) && (m_NodeProvider != null)) {
      m_NodeProvider.removeEdgeStateChangeListener(m_EdgeStateListener);
    }
    dataVector.clear();
    resetIndex();
  }

  /**
   * Returns the Class type of each column.
   *
   * @param col the index of the column
   */
  public Class getColumnClass(int col) {
    // These classes select the renderers the table registers for Integer and DeviceNode.
    if (col == STATUS_COLUMN) {
      return Integer.class;
    }
    else if (col == DEVICE_COLUMN) {
      return DeviceNode.class;
    }
    else {
      return String.class;
    }
  }

  public int getColumnCount() {
    return MAX_COLUMNS;
  }

  /**
   * Returns the name of the column
   *
   * @param col the index of the column to retrieve the name for
   */
  public String getColumnName(int col) {
    switch (col) {
      case NAME_COLUMN:
        return SalsaResource.getString("COLUMN_HEADING_NAME");
      case DEVICE_COLUMN:
        return SalsaResource.getString("COLUMN_HEADING_TYPE");
      case STATUS_COLUMN:
        return SalsaResource.getString("COLUMN_HEADING_STATUS");
      case SERVER_COLUMN:
        return SalsaResource.getString("COLUMN_HEADING_SERVER");
      case DESCRIPTION_COLUMN:
        return SalsaResource.getString("COLUMN_HEADING_DESCRIPTION");
      default:
        return SalsaResource.getString("COLUMN_HEADING_ERROR");
    }
  }

  /**
   * Returns the DeviceNode stored in the table at the
   * specified index.
   *
   * @param physicalIndex the row index of the table
   */
  public DeviceNode getDeviceNode(int physicalIndex) {
    // physicalIndex is a displayed row; getTrueRowIndex maps it to the stored entry so sorting
    // does not change which node is returned. Out-of-range indices return null.
    if ((physicalIndex >= 0) && (physicalIndex < this.getRowCount())) {
      DeviceTableModelEntry entry = (DeviceTableModelEntry) getDataVector().elementAt(getTrueRowIndex(physicalIndex));
      return entry.getDeviceNode();
    }
    else {
      return null;
    }
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Clears and rebuilds the table model from the given base node.
   *
   * @param baseNode the base node of the table to build
   */
  synchronized void rebuildDeviceTableModel(DeviceNode baseNode) {
    dataVector.clear();
    resetIndex();
    fireTableDataChanged(); // the table drops its selection of the old rows
    buildDeviceTableModel(baseNode);
    fireTableDataChanged();
  }

  /**
   * This method removes the specified edges from the table model.
   *
   * @param edges an array of edges
   */
  void removeTableNodes(Edge[] edges) {
    DeviceNode deviceNode = null;
    Edge[] deviceNodeEdges = null;
    int rowCount = 0;

    for (int i = 0; i < edges.length; i++) {
      // If the node no longer exists in the tree, don't bother trying to remove it or any of its edges
      if (m_DeviceModel.findDeviceNode(edges[i]) != null) {
        rowCount = getRowCount();
        for (int j = 0; j < rowCount; j++) {
          deviceNode = getDeviceNode(j);
          deviceNodeEdges = deviceNode.getEdges(this);
          for (int k = 0; k < deviceNodeEdges.length; k++) {
            if (deviceNodeEdges[k].equals(edges[i])) {
              deviceNode.removeEdge(this, edges[i]);
              // If this was the last edge of the node, then the node will be removed from the table
              Edge[] remainingEdges = deviceNode.getEdges(this);
              // A row is dropped only when no edges remain for this model; removeEdge stores null
              // in that case.
              if ((remainingEdges == null) || (remainingEdges.length == 0)) {
                removeRow(j);
                rowCount--; // Keep track of the change in size
                fireTableDataChanged();
                // Stops scanning this row's edges once the row is gone.
                break;
              }
            }
          }
        }
      }
    }
  }

  /**
   * The DeviceTableModelEntry exists to encapsulate the data
   * that makes up a single row in the table.  It simply contains
   * the necessary lower level data of the tree nodes, and knows
   * how to convert that data into objects that Swing understands.
   * Kind of like a working data object.
   */
  private static class DeviceTableModelEntry extends Vector {

    // The table model that owns this entry
    private final DeviceTableModel m_TableModel;

    // This is the the raw DefaultMutableTreeNode that this entry maps to
    private DeviceNode m_DeviceNode;

    DeviceTableModelEntry(DeviceTableModel tableModel, DeviceNode tn) {
    	// The Vector's own storage stays empty; elementAt and size are overridden to supply the
    	// row's values.
    	super(0);
      m_TableModel = tableModel;
	    m_DeviceNode = null;

      if (tn == null) {
        Trace.println(32, "Attempted to create row for empty tree node");
        return;
      }
      Trace.printf(32,
                   "Creating row for tree node \"%s\"\n", tn.getDisplayName());
      m_DeviceNode = tn;
    }

    /**
     * Every cell is computed live from the domain node, so fireTableDataChanged alone is enough to
     * show new state.
     */
    public Object elementAt(int colIndex) {
      switch (colIndex) {
        case NAME_COLUMN:
          return getName();
        case DEVICE_COLUMN:
          return getDeviceNode();
        case STATUS_COLUMN:
          return getStatus();
        case SERVER_COLUMN:
          return getServerNames();
        case DESCRIPTION_COLUMN:
          return getDescription();
        default:
          return SalsaResource.getString("ERROR_INVALID_COLUMN_INDEX");
      }
    }

    /**
     * Function to retrieve the Description of the DM controller in the node.
     */
    String getDescription() {
      return m_DeviceNode.getDomainNode().getDescription();
    }

    /**
     * Function to retrieve the TreeNode associated with this row.
     */
    DeviceNode getDeviceNode() {
      return m_DeviceNode;
    }


    /**
     * Function to pull the name of the DMC out of the domain node
     * associated with this entry
     */
    String getName() {
      String nodeName = m_DeviceNode.getDomainNode().getName();
      if (nodeName == null) {
        // A null name and an empty name map to different resource strings.
        return SalsaResource.getString("NODE_NULL_NAME");
      }
      else if (nodeName.equals("")) {
        return SalsaResource.getString("NODE_UNNAMED_NAME");
      }
      else {
        return nodeName;
      }
    }

    /**
     * Returns the servers that the agent is attached to.
     *
     * @return a delimited <code>String</code> of host "interfaces"
     *         and the inet addresses associated with those hosts.
     */
    String getServerNames() {
      // Example: edges to types 5, 7, 1 (hostA) and 1 (hostB) give NODE_NET_ATTACHED once, the
      // list separator, NODE_HOST_AGENT_ATTACHED, then hostA and hostB between the list start and
      // end strings. A null edge array gives an empty string.
      String rValue = "";
      int controllerIter = 0;
      int controllerCount = 0;
      int attachedProtocolController = 0;
      Edge[] devEdges = m_DeviceNode.getEdges(m_TableModel);
      DomainNode connectedNode;

      if (devEdges == null) {
        return rValue;
      }

      for (int i = 0; i < devEdges.length; i++) {
        connectedNode = devEdges[i].getToNode();

        // Network attached nodes are only mentioned once
        if ((connectedNode.getNodeType() == 5) ||
              (connectedNode.getNodeType() == 7) ||
              (connectedNode.getNodeType() == 9)) {
          if (attachedProtocolController == 0) {
            rValue = rValue.concat(SalsaResource.getString("NODE_NET_ATTACHED"));
          }
          attachedProtocolController++;
        } else if (connectedNode.getNodeType() == 1) {
          controllerCount++;
        }
      }

      if ((attachedProtocolController > 0) && (controllerCount > 0)) {
        rValue = rValue.concat(SalsaResource.getString("SERVER_NAME_LIST_SEPARATOR"));
      }

      // Build up rest of string containing list of host names
      if (controllerCount > 0) {
        rValue = rValue.concat(SalsaResource.getString("NODE_HOST_AGENT_ATTACHED"));
        rValue = rValue.concat(SalsaResource.getString("INET_ADDRESS_LIST_START"));
        for (int i = 0; i < devEdges.length; i++) {
          connectedNode = devEdges[i].getToNode();
          if (connectedNode.getNodeType() == 1) {
            // The separator goes before every host name except the first.
            if ((controllerIter > 0) && (controllerIter < controllerCount)) {
              rValue = rValue.concat(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
            }
            controllerIter++;
            rValue = rValue.concat(connectedNode.getHostName());
          }
        }
        rValue = rValue.concat(SalsaResource.getString("INET_ADDRESS_LIST_END"));
      }

      return rValue;
    }

    /**
     * Function to get the STATUS of the device node associated with this row.
     * This value should represent the status of the associated devNode and should
     * reflect more specifically why that status occurred.
     */
    Integer getStatus() {
      return new Integer(m_DeviceNode.getDomainNode().getStatus());
    }

    /**
     * Must match the columns elementAt handles.
     */
    public int size() {
      return MAX_COLUMNS;
    }


  }

  private class DeviceTableNodeStateChangeListener implements NodeStateChangeListener {

    DeviceTableNodeStateChangeListener() {
    }

    public void nodeStateChanged(NodeStateChangeEvent nsce) {
      Trace.println(25, "Table received node state change");
      // Swing models should fire on the event dispatch thread, so the refresh is deferred there
      // whatever thread delivered the event.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          fireTableDataChanged();
        }
      });
    }
  }

  private class DeviceTableEdgeStateChangeListener implements EdgeStateChangeListener {

    DeviceTableEdgeStateChangeListener() {
    }

    public void edgeStateChanged(EdgeStateChangeEvent e) {
      // Only event type 0 is handled; all other edge events are ignored.
      if (e.getEventType() == 0) {
        Edge changedEdge = (Edge) e.getSource();
        SwingUtilities.invokeLater(new DeviceTableEdgeStateRunnable(changedEdge));
      }
    }
  }

  private class DeviceTableEdgeStateRunnable implements Runnable {

    private Edge m_changedEdge = null;

    public DeviceTableEdgeStateRunnable(Edge changedEdge) {
      m_changedEdge = changedEdge;
    }

    /**
     * The edge status is copied onto the node on the event thread. The table repaints even when no
     * node is found.
     */
    public void run() {
      DeviceNode affectedDeviceNode = m_DeviceModel.findDeviceNode(m_changedEdge);
      if (affectedDeviceNode != null) {
        affectedDeviceNode.setParentEdgeStatus(m_changedEdge.getEdgeStatus());
      }
      fireTableDataChanged();
    }
  }
}
